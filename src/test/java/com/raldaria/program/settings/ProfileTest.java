package com.raldaria.program.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldaria.net.api.ApiListener;
import com.raldaria.net.api.HeaderEntry;
import com.raldaria.program.AppTest;
import com.raldaria.program.R;
import com.raldaria.program.activities.MainActivity;
import com.raldaria.program.activities.me.MeAuthProtectActivity;
import com.raldaria.program.activities.me.MeIdentityActivity;
import com.raldaria.program.activities.me.MeProfileActivity;
import com.raldaria.program.activities.me.MeResetPasswordActivity;
import com.raldaria.program.login.FastLoginManager;
import com.raldaria.program.model.api.apimodel.ApiErrorResponse;
import com.raldaria.program.model.api.apimodel.MeGirdViewModel;
import com.raldaria.program.model.api.apimodel.User;
import com.raldaria.program.model.api.apimodel.UserInfo;
import com.raldaria.program.model.api.core.PageResult;
import com.raldaria.program.util.broadcast.LocalBroadcastHelper;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Jobs 55-56: the profile from the ME tab's grid, and changing the login password from it. */
public class ProfileTest extends AppTest {
    static final String PASSWORD = "abc12345", NEW_PASSWORD = "xyz98765";

    /** Started activities of the given one, the last first, up to the one of the given class. */
    static Intent started(Activity activity, Class<?> type) {
        for (Intent next = nextStarted(activity); next != null; next = nextStarted(activity)) {
            if (next.getComponent().getClassName().equals(type.getName())) {
                return next;
            }
        }
        throw new AssertionError(type.getSimpleName() + " not started");
    }

    static <T extends Activity> T open(Activity from, Class<T> type) {
        return control(from, type).get();
    }

    static <T extends Activity> ActivityController<T> control(Activity from, Class<T> type) {
        return Robolectric.buildActivity(type, started(from, type)).setup();
    }

