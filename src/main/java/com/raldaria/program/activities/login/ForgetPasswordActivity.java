/*
 * First step of password recovery: the user enters a mobile number and an image captcha. Opening
 * the screen pre-fills the mobile from the "mobile_tag" extra and loads a captcha image keyed by a
 * fresh random token, and tapping the image loads a new one. A valid submit looks up the mobile's
 * identity through UserLookupCallback. verifyCaptcha and goToFinishPage, also reachable through
 * access$3300 and access$3200, check the typed captcha for a given User and hand that User to
 * FinishForgetPasswordActivity, closing this screen.
 */
package com.raldaria.program.activities.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.raldaria.program.R;
import com.raldaria.program.activities.BaseActivity;
import com.raldaria.program.model.api.apimodel.User;
import com.raldaria.program.util.PhoneValidator;
import com.raldaria.program.util.SecurityUtils;
import com.raldaria.program.log.Logger;

public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {

    private final String TAG = "ForgetPasswordActivity";

    /**
     * Replaced with a new random value by refreshCaptcha each time an image is requested.
     */
    private String captchaToken;

    private EditText mobileEdit;
    private EditText captchaEdit;
    ImageView captchaImage;
    private Button nextButton;

    private User user;

    public static void start(final Context context, final String mobile) {
        final Intent intent = new Intent(context, ForgetPasswordActivity.class);
        intent.putExtra("mobile_tag", mobile);
        context.startActivity(intent);
    }

    // Lets the callback classes of this package reach the private steps.
    static void access$3200(final ForgetPasswordActivity activity, final User user) {
        activity.goToFinishPage(user);
    }

    void verifyCaptcha(final User user) {
        // Verifies the captcha on the user passed in, not on this screen's own user, and gives
        // that user to the callback.
        user.verifyCaptcha(this, this.captchaEdit.getText().toString(),
                new ForgetPasswordVerifyCallback(this, user));
    }

    static void access$3300(final ForgetPasswordActivity activity, final User user) {
        activity.verifyCaptcha(user);
    }

    void goToFinishPage(final User user) {
        FinishForgetPasswordActivity.start(this, user);
        // Finishing removes this screen from the back stack, so Back from the next screen does not
        // return here.
        this.finish();
    }

    private void bindViews() {
        this.mobileEdit = (EditText) this.findViewById(R.id.layout_forget_mobile).findViewById(R.id.editMobile);
        this.captchaEdit = (EditText) this.findViewById(R.id.layout_forget_captcha).findViewById(R.id.editImageCaptcha);
        this.captchaImage = (ImageView) this.findViewById(R.id.layout_forget_captcha).findViewById(R.id.imageCaptcha);
        this.nextButton = (Button) this.findViewById(R.id.btn_forget_pwd_next);
        this.captchaImage.setOnClickListener(this);
        this.nextButton.setOnClickListener(this);
    }

    private void initData() {
        final String stringExtra = this.getIntent().getStringExtra("mobile_tag");
        // Only a non-empty extra overwrites the field.
        if (stringExtra != null && !stringExtra.isEmpty()) {
            this.mobileEdit.setText(stringExtra);
        }
        this.refreshCaptcha();
    }

    private boolean validateInput() {
        // Checks run in order: mobile present, mobile format, then captcha present. Only the first
        // failure is shown, under the reset-failed title.
        String errorMessage = "";
        final String mobile = this.mobileEdit.getText().toString();
        final String captcha = this.captchaEdit.getText().toString();
        if (mobile.isEmpty()) {
            errorMessage = "手机号码不能为空";
        } else if (!PhoneValidator.isValidPhone(mobile)) {
            errorMessage = "输入的手机号码格式不正确";
        } else if (captcha.isEmpty()) {
            errorMessage = "校验码不能为空";
        }
        if (!errorMessage.equals("")) {
            showErrorText(this.getString(R.string.msg_reset_pwd_failed_title), errorMessage);
            return false;
        }
        return true;
    }

    private void refreshCaptcha() {
        // The image cannot be tapped from here until something enables it again, so taps during a
        // load start no new request.
        this.captchaImage.setEnabled(false);
        this.captchaToken = SecurityUtils.randomSalt();
        if (this.getCurrentUser() != null) {
            this.getCurrentUser().getCaptchaImage(this, this.captchaToken,
                    new CaptchaCallback(this));
        }
    }

    private void submitMobile() {
        if (this.getCurrentUser() != null) {
            this.showLoadingDialog();
            final String mobile = this.mobileEdit.getText().toString();
            // The mobile is read once and handed to the callback, so later edits to the field do
            // not change what the callback works with.
            this.getCurrentUser().getMobileIdentity(this, mobile, new UserLookupCallback(this, mobile));
        }
    }

    @Override
    public User getCurrentUser() {
        if (this.user == null) {
            this.user = new User();
        }
        return this.user;
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.imageCaptcha: {
                this.refreshCaptcha();
                break;
            }
            case R.id.btn_forget_pwd_next: {
                if (this.validateInput()) {
                    submitMobile();
                    break;
                }
                break;
            }
            default : {
                // Any click from a view other than the two wired in bindViews is only logged.
                Logger.error("ForgetPasswordActivity", "view id error:" + view.getId());
            }
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_forget_password);
        this.bindViews();
        this.initData();
    }
}
