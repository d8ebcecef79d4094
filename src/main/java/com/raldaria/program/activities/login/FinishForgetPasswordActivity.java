/*
 * Second step of password recovery: the screen works on a User passed in by the caller, sends an
 * SMS code to that user as soon as it opens, and takes the code and a new password. Submitting
 * validates both fields and then only asks the server to verify the code. submitPasswordReset and
 * resetPassword are package-visible steps; resetPassword is also reachable through access$3200.
 * They reset the password for the mobile held in UserRegInfo and log in with the new password.
 * startCountdown runs a Timer that keeps the resend button disabled, and onDestroy cancels it.
 */
package com.raldaria.program.activities.login;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.raldaria.program.R;
import com.raldaria.program.activities.BaseActivity;
import com.raldaria.program.model.api.apimodel.User;
import com.raldaria.program.model.api.apimodel.UserRegInfo;
import com.raldaria.program.util.PasswordValidator;

import java.util.Timer;

public class FinishForgetPasswordActivity extends BaseActivity implements View.OnClickListener {

    private final String TAG = "FinishRegisterActivity";

    private TextView noteText;
    private EditText smsCodeEdit;
    private EditText passwordEdit;
    Button sendSmsButton;

    /**
     * Set only from the "user" extra in initData and returned by getCurrentUser, so every request
     * on this screen goes through this one object.
     */
    private User user;
    /**
     * Replaced on each startCountdown call, so only the most recent timer is cancelled in
     * onDestroy.
     */
    private Timer timer;

    /**
     * The User goes in as the "user" extra. initData reads it back and it becomes the
     * current user, so this screen must be opened through this method.
     */
    public static void start(final Context context, final User user) {
        context.startActivity(BaseActivity.createIntent(context, FinishForgetPasswordActivity.class, "user", user));
    }

    // Lets the callback classes of this package reach the private login step.
    static void access$3200(final FinishForgetPasswordActivity activity, final User user) {
        activity.resetPassword(user);
    }

    final void submitPasswordReset() {
        // The mobile comes from the UserRegInfo singleton, not from this screen's user, and the
        // new password comes from the password field.
        final UserRegInfo instance = UserRegInfo.getInstance();
        this.getCurrentUser().resetPassword(this, instance
                .getMobile(), this.passwordEdit.getText().toString(), new ForgetPasswordLoginCallback(
                this));
    }

    void resetPassword(final User user) {
        // Copies the current user's login claim value onto the given user, so the login below uses
        // the same value that the note on screen shows.
        user.setLoginClaimValue(this.getCurrentUser().getLoginClaimValue());
        user.login(this, this.passwordEdit.getText().toString(), new PasswordChangedCallback(this));
    }

    private void bindViews() {
        this.noteText = (TextView) this.findViewById(R.id.text_login_finish_register_note);
        this.smsCodeEdit = (EditText) this.findViewById(R.id.edit_login_finish_reg_sms);
        this.passwordEdit = (EditText) this.findViewById(R.id.layout_login_finish_reg_pwd).findViewById(R.id.editPassword);
        this.sendSmsButton = (Button) this.findViewById(R.id.btn_login_finish_reg_sms);

        final Button finishButton = (Button) this.findViewById(R.id.btn_login_finish_reg);
        ((TextView) this.findViewById(R.id.actionBar).findViewById(R.id.titleTextView)).setText(this.getString(R.string.me_register_forget_password_title));
        finishButton.setText(this.getString(R.string.me_register_forget_password_button));

        this.sendSmsButton.setOnClickListener(this);
        finishButton.setOnClickListener(this);
        // Starts disabled, since initData requests a code right after the views are bound.
        this.sendSmsButton.setEnabled(false);
    }

    /**
     * Must run after bindViews because it writes into noteText. Opening the screen already
     * sends one SMS code request.
     */
    private void initData() {
        this.user = this.getExtra("user", User.class);
        // Puts the login claim value, the number the code goes to, inside the notice text.
        this.noteText.setText(("验证码已发送至您的手机：" + this.user.getLoginClaimValue() + "，请注意查收并完成新密码设置！"));
        this.sendSmsCode();
    }

    final void startCountdown() {
        this.sendSmsButton.setEnabled(false);
        this.timer = new Timer();
        // First tick after one second, then one every second. Each tick goes through a
        // CountdownHandler that holds this same timer.
        this.timer.schedule(new CountdownTask(this, new CountdownHandler(this, this.timer)), 1000L, 1000L);
    }

    private boolean validateInput() {
        // Checks run in order: SMS code present, password present, then password format. Only the
        // first failure is shown, and an empty message means all checks passed.
        String errorMessage = "";
        final String smsCode = this.smsCodeEdit.getText().toString();
        final String pass = this.passwordEdit.getText().toString();
        if (smsCode.isEmpty()) {
            errorMessage = "验证码不能为空";
        } else if (pass.isEmpty()) {
            errorMessage = "密码不能为空";
        } else if (!PasswordValidator.isValidPassword(pass)) {
            errorMessage = "输入的密码格式不正确";
        }
        if (!errorMessage.equals("")) {
            showErrorText(null, errorMessage);
            return false;
        }
        return true;
    }

    private void sendSmsCode() {
        // The loading dialog opens before the request starts.
        showLoadingDialog();
        this.getCurrentUser().requestSmsCode(this, new ForgetPasswordSmsCallback(this));
    }

    private void verifySmsCode() {
        showLoadingDialog();
        this.getCurrentUser().verifySmsCode(this, this.smsCodeEdit.getText().toString(), new ForgetPasswordStringCallback(this));
    }

    @Override
    public User getCurrentUser() {
        return this.user;
    }

    @Override
    public void onClick(final View view) {
        // The finish button checks the inputs and then only verifies the SMS code. The password
        // itself is sent by submitPasswordReset, which this method does not call.
        switch (view.getId()) {
            case R.id.btn_login_finish_reg: {
                if (validateInput()) {
                    verifySmsCode();
                }
                break;
            }
            case R.id.btn_login_finish_reg_sms: {
                sendSmsCode();
                break;
            }
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_finish_register);
        this.bindViews();
        this.initData();
    }

    /**
     * A countdown still running stops with the screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.timer != null) {
            this.timer.cancel();
        }
    }
}
