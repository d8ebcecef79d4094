/*
 * Drives the forgotten-password flow in Robolectric. The login screen passes its typed mobile to
 * the first step, which checks the mobile and image captcha with the server. A second screen then
 * takes the SMS code and the new password. Helpers come from LoginTest and RegisterTest because
 * both flows share layouts and the pattern of submitting and reading the toast. The success test
 * ends by proving that fresh login screens refuse the old password and accept the new one.
 */
package com.raldaria.program.login;

import static com.raldaria.program.login.LoginTest.loginScreen;
import static com.raldaria.program.login.LoginTest.meTabAsksForLogin;
import static com.raldaria.program.login.LoginTest.tryLogin;
import static com.raldaria.program.login.LoginTest.type;
import static com.raldaria.program.login.RegisterTest.captchaShown;
import static com.raldaria.program.login.RegisterTest.finishRegister;
import static com.raldaria.program.login.RegisterTest.submit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.TextView;

import com.raldaria.program.AppTest;
import com.raldaria.program.R;
import com.raldaria.program.activities.MainActivity;
import com.raldaria.program.activities.login.FinishForgetPasswordActivity;
import com.raldaria.program.activities.login.ForgetPasswordActivity;
import com.raldaria.program.activities.login.LoginActivity_;
import com.raldaria.program.model.api.apimodel.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Jobs 12-13: find the account by mobile and captcha, then set a new password by SMS code. */
public class ForgetPasswordTest extends AppTest {

    /**
     * Fills the mobile and captcha fields and taps next, returning the toast or null when the
     * screen closes. Both fields sit in included layouts that reuse child ids, so each lookup goes
     * through the layout id first.
     */
    private static String next(ForgetPasswordActivity forget, String mobile, String captcha) {
        ((TextView) forget.findViewById(R.id.layout_forget_mobile).findViewById(R.id.editMobile)).setText(mobile);
        ((TextView) forget.findViewById(R.id.layout_forget_captcha).findViewById(R.id.editImageCaptcha)).setText(captcha);
        return submit(forget, R.id.btn_forget_pwd_next);
    }

    /** Logs in on a fresh login screen; returns its toast, or null when it closes. */
    private static String login(String mobile, String password) {
        return tryLogin(Robolectric.buildActivity(LoginActivity_.class).setup().get(), mobile, password);
    }

    @Test
    public void job12_13_forgottenPasswordIsReplacedAndLogsIn() {
        server.registerUser("13800070201", "pass1234");
        ActivityController<MainActivity> main = meTabAsksForLogin();
        ActivityController<LoginActivity_> login = loginScreen(main.get());
        type(login.get(), R.id.editMobile, "13800070201");
        login.get().findViewById(R.id.forgetPasswordButton).performClick();
        // The login screen is paused before the next screen starts. The later resume is then what
        // lets it notice the new login and close.
        login.pause();

        ForgetPasswordActivity forget = start(nextStarted(login.get()), ForgetPasswordActivity.class);
        assertEquals("13800070201", ((TextView) forget.findViewById(R.id.layout_forget_mobile)
                .findViewById(R.id.editMobile)).getText().toString());
        // Null means there was no toast and the screen moved on. The captcha answer is read only
        // after the image has been shown.
        assertNull(next(forget, "13800070201", captchaShown(forget, R.id.layout_forget_captcha)));
        FinishForgetPasswordActivity finish = start(nextStarted(forget), FinishForgetPasswordActivity.class);
        assertEquals("确认修改", ((Button) finish.findViewById(R.id.btn_login_finish_reg)).getText().toString());
        assertTrue(((TextView) finish.findViewById(R.id.text_login_finish_register_note)).getText().toString().contains("13800070201"));

        // The finish screen sends the SMS code when it opens, so the test waits until the server
        // has recorded one.
        idleUntil(() -> server.lastSmsCode("13800070201") != null);
        String code = server.lastSmsCode("13800070201");
        // The wrong code can never match the real one: a real code of 000000 gets 111111, and any
        // other real code gets 000000.
        assertEquals("短信验证码错误", finishRegister(finish, code.equals("000000") ? "111111" : "000000", "new12345"));
        // The success toast is still returned although the screen finishes, because submit reads
        // the latest toast whenever there is one.
        assertEquals("您的密码已更改，再次登录请使用新密码", finishRegister(finish, code, "new12345"));
        assertTrue(finish.isFinishing());
        User user = User.loadUser();
        assertTrue(user.isLoggedIn());
        assertEquals("13800070201", user.getLoginClaimValue());
        // Resuming the paused login screen makes it finish, since a logged-in user is now stored.
        login.resume();
        assertTrue(login.get().isFinishing());

        // Each login call builds a new login screen, so the two attempts share no typed state.
        assertEquals("密码错误", login("13800070201", "pass1234"));
        assertNull(login("13800070201", "new12345"));
    }

    @Test
    public void job12_theAccountMustExistAndTheCaptchaBeRight() {
        server.registerUser("13800070202", "pass1234");
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        String answer = captchaShown(forget, R.id.layout_forget_captcha);
        // Ten digits fail the format check even though the captcha is right.
        assertEquals("输入的手机号码格式不正确", next(forget, "1380007020", answer));
        assertEquals("校验码不能为空", next(forget, "13800070202", ""));
        // A well-formed mobile that is not registered, sent with the right captcha, gets the
        // unknown-user toast.
        assertEquals("用户不存在", next(forget, "13800070203", answer));
        // The mobile exists, so only the captcha can fail: 2222 is sent unless that is the answer,
        // and then 3333.
        assertEquals("图形验证码错误", next(forget, "13800070202", answer.equals("2222") ? "3333" : "2222"));
        assertFalse(forget.isFinishing());
        // None of the refusals started the next step.
        assertNull(nextStarted(forget));
    }
}
