/*
 * Walks the account-protection and gesture-lock flows end to end from MainActivity. It covers the
 * protection choice offered once from the ME tab and again from the profile, choosing none with a
 * good or a changed stored password, setting the gesture, unlocking after a restart, a forgotten
 * gesture, switching account, and the half-hour lock. Most tests begin with loginAndSetGesture and
 * follow each screen the app starts through startLatest or started. lockByTimeout ages the session
 * stamp, so a resumed activity triggers the gesture login.
 */
package com.raldaria.program.gesture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.raldaria.core.util.PreferenceHelper;
import com.raldaria.program.R;
import com.raldaria.program.activities.MainActivity;
import com.raldaria.program.activities.home.HomeFragment;
import com.raldaria.program.activities.login.LoginActivity_;
import com.raldaria.program.activities.me.MeAuthProtectActivity;
import com.raldaria.program.activities.me.MeFragment;
import com.raldaria.program.activities.me.MeProfileActivity;
import com.raldaria.program.activities.me.MeRedPacketDialogActivity;
import com.raldaria.program.common.gesture.GestureActivity;
import com.raldaria.program.login.FastLoginManager;
import com.raldaria.program.login.FastLoginManager.FastLoginType;
import com.raldaria.program.login.ProtectManager;
import com.raldaria.program.login.TokenManager;
import com.raldaria.program.model.api.apimodel.User;
import com.raldaria.program.util.SecurityUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Jobs 63-69: account protection and the gesture lock, from the app's main screen against the stand-in. */
public class ProtectGestureJobsTest extends GestureTestBase {

    @Test
    public void meTabOffersProtectionOnceAndTheProfileOffersItAgain() {
        logIn("13800140001", PASSWORD);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.layout_me).performClick();
        MeAuthProtectActivity protect = startLatest(main, MeAuthProtectActivity.class);
        // With no protection set, the none row is the marked and disabled one, the gesture row can
        // be chosen, and the touch row is hidden.
        assertEquals(View.VISIBLE, protect.findViewById(R.id.img_me_auth_protect_none_select).getVisibility());
        assertEquals(View.INVISIBLE, protect.findViewById(R.id.img_me_auth_protect_gesture_select).getVisibility());
        assertFalse(protect.findViewById(R.id.layout_auth_protect_none).isEnabled()); // the current choice
        assertTrue(protect.findViewById(R.id.layout_auth_protect_gesture).isEnabled());
        assertEquals(View.GONE, protect.findViewById(R.id.layout_auth_protect_touch).getVisibility());
        protect.finish(); // back
        // Closing the choice turns off ProtectManager's show flag, which is why the ME tab starts
        // nothing the second time.
        assertFalse(ProtectManager.getInstance().getEnableShow());

        main.findViewById(R.id.layout_home).performClick();
        main.findViewById(R.id.layout_me).performClick();
        assertNull(nextStarted(main)); // offered once only