    /** MainActivity with the ME tab shown for a logged-in user. */
    static MainActivity meTab(String mobile) {
        logIn(mobile, PASSWORD);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.layout_me).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The profile as grid item 2 of the ME tab opens it. */
    static ActivityController<MeProfileActivity> profile(String mobile) {
        MainActivity main = meTab(mobile);
        AdapterView<?> grid = main.findViewById(R.id.gridview_me);
        // the header's row comes first: take the third of the grid's own items
        for (int p = 0, k = 0; p < grid.getCount(); p++) {
            if (grid.getItemAtPosition(p) instanceof MeGirdViewModel && k++ == 2) {
                grid.performItemClick(grid.getChildAt(p - grid.getFirstVisiblePosition()), p, grid.getItemIdAtPosition(p));
                break;
            }
        }
        return control(main, MeProfileActivity.class);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void profileShowsTheMobileAndProtectionAndOpensItsRows() {
        ActivityController<MeProfileActivity> controller = profile("13800130001");
        MeProfileActivity profile = controller.get();
        idleUntil(() -> text(profile, R.id.text_me_profile_mobile).equals("13800130001"));
        ImageView icon = profile.findViewById(R.id.img_me_profile_local_auth_status);
        assertEquals(R.mipmap.me_protect_none, shadowOf(icon.getDrawable()).getCreatedFromResId());

        profile.findViewById(R.id.layout_me_profile_validation_real_name).performClick();
        started(profile, MeIdentityActivity.class);
        profile.findViewById(R.id.layout_me_profile_login_password).performClick();
        started(profile, MeResetPasswordActivity.class);
        profile.findViewById(R.id.layout_me_profile_protect).performClick();
        started(profile, MeAuthProtectActivity.class);

        // a protection chosen elsewhere shows on return
        FastLoginManager.getInstance().setType(FastLoginManager.FastLoginType.GESTURE);
        controller.pause().resume();
        assertEquals(R.mipmap.me_protect_gesture, shadowOf(icon.getDrawable()).getCreatedFromResId());

        // a protection set or unlocked closes the profile
        new LocalBroadcastHelper(profile).sendAction("goto_my_account");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(profile.isFinishing());
    }

    private static MeResetPasswordActivity resetScreen(String mobile) {
        MeProfileActivity profile = profile(mobile).get();
        profile.findViewById(R.id.layout_me_profile_login_password).performClick();
        return open(profile, MeResetPasswordActivity.class);
    }

    private static void type(Activity reset, String old, String fresh, String confirm) {
        ((EditText) reset.findViewById(R.id.edittext_me_reset_old_password)).setText(old);
        ((EditText) reset.findViewById(R.id.edittext_me_reset_new_password)).setText(fresh);
        ((EditText) reset.findViewById(R.id.edittext_me_reset_confirm_password)).setText(confirm);
    }

    /** The error line shown under the fields, or null while it is hidden; the submit button follows it. */
    private static String error(Activity reset) {
        TextView error = reset.findViewById(R.id.text_me_reset_error_msg);
        boolean shown = error.getVisibility() == View.VISIBLE;
        assertEquals(!shown, reset.findViewById(R.id.btn_me_reset_submit).isEnabled());
        return shown ? error.getText().toString() : null;
    }

    @Test
    public void passwordRulesCheckLengthThenConfirmThenSameAsOld() {
        MeResetPasswordActivity reset = resetScreen("13800130002");
        assertFalse(reset.findViewById(R.id.btn_me_reset_submit).isEnabled());

        type(reset, PASSWORD, "short1", "short1");
        assertEquals("密码长度必须为8-16位", error(reset));
        type(reset, PASSWORD, "a1234567890123456", "a1234567890123456");
        assertEquals("密码长度必须为8-16位", error(reset));
        type(reset, "short1", NEW_PASSWORD, NEW_PASSWORD + "0");
        assertEquals("密码长度必须为8-16位", error(reset));
        type(reset, PASSWORD, NEW_PASSWORD, NEW_PASSWORD + "0");
        assertEquals("两次输入密码不一致，请重新输入", error(reset));
        type(reset, PASSWORD, PASSWORD, PASSWORD);
        assertEquals("新输入的密码与原来的密码相同", error(reset));
        type(reset, PASSWORD, NEW_PASSWORD, NEW_PASSWORD);
        assertEquals(null, error(reset));
    }

    @Test
    public void changingThePasswordLogsInAgainWithTheNewOne() {
        MeResetPasswordActivity reset = resetScreen("13800130003");
        String oldTokenId = User.loadUser().getToken().getId();
        type(reset, PASSWORD, NEW_PASSWORD, NEW_PASSWORD);
        reset.findViewById(R.id.btn_me_reset_submit).performClick();
        idleUntil(reset::isFinishing);

        User user = User.loadUser();
        assertTrue(user.isLoggedIn());
        assertNotEquals(oldTokenId, user.getToken().getId());
        // the new session works, and the new password logs in while the old one no longer does
        assertEquals(null, userInfoError(user));
        assertEquals(null, loginError("13800130003", NEW_PASSWORD));
        assertNotEquals(null, loginError("13800130003", PASSWORD));
    }

    @Test
    public void aWrongOldPasswordIsRefusedAndTheScreenStays() {
        MeResetPasswordActivity reset = resetScreen("13800130004");
        type(reset, "wrong1234", NEW_PASSWORD, NEW_PASSWORD);
        reset.findViewById(R.id.btn_me_reset_submit).performClick();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(reset.isFinishing());
        assertEquals(null, loginError("13800130004", PASSWORD));
    }

    /** The error of an authenticated GET userinfo/<uid> with the user's token, or null. */
    static String userInfoError(User user) {
        String[] result = new String[1];
        boolean[] done = {false};
        user.getUserInfo(RuntimeEnvironment.getApplication(), new ApiListener<PageResult<UserInfo>>() {
            @Override
            public void onSuccess(int id, Map<String, HeaderEntry> headers, PageResult<UserInfo> r) {
                done[0] = true;
            }

            @Override
            public void onError(int id, Map<String, HeaderEntry> headers, ApiErrorResponse error) {
                result[0] = String.valueOf(error.getCode());
                done[0] = true;
            }
        });
        idleUntil(() -> done[0]);
        return result[0];
    }

    /** The error of a login with this password through the app's request, or null. */
    static String loginError(String mobile, String password) {
        String[] result = new String[1];
        boolean[] done = {false};
        new User().checkIdentityWithPassword(RuntimeEnvironment.getApplication(), "MOBILE", mobile, password,
                new ApiListener<User>() {
                    @Override
                    public void onSuccess(int statusCode, Map<String, HeaderEntry> headers, User user) {
                        done[0] = true;
                    }

                    @Override
                    public void onError(int statusCode, Map<String, HeaderEntry> headers, ApiErrorResponse error) {
                        result[0] = String.valueOf(error.getCode());
                        done[0] = true;
                    }
                });
        idleUntil(() -> done[0]);
        return result[0];
    }
}
