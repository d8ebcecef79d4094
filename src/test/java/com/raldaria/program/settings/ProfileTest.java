/*
 * Tests the profile screen reached from the ME tab and its change-password screen. Helpers build
 * each screen the way a person gets there: log in, open the ME tab, tap grid item 2, then tap a
 * row. The password tests first check the form's rules, then the server outcome. After a change
 * they check the stored user, its new token, and which password still logs in, using the app's own
 * requests through Result. The shared helpers are also used by SettingsTest.
 */
package com.raldaria.program.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldaria.program.AppTest;
import com.raldaria.program.R;
import com.raldaria.program.activities.MainActivity;
import com.raldaria.program.activities.me.MeAuthProtectActivity;
import com.raldaria.program.activities.me.MeIdentityActivity;
import com.raldaria.program.activities.me.MeProfileActivity;
import com.raldaria.program.activities.me.MeResetPasswordActivity;
import com.raldaria.program.login.FastLoginManager;
import com.raldaria.program.model.api.apimodel.User;
import com.raldaria.program.model.api.apimodel.UserInfo;
import com.raldaria.program.model.api.core.PageResult;
import com.raldaria.program.util.broadcast.LocalBroadcastHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Jobs 55-56: the profile from the ME tab's grid, and changing the login password from it. */
public class ProfileTest extends AppTest {
    /**
     * NEW_PASSWORD is 8 characters, so it passes the 8-16 length rule and differs from PASSWORD.
     */
    static final String PASSWORD = "abc12345", NEW_PASSWORD = "xyz98765";

    /** MainActivity with the ME tab shown for a logged-in user. */
    static MainActivity meTab(String mobile) {
        logIn(mobile, PASSWORD);
        return tapMeTab().get();
    }

    /** The profile as grid item 2 of the ME tab opens it. */
    static ActivityController<MeProfileActivity> profile(String mobile) {
        MainActivity main = meTab(mobile);
        tapGridItem(main, 2);
        // A controller rather than a bare activity lets tests pause and resume the profile.
        return control(started(main, MeProfileActivity.class), MeProfileActivity.class);
    }

    @Test
    public void profileShowsTheMobileAndProtectionAndOpensItsRows() {
        ActivityController<MeProfileActivity> controller = profile("13800130001");
        MeProfileActivity profile = controller.get();
        // The mobile shows once personal info loads, so the icon checks wait for it.
        idleUntil(() -> text(profile, R.id.text_me_profile_mobile).equals("13800130001"));
        ImageView icon = profile.findViewById(R.id.img_me_profile_local_auth_status);
        // A new user has no protection set, so the profile shows the none icon.
        assertEquals(R.mipmap.me_protect_none, shadowOf(icon.getDrawable()).getCreatedFromResId());

        // Each row starts its own screen; started checks the queued intent's class.
        profile.findViewById(R.id.layout_me_profile_validation_real_name).performClick();
        assertNotNull(started(profile, MeIdentityActivity.class));
        profile.findViewById(R.id.layout_me_profile_login_password).performClick();
        assertNotNull(started(profile, MeResetPasswordActivity.class));
        profile.findViewById(R.id.layout_me_profile_protect).performClick();
        assertNotNull(started(profile, MeAuthProtectActivity.class));

        // a protection chosen elsewhere shows on return
        FastLoginManager.getInstance().setType(FastLoginManager.FastLoginType.GESTURE);
        // Only a resume makes the profile read the protection type again.
        controller.pause().resume();
        assertEquals(R.mipmap.me_protect_gesture, shadowOf(icon.getDrawable()).getCreatedFromResId());

        // a protection set or unlocked closes the profile
        new LocalBroadcastHelper(profile).sendAction("goto_my_account");
        // Idling the main looper delivers the local broadcast to the profile's receiver.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(profile.isFinishing());
    }

    private static MeResetPasswordActivity resetScreen(String mobile) {
        MeProfileActivity profile = profile(mobile).get();
        profile.findViewById(R.id.layout_me_profile_login_password).performClick();
        // startLatest builds the newest queued start, skipping anything the ME tab queued before
        // it.
        return startLatest(profile, MeResetPasswordActivity.class);
    }

    /**
     * All three fields are set every time, so each call checks one full input and does not depend
     * on the one before.
     */
    private static void type(Activity reset, String old, String fresh, String confirm) {
        ((EditText) reset.findViewById(R.id.edittext_me_reset_old_password)).setText(old);
        ((EditText) reset.findViewById(R.id.edittext_me_reset_new_password)).setText(fresh);
        ((EditText) reset.findViewById(R.id.edittext_me_reset_confirm_password)).setText(confirm);
    }

