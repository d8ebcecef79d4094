/*
 * Tests login from the ME tab, from a stored token the server refuses, and from the loan detail
 * screen, against a server that holds registered users. The static helpers are shared by the
 * register and forgotten-password tests. meTabAsksForLogin leaves MainActivity paused under the
 * login screen it opened, loginScreen builds whatever an activity started last, and tryLogin types
 * both fields and submits. Tests resume paused activities only after login ends, then idle the
 * main looper before checking which fragment shows.
 */
package com.raldaria.program.login;

import static com.raldaria.program.login.RegisterTest.submit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TabHost;

import com.google.gson.Gson;
import com.raldaria.program.AppTest;
import com.raldaria.program.R;
import com.raldaria.program.activities.MainActivity;
import com.raldaria.program.activities.home.HomeFragment;
import com.raldaria.program.activities.loan.LoanDetailActivity;
import com.raldaria.program.activities.login.LoginActivity_;
import com.raldaria.program.activities.me.MeFragment;
import com.raldaria.program.model.api.apimodel.Token;
import com.raldaria.program.model.api.apimodel.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 5-7: log in, cancel login, and the gates that ask for it. */
public class LoginTest extends AppTest {

    /** The login screen that the activity started last, built. */
    static ActivityController<LoginActivity_> loginScreen(Activity from) {
        // nextStarted takes the intent the activity started most recently, so call this right
        // after the tap that opens login.
        return control(nextStarted(from), LoginActivity_.class);
    }

    /** MainActivity after a tap on the ME tab, paused under the login screen that the tap opened. */
    static ActivityController<MainActivity> meTabAsksForLogin() {
        ActivityController<MainActivity> main = tapMeTab();
        // Paused so it sits under the login screen as it would on a device. Callers resume it
        // later to see how it reacts.
        main.pause();
        return main;
    }

    /**
     * Sets plain EditTexts found directly by id. Fields inside included layouts are set through
     * their layout instead.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Logs in on the login screen; returns its toast, or null when it closes. */
    static String tryLogin(LoginActivity_ login, String mobile, String password) {
        type(login, R.id.editMobile, mobile);
        type(login, R.id.editPassword, password);
        // Returns null only when the login screen finishes without showing a toast.
        return submit(login, R.id.loginButton);
    }

    @Test
    public void job5_theMeTabLogsInWithMobileAndPasswordThenShowsItself() {
        server.registerUser("13800070001", "pass1234");
        ActivityController<MainActivity> main = meTabAsksForLogin();
        LoginActivity_ login = loginScreen(main.get()).get();
        assertNull(tryLogin(login, "13800070001", "pass1234"));
        assertTrue(login.isFinishing());
        // The last dialog shown during login is closed by now.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        User user = User.loadUser();
        assertEquals("13800070001", user.getLoginClaimValue());
        assertTrue(user.isLoggedIn());
        main.resume();
        // Idling the main looper runs the work queued by resume before the fragment is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main.get(), MeFragment.class) != null);

        // the next login screen offers the same mobile again
        LoginActivity_ again = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        assertEquals("13800070001", ((EditText) again.findViewById(R.id.editMobile)).getText().toString());
    }

    @Test
    public void job5_loginRefusesMissingFieldsAnUnknownMobileAndAWrongPassword() {
        server.registerUser("13800070002", "pass1234");
        LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        // Each refusal leaves the screen open, so the same screen is reused. The order is empty
        // mobile, empty password, unknown mobile, then wrong password.
        assertEquals("请输入手机号", tryLogin(login, "", "pass1234"));
        assertEquals("请输入密码", tryLogin(login, "13800070002", ""));
        assertEquals("用户不存在", tryLogin(login, "13800070099", "pass1234"));
        assertEquals("密码错误", tryLogin(login, "13800070002", "pass12345"));
        assertFalse(login.isFinishing());
        assertTrue(login.findViewById(R.id.loginButton).isEnabled());
        // Refused logins store no user.
        assertNull(User.loadUser());
    }

    @Test
    public void job5_aLoginForAnotherMobileForgetsTheStoredUserAndLocksTheField() {
        logIn("13800070003", "pass1234");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Asking to log in with a different mobile drops the stored user. It opens a login screen
        // with that mobile filled in and the field disabled.
        LoginManager.getInstance().actionLogin(main, "MOBILE", "13800070004");
        assertNull(User.loadUser());
        EditText mobile = (EditText) loginScreen(main).get().findViewById(R.id.editMobile);
        assertEquals("13800070004", mobile.getText().toString());
        assertFalse(mobile.isEnabled());
    }

    @Test
    public void job6_7_aRefusedTokenOpensLoginAndCancellingReturnsHome() {
        User user = logIn("13800070005", "pass1234");
        // The token is replaced by one the server never issued and saved, so the next request that
        // uses it is refused.
        user.setToken(new Gson().fromJson("{\"id\":\"gone\",\"hash\":\"gone\"}", Token.class));
        user.saveUser();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.layout_me).performClick();
        // the ME tab's asset request is refused with access_token_illegal
        idleUntil(() -> shadowOf(main.get()).peekNextStartedActivity() != null);
        // Paused only after the login screen has been started, in the same way as the ME tab
        // helper.
        main.pause();
        LoginActivity_ login = loginScreen(main.get()).get();
        login.findViewById(R.id.cancelButton).performClick();
        assertTrue(login.isFinishing());
        // Idling between the cancel and the resume lets the finish be processed before
        // MainActivity resumes and falls back to the home tab.
        shadowOf(Looper.getMainLooper()).idle();
        main.resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main.get(), HomeFragment.class) != null);
    }

    @Test
    public void job7_theLoanDetailAsksForLoginToInvestOrSeeRecords() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoanDetailActivity.class).putExtra("LOAN_ID_TAG", "L1001");
        LoanDetailActivity detail = Robolectric.buildActivity(LoanDetailActivity.class, intent).setup().get();
        // Waits for the invest button to become enabled before tapping it.
        idleUntil(() -> detail.findViewById(R.id.btn_invest).isEnabled());
        detail.findViewById(R.id.btn_invest).performClick();
        // Backing out of login leaves the detail screen open for the tab checks below.
        loginScreen(detail).get().onBackPressed();

        // the record tab asks first: later goes back to the first tab, now opens login
        TabHost tabs = detail.findViewById(R.id.tabhost_loan_detail);
        tabs.setCurrentTab(1);
        // press acts on the dialog that the tab change raised.
        press(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(0, tabs.getCurrentTab());
        // Choosing later starts nothing.
        assertNull(nextStarted(detail));

        tabs.setCurrentTab(1);
        press(AlertDialog.BUTTON_POSITIVE);
        // This call reads the started intent, so it is the check that login opened.
        loginScreen(detail);
    }
}