        // The profile's protect row opens the choice even though the show flag is off.
        MeProfileActivity profile = start(new Intent(main, MeProfileActivity.class), MeProfileActivity.class);
        profile.findViewById(R.id.layout_me_profile_protect).performClick();
        assertNotNull(started(profile, MeAuthProtectActivity.class));
    }

    @Test
    public void choosingNoneDropsTheGestureAndClosesProfileAndProtection() {
        MainActivity main = loginAndSetGesture("13800140002").get();
        MeProfileActivity profile = start(new Intent(main, MeProfileActivity.class), MeProfileActivity.class);
        profile.findViewById(R.id.layout_me_profile_protect).performClick();
        MeAuthProtectActivity protect = startLatest(profile, MeAuthProtectActivity.class);
        // After setting the gesture, the gesture row is the marked and disabled one.
        assertEquals(View.VISIBLE, protect.findViewById(R.id.img_me_auth_protect_gesture_select).getVisibility());
        assertFalse(protect.findViewById(R.id.layout_auth_protect_gesture).isEnabled());

        protect.findViewById(R.id.layout_auth_protect_none).performClick();
        idleUntil(() -> protect.isFinishing() && profile.isFinishing()); // goto_my_account
        // Choosing none clears the fast-login type and invalidates the token, but keeps the saved
        // user.
        assertEquals(FastLoginType.NONE, FastLoginManager.getInstance().getType());
        assertFalse(TokenManager.getInstance().isValid());
        assertNotNull(User.loadUser()); // still logged in, now without protection
    }

    @Test
    public void choosingNoneWithAChangedPasswordAsksForIt() {
        MainActivity main = loginAndSetGesture("13800140003").get();
        // the password was changed elsewhere: the one the app keeps no longer signs
        PreferenceHelper.getInstance().saveString("user.key", SecurityUtils.encrypt("other5678"));
        MeAuthProtectActivity protect = start(new Intent(main, MeAuthProtectActivity.class), MeAuthProtectActivity.class);
        // The request signed with the changed stored password is refused, so the illegal-password
        // toast shows and the type stays GESTURE.
        protect.findViewById(R.id.layout_auth_protect_none).performClick();
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(protect.getString(R.string.api_error_user_password_illegal), ShadowToast.getTextOfLatestToast());
        assertEquals(FastLoginType.GESTURE, FastLoginManager.getInstance().getType());

        // Typing the real password into the dialog that follows retries the change; afterwards the
        // type is NONE and the none row is marked.
        typeInDialog(PASSWORD);
        idleUntil(() -> FastLoginManager.getInstance().getType() == FastLoginType.NONE);
        assertEquals(View.VISIBLE, protect.findViewById(R.id.img_me_auth_protect_none_select).getVisibility());
    }

    @Test
    public void settingAGestureMakesItTheLoginAndStampsTheSession() {
        loginAndSetGesture("13800140004"); // draws twice, and checks that the gesture and protection screens close
        assertEquals(FastLoginType.GESTURE, FastLoginManager.getInstance().getType());
        assertFalse(PreferenceHelper.getInstance().getString("gesture.key").isEmpty());
        assertTrue(TokenManager.getInstance().isValid());
        // The local stamp must have been set within the last minute, that is, when the gesture was
        // set.
        assertTrue(System.currentTimeMillis() - TokenManager.getInstance().getLocalTimeStamp() < 60000);
        assertFalse(ProtectManager.getInstance().getEnableShow());
    }

    @Test
    public void theGestureUnlocksTheMeTabAfterARestart() throws Exception {
        // After the restart only saved state remains, so the ME tab asks for the gesture and
        // greets the saved mobile number.
        ActivityController<MainActivity> main = restart(loginAndSetGesture("13800140005"));
        GestureActivity gesture = gestureLogin(main.get());
        assertEquals("13800140005，欢迎回来", gesture.<TextView>findViewById(R.id.text_gesture_title).getText().toString());

        draw(gesture, PATTERN);
        // A correct drawing makes the token valid, and after the 300 ms clear the screen must be
        // finishing.
        idleUntil(() -> TokenManager.getInstance().isValid());
        waitForClear();
        assertTrue(gesture.isFinishing());
        main.pause().resume(); // back on the main screen: the ME tab it asked for, and login_success's red-packet check
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main.get()) instanceof MeFragment);
        // The red-packet screen starts later than the resume, so the test waits for any start
        // before checking its class.
        idleUntil(() -> shadowOf(main.get()).peekNextStartedActivity() != null);
        assertNotNull(started(main.get(), MeRedPacketDialogActivity.class));
    }

    @Test
    public void aForgottenGestureIsReplacedByThePassword() throws Exception {
        GestureActivity gesture = gestureLogin(restart(loginAndSetGesture("13800140006")).get());
        gesture.findViewById(R.id.text_gesture_forgot_pwd).performClick();
        // An empty password is refused with a toast, and the gesture screen stays open.
        typeInDialog("");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        assertFalse(gesture.isFinishing());

        gesture.findViewById(R.id.text_gesture_forgot_pwd).performClick();
        typeInDialog(PASSWORD);
        // The right password finishes the screen and drops the gesture type, while the same
        // account stays logged in.
        idleUntil(gesture::isFinishing);
        assertEquals(FastLoginType.NONE, FastLoginManager.getInstance().getType());
        assertEquals("13800140006", User.loadUser().getLoginClaimValue());
        assertTrue(User.loadUser().isLoggedIn());
    }

    @Test
    public void anotherAccountClosesTheAccountScreensAndOpensPasswordLogin() {
        MainActivity main = loginAndSetGesture("13800140007").get();
        // A profile screen is set up so the timeout has an activity to resume, and so the test can
        // check that it closes.
        ActivityController<MeProfileActivity> profile = Robolectric.buildActivity(MeProfileActivity.class).setup();
        GestureActivity gesture = lockByTimeout(main, profile);

        gesture.findViewById(R.id.text_gesture_other_login).performClick();
        assertNotNull(started(gesture, LoginActivity_.class));
        idleUntil(profile.get()::isFinishing); // login_with_other_account
        assertEquals(FastLoginType.NONE, FastLoginManager.getInstance().getType());
        assertNull(User.loadUser());
        // Leaving the account turns ProtectManager's show flag back on, so the next login will
        // offer protection again.
        assertTrue(ProtectManager.getInstance().getEnableShow());
        assertNull(main.getCurrentUser()); // MainActivity dropped the user it held
    }

    @Test
    public void halfAnHourIdleAsksForTheGestureAndBackLeavesTheAccount() {
        ActivityController<MainActivity> main = loginAndSetGesture("13800140008");
        ActivityController<MeProfileActivity> profile = Robolectric.buildActivity(MeProfileActivity.class).setup();
        GestureActivity gesture = lockByTimeout(main.get(), profile);
        // The timeout opens the gesture in login mode and logs the user out, but leaves the
        // profile open for now.
        assertFalse(gesture.getIntent().getBooleanExtra("gesture_tag", true));
        assertFalse(profile.get().isFinishing());
        assertFalse(User.loadUser().isLoggedIn());

        // Backing out of the gesture closes the profile. After resuming, MainActivity shows
        // HomeFragment, not the ME tab.
        gesture.onBackPressed();
        idleUntil(profile.get()::isFinishing); // login_cancel
        main.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main.get()) instanceof HomeFragment);
    }

    /** The profile resumes 30 minutes after the last activity: token_invalid reaches MainActivity, which asks for the gesture. */
    private static GestureActivity lockByTimeout(MainActivity main, ActivityController<MeProfileActivity> profile) {
        // The stamp is set 1,800,000 + 1,000 ms in the past, one second beyond the limit the
        // session test pins at 1,800,000 ms.
        TokenManager.getInstance().setLocalTimeStamp(System.currentTimeMillis() - 30 * 60 * 1000 - 1000);
        profile.pause().resume();
        // The gesture start comes through a broadcast, so the test waits until some start is
        // recorded.
        idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        return startLatest(main, GestureActivity.class);
    }

    /**
     * Returns the first fragment in the manager's list that is visible, or null when none is.
     */
    private static Fragment shown(MainActivity main) {
        for (Fragment fragment : main.getFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                return fragment;
            }
        }
        return null;
    }

    /**
     * Checks the dialog's title, sets the text of its custom view (which must be an EditText),
     * then presses the positive button.
     */
    private static void typeInDialog(String text) {
        assertEquals("请输入登录密码", shadowOf(dialog()).getTitle());
        ((EditText) shadowOf(dialog()).getView()).setText(text);
        press(AlertDialog.BUTTON_POSITIVE);
    }
}
