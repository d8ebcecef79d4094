/*
 * Tests registration in two steps. The quick-register screen checks the agreement, mobile and
 * image captcha. The finish screen then sends an SMS code and takes the code and a password,
 * storing a logged-in user on success. captchaShown, submit and finishRegister are shared with the
 * login and forgotten-password tests. Answers are read from the server object by captcha id and by
 * mobile, never from the screen.
 */
package com.raldaria.program.login;

import static com.raldaria.program.login.LoginTest.loginScreen;
import static com.raldaria.program.login.LoginTest.meTabAsksForLogin;
import static com.raldaria.program.login.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.raldaria.program.AppTest;
import com.raldaria.program.R;
import com.raldaria.program.activities.MainActivity;
import com.raldaria.program.activities.WebViewActivity_;
import com.raldaria.program.activities.login.FinishRegisterActivity;
import com.raldaria.program.activities.login.LoginActivity_;
import com.raldaria.program.activities.login.QuickRegisterActivity;
import com.raldaria.program.activities.me.MeFragment;
import com.raldaria.program.model.api.apimodel.User;
import com.raldaria.program.model.api.apimodel.UserRegInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Jobs 8-11: start registration, read its protocol, finish it and be logged in. */
public class RegisterTest extends AppTest {

    /** Waits for the captcha image and returns its answer as the stand-in drew it. */
    static String captchaShown(Activity activity, int layout) {
        // The captcha image becomes enabled when it is shown. Only then is the id read from the
        // shared UserRegInfo instance, and the server's answer is keyed by that id.
        idleUntil(() -> activity.findViewById(layout).findViewById(R.id.imageCaptcha).isEnabled());
        return server.captchaAnswer(UserRegInfo.getInstance().getCaptchaId());
    }

    /** Taps the button and returns the toast it leads to, or null when the screen closes. */
    static String submit(Activity activity, int button) {
        // Clears earlier toasts so that one left by a previous submit is not returned as this
        // one's.
        ShadowToast.reset();
        activity.findViewById(button).performClick();
        // Stops at the first of two outcomes. If the screen both toasts and finishes, the toast is
        // returned; a finish with no toast gives null.
        idleUntil(() -> activity.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Ticks the agreement to the registration protocol, as a user does before registering. */
    private static QuickRegisterActivity agreed(QuickRegisterActivity quick) {
        // Without this tap the first step refuses with the agreement toast, as job8 shows.
        quick.findViewById(R.id.img_login_reg_protect).performClick();
        return quick;
    }

    private static String quickRegister(QuickRegisterActivity quick, String mobile, String captcha) {
        ((TextView) quick.findViewById(R.id.layout_login_reg_mobile).findViewById(R.id.editMobile)).setText(mobile);
        ((TextView) quick.findViewById(R.id.layout_login_reg_captcha).findViewById(R.id.editImageCaptcha)).setText(captcha);
        // Mobile and captcha sit in included layouts with shared child ids, so each field is found
        // through its layout.
        return submit(quick, R.id.btn_login_reg);
    }

    /** The second step of registration, reached through the first with a right captcha. */
    private static FinishRegisterActivity finishScreen(String mobile) {
        QuickRegisterActivity quick = agreed(Robolectric.buildActivity(QuickRegisterActivity.class).setup().get());
        // Null asserts that the first step moved on rather than showing a toast.
        assertNull(quickRegister(quick, mobile, captchaShown(quick, R.id.layout_login_reg_captcha)));
        FinishRegisterActivity finish = start(nextStarted(quick), FinishRegisterActivity.class);
        // Returns only once the code sent on opening is on record, so callers can read it at once.
        idleUntil(() -> server.lastSmsCode(mobile) != null);
        return finish;
    }

    /** Types the SMS code and the password on the finish-register layout (a forgotten password's last step has it too) and submits them. */
    static String finishRegister(Activity finish, String code, String password) {
        // The SMS field has its own id, while the password field sits in an included layout.
        type(finish, R.id.edit_login_finish_reg_sms, code);
        ((TextView) finish.findViewById(R.id.layout_login_finish_reg_pwd).findViewById(R.id.editPassword)).setText(password);
        return submit(finish, R.id.btn_login_finish_reg);
    }

    @Test
    public void job8_9_11_registerFromTheLoginScreenLogsInAndClosesIt() {
        ActivityController<MainActivity> main = meTabAsksForLogin();
        ActivityController<LoginActivity_> login = loginScreen(main.get());
        type(login.get(), R.id.editMobile, "13800070101");
        login.get().findViewById(R.id.registerButton).performClick();
        // Paused before the next screen starts so that resuming it later is what makes it react to
        // the new login.
        login.pause();

        QuickRegisterActivity quick = agreed(start(nextStarted(login.get()), QuickRegisterActivity.class));
        String answer = captchaShown(quick, R.id.layout_login_reg_captcha);
        assertNull(quickRegister(quick, "13800070101", answer));
        FinishRegisterActivity finish = start(nextStarted(quick), FinishRegisterActivity.class);
        assertTrue(((TextView) finish.findViewById(R.id.text_login_finish_register_note)).getText().toString().contains("13800070101"));
        assertEquals("完成注册", ((Button) finish.findViewById(R.id.btn_login_finish_reg)).getText().toString());

        // the code is sent on opening, and resending waits for the countdown
        Button resend = finish.findViewById(R.id.btn_login_finish_reg_sms);
        // Reading 60s and then 59s shows that the countdown both starts and ticks, with the button
        // disabled meanwhile.
        idleUntil(() -> resend.getText().toString().equals("60s"));
        assertFalse(resend.isEnabled());
        idleUntil(() -> resend.getText().toString().equals("59s"));

        // Null means the finish screen closed without a toast.
        assertNull(finishRegister(finish, server.lastSmsCode("13800070101"), "pass1234"));
        User user = User.loadUser();
        assertTrue(user.isLoggedIn());
        assertEquals("13800070101", user.getLoginClaimValue());

        // back on the login screen, it closes, and the ME tab shows
        login.resume();
        // The paused login screen closes once it resumes with a stored user.
        assertTrue(login.get().isFinishing());
        main.resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main.get(), MeFragment.class) != null);
    }

