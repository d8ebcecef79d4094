/*
 * Final registration step: the screen reads the mobile, icode and button label from its Intent,
 * requests an SMS code as soon as it opens, and checks the entered code and password. Submitting
 * verifies the SMS code through RegisterStringCallback. completeRegistration registers with the
 * chosen password and the icode. submitRegistration, also reachable through access$3200, logs the
 * given user in as the registered mobile. One lazily created User backs every request, and
 * startCountdown runs a Timer that keeps the resend button disabled until onDestroy cancels it.
 */
package com.raldaria.program.activities.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.raldaria.program.R;
import com.raldaria.program.activities.BaseActivity;
import com.raldaria.program.model.api.apimodel.User;
import com.raldaria.program.util.PasswordValidator;

import java.util.Timer;

public class FinishRegisterActivity extends BaseActivity implements View.OnClickListener {

    private final String TAG = "FinishRegisterActivity";

    private TextView noteText;
    private EditText smsCodeEdit;
    private EditText passwordEdit;
    /**
     * Read from the "register_mobile" extra. Used in the note text and as the login claim value in
     * submitRegistration.
     */
    private String mobile;
    /**
     * Read from the "register_icode" extra and passed unchanged to register by
     * completeRegistration.
     */
    private String icode;
    Button sendSmsButton;
    private Button submitButton;

    private User user;
    /**
     * Replaced on each startCountdown call, so only the latest timer is cancelled in onDestroy.
     */
    private Timer timer;
    /**
     * Label for submitButton, taken from the "btn_text" extra. QuickRegisterActivity passes a
     * fixed label.
     */
    private String btnText;

    /**
     * These extra keys must match the ones read in initData. A missing extra reads back
     * as null.
     */
    public static void start(final Context context, final String mobile, final String icode, final String text) {
        final Intent intent = new Intent(context, FinishRegisterActivity.class);
        intent.putExtra("register_mobile", mobile);
        intent.putExtra("register_icode", icode);
        intent.putExtra("btn_text", text);
        context.startActivity(intent);
    }

    // Lets the callback classes of this package reach the private login step.
    static void access$3200(final FinishRegisterActivity activity, final User user) {
        activity.submitRegistration(user);
    }

    final void completeRegistration() {
        // Uses the same User as the SMS requests, with the password field's text and the icode
        // from the Intent.
        this.getCurrentUser().register(this, this.passwordEdit
                .getText().toString(), this.icode, new RegisterLoginCallback(
                this));
    }

    void submitRegistration(final User user) {
        // Logs in the given user, as the mobile registered here, with the same password that was
        // just chosen on this screen.
        user.setLoginClaimValue(this.mobile);
        user.login(this, this.passwordEdit.getText().toString(), new RegisterFinishCallback(this));
    }

    private void bindViews() {
        this.noteText = (TextView) this.findViewById(R.id.text_login_finish_register_note);
        this.smsCodeEdit = (EditText) this.findViewById(R.id.edit_login_finish_reg_sms);
        this.passwordEdit = (EditText) this.findViewById(R.id.layout_login_finish_reg_pwd).findViewById(R.id.editPassword);
        this.sendSmsButton = (Button) this.findViewById(R.id.btn_login_finish_reg_sms);
        this.submitButton = (Button) this.findViewById(R.id.btn_login_finish_reg);
        this.sendSmsButton.setOnClickListener(this);
        this.submitButton.setOnClickListener(this);
        // Starts disabled, since initData requests a code right after the views are bound.
        this.sendSmsButton.setEnabled(false);
    }

    /**
     * Must run after bindViews because it writes into noteText and submitButton. A null
     * mobile extra appears in the note as "null".
     */
    private void initData() {
        final Intent intent = this.getIntent();
        this.mobile = intent.getStringExtra("register_mobile");
        this.icode = intent.getStringExtra("register_icode");
        this.btnText = intent.getStringExtra("btn_text");
        this.noteText.setText(("验证码已发送至您的手机：" + this.mobile + "，请注意查收并完成密码的设置"));
        // A null label leaves the button showing empty text.
        this.submitButton.setText(this.btnText);
        this.sendSmsCode();
    }

    final void startCountdown() {
        this.sendSmsButton.setEnabled(false);
        this.timer = new Timer();
        // First tick after one second, then one every second. Each tick goes through a
        // RegisterCountdownHandler that holds this same timer.
        this.timer.schedule(new RegisterCountdownTask(this, new RegisterCountdownHandler(this, this.timer)), 1000L, 1000L);
    }

    private boolean validateInput() {
        // Checks run in order: SMS code present, password present, then password format. Only the
        // first failure is shown.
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
        showLoadingDialog();
        // Works because getCurrentUser creates the User on first use; initData calls this before
        // any other request.
        this.getCurrentUser().requestSmsCode(this, new RegisterSmsCallback(this));
    }

    private void verifySmsCode() {
        showLoadingDialog();
        this.getCurrentUser().verifySmsCode(this, this.smsCodeEdit.getText().toString(), new RegisterStringCallback(this));
    }

    @Override
    public User getCurrentUser() {
        // Created on first use. The same instance then serves the SMS request, the code check and
        // registration.
        if (this.user == null) {
            this.user = new User();
        }
        return this.user;
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            // The finish button checks the inputs and then only verifies the SMS code.
            // Registration happens in completeRegistration, which is not called here.
            case R.id.btn_login_finish_reg: {
                if (validateInput()) {
                    verifySmsCode();
                    break;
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