    /** The error line shown under the fields, or null while it is hidden; the submit button follows it. */
    private static String error(Activity reset) {
        TextView error = reset.findViewById(R.id.text_me_reset_error_msg);
        boolean shown = error.getVisibility() == View.VISIBLE;
        // Every call also checks that submit is enabled exactly when no error shows.
        assertEquals(!shown, reset.findViewById(R.id.btn_me_reset_submit).isEnabled());
        return shown ? error.getText().toString() : null;
    }

    /**
     * The rules run in a fixed order. Length is checked first, on the old password as well as the
     * new one. The match with the confirmation comes next, and the check against the old password
     * comes last.
     */
    @Test
    public void passwordRulesCheckLengthThenConfirmThenSameAsOld() {
        MeResetPasswordActivity reset = resetScreen("13800130002");
        assertFalse(reset.findViewById(R.id.btn_me_reset_submit).isEnabled());
        // a field left empty keeps submit disabled, with no error shown
        type(reset, PASSWORD, "short", "");
        assertFalse(reset.findViewById(R.id.btn_me_reset_submit).isEnabled());
        // INVISIBLE rather than GONE, so the empty-field case is told apart from a hidden layout.
        assertEquals(View.INVISIBLE, reset.findViewById(R.id.text_me_reset_error_msg).getVisibility());

        // "short1" has 6 characters, under the minimum of 8.
        type(reset, PASSWORD, "short1", "short1");
        assertEquals("密码长度必须为8-16位", error(reset));
        // This password has 17 characters, one over the maximum of 16.
        type(reset, PASSWORD, "a1234567890123456", "a1234567890123456");
        assertEquals("密码长度必须为8-16位", error(reset));
        // The confirmation differs here, yet the 6-character old password still gives the length
        // error, which shows length is checked before the match.
        type(reset, "short1", NEW_PASSWORD, NEW_PASSWORD + "0");
        assertEquals("密码长度必须为8-16位", error(reset));
        type(reset, PASSWORD, NEW_PASSWORD, NEW_PASSWORD + "0");
        assertEquals("两次输入密码不一致，请重新输入", error(reset));
        // All valid and matching, but equal to the old password, so only the last rule fails.
        type(reset, PASSWORD, PASSWORD, PASSWORD);
        assertEquals("新输入的密码与原来的密码相同", error(reset));
        type(reset, PASSWORD, NEW_PASSWORD, NEW_PASSWORD);
        assertEquals(null, error(reset));
    }

    @Test
    public void changingThePasswordLogsInAgainWithTheNewOne() {
        MeResetPasswordActivity reset = resetScreen("13800130003");
        // The token id is kept so the check below can show that the change made a new session.
        String oldTokenId = User.loadUser().getToken().getId();
        type(reset, PASSWORD, NEW_PASSWORD, NEW_PASSWORD);
        reset.findViewById(R.id.btn_me_reset_submit).performClick();
        // Finishing is the sign that the change request succeeded.
        idleUntil(reset::isFinishing);

        User user = User.loadUser();
        assertTrue(user.isLoggedIn());
        // The stored user is logged in again with a new token.
        assertNotEquals(oldTokenId, user.getToken().getId());
        // the new session works, and the new password logs in while the old one no longer does
        assertEquals(null, userInfoError(user));
        assertEquals(null, loginError("13800130003", NEW_PASSWORD));
        // Any error, compared as a code string, proves the old password is refused.
        assertNotEquals(null, loginError("13800130003", PASSWORD));
    }

    @Test
    public void aWrongOldPasswordIsRefusedAndTheScreenStays() {
        MeResetPasswordActivity reset = resetScreen("13800130004");
        type(reset, "wrong1234", NEW_PASSWORD, NEW_PASSWORD);
        reset.findViewById(R.id.btn_me_reset_submit).performClick();
        // The refusal comes back as a toast; wait for it before checking that the screen stays.
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(reset.isFinishing());
        // The old password still logs in, so the refused request changed nothing.
        assertEquals(null, loginError("13800130004", PASSWORD));
    }

    /** The error of an authenticated GET userinfo/<uid> with the user's token, or null. */
    static String userInfoError(User user) {
        // Result collects the listener's reply, and await blocks until it comes.
        Result<PageResult<UserInfo>> info = new Result<>();
        user.getUserInfo(RuntimeEnvironment.getApplication(), info);
        return errorCode(info.await());
    }

    /** The error of a login with this password through the app's request, or null. */
    static String loginError(String mobile, String password) {
        return errorCode(passwordLogin(mobile, password));
    }

    private static String errorCode(Result<?> reply) {
        // The code is turned into a string so callers compare it with server error codes, and null
        // stands for success.
        return reply.error == null ? null : String.valueOf(reply.error.getCode());
    }
}