    @Test
    public void job9_theFirstStepChecksMobileCaptchaAndThatTheMobileIsNew() {
        server.registerUser("13800070102", "pass1234");
        QuickRegisterActivity quick = agreed(Robolectric.buildActivity(QuickRegisterActivity.class).setup().get());
        String answer = captchaShown(quick, R.id.layout_login_reg_captcha);
        assertEquals("手机号码不能为空", quickRegister(quick, "", answer));
        // Ten digits are refused on format even with the right captcha.
        assertEquals("输入的手机号码格式不正确", quickRegister(quick, "1380007010", answer));
        assertEquals("校验码不能为空", quickRegister(quick, "13800070103", ""));
        // A registered mobile sent with the right captcha is refused as already registered.
        assertEquals("该手机号码已注册", quickRegister(quick, "13800070102", answer));
        // The mobile is new, so only the captcha can fail: 2222 is sent unless that is the answer,
        // and then 3333.
        assertEquals("图形验证码错误", quickRegister(quick, "13800070103", answer.equals("2222") ? "3333" : "2222"));
        assertFalse(quick.isFinishing());
        // None of the refusals started the second step.
        assertNull(nextStarted(quick));
    }

    @Test
    public void job8_registeringNeedsTheProtocolAgreedTo() {
        QuickRegisterActivity quick = Robolectric.buildActivity(QuickRegisterActivity.class).setup().get();
        String answer = captchaShown(quick, R.id.layout_login_reg_captcha);
        // Without agreement the step refuses and starts nothing.
        assertEquals("请阅读并同意注册协议", quickRegister(quick, "13800070105", answer));
        assertNull(nextStarted(quick));
        // The same captcha answer still works after that refusal, once agreement is ticked.
        assertNull(quickRegister(agreed(quick), "13800070105", answer));
        start(nextStarted(quick), FinishRegisterActivity.class);
    }

    @Test
    public void job10_theProtocolLinkOpensTheRegistrationProtocol() {
        QuickRegisterActivity quick = Robolectric.buildActivity(QuickRegisterActivity.class).setup().get();
        quick.findViewById(R.id.btn_login_register_protect).performClick();
        Intent intent = nextStarted(quick);
        assertEquals(WebViewActivity_.class.getName(), intent.getComponent().getClassName());
        assertEquals("注册协议", intent.getStringExtra("TITLE_TAG"));
        // Only the start of the URL is pinned; the query after the question mark is not checked.
        assertTrue(intent.getStringExtra("URL_TAG").startsWith(server.siteUrl() + "h5/protocol?"));
    }

    @Test
    public void job11_theLastStepChecksCodeAndPasswordRules() {
        FinishRegisterActivity finish = finishScreen("13800070104");
        String code = server.lastSmsCode("13800070104");
        assertEquals("验证码不能为空", finishRegister(finish, "", "pass1234"));
        assertEquals("密码不能为空", finishRegister(finish, code, ""));
        // Seven and seventeen characters are refused, while eight and sixteen pass elsewhere in
        // these tests.
        assertEquals("输入的密码格式不正确", finishRegister(finish, code, "pass123"));
        assertEquals("输入的密码格式不正确", finishRegister(finish, code, "pass1234567890123"));
        // The wrong code is chosen as in the forgotten-password test: 111111 if the real one is
        // 000000, otherwise 000000.
        assertEquals("短信验证码错误", finishRegister(finish, code.equals("000000") ? "111111" : "000000", "pass1234"));
        assertFalse(finish.isFinishing());
        // None of the refusals stored a user.
        assertNull(User.loadUser());

        // a sixteen-character password is still good
        assertNull(finishRegister(finish, code, "pass123456789012"));
        assertEquals("13800070104", User.loadUser().getLoginClaimValue());
    }
}
