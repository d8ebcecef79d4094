/*
 * Registration entry screen: the user gives a mobile, an image captcha and an icode, and must tick
 * the agreement image before submitting. Opening the screen pre-fills the mobile from "mobile_tag"
 * and loads a captcha image keyed by a fresh random token. A valid submit starts a mobile identity
 * lookup through QuickRegisterUserCheckCallback. checkCaptcha verifies the typed captcha, and
 * goToFinishRegister opens FinishRegisterActivity with the mobile and icode, closing this screen.
 * The protocol link opens a signed protocol URL in WebViewActivity.
 */
package com.raldaria.program.activities.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldaria.program.R;
import com.raldaria.program.activities.BaseActivity;
import com.raldaria.program.activities.WebViewActivity;
import com.raldaria.program.model.api.apimodel.User;
import com.raldaria.program.model.api.core.ApiManager;
import com.raldaria.program.util.PhoneValidator;
import com.raldaria.program.util.SecurityUtils;
import com.raldaria.program.log.Logger;

public class QuickRegisterActivity extends BaseActivity implements View.OnClickListener {

    private final String TAG = "QuickRegisterActivity";

    /**
     * Flipped by each tap on agreementCheck and false until the first tap. validateInput refuses a
     * submit while it is false.
     */
    private boolean agreed;
    /**
     * Replaced with a new random value by refreshCaptcha each time an image is requested.
     */
    private String captchaToken;

    private EditText mobileEdit;
    private EditText captchaEdit;
    private EditText iCodeEdit;
    private Button registerButton;
    private TextView protocolLink;
    private ImageView agreementCheck;
    ImageView captchaImage;

    private User user;

    public QuickRegisterActivity() {
        this.agreed = false;
    }

    public static void start(final Context context, final String mobileNumber) {
        final Intent intent = new Intent(context, QuickRegisterActivity.class);
        intent.putExtra("mobile_tag", mobileNumber);
        context.startActivity(intent);
    }

    private void bindViews() {
        this.captchaImage = (ImageView) this.findViewById(R.id.layout_login_reg_captcha).findViewById(R.id.imageCaptcha);
        this.agreementCheck = (ImageView) this.findViewById(R.id.img_login_reg_protect);
        this.mobileEdit = (EditText) this.findViewById(R.id.layout_login_reg_mobile).findViewById(R.id.editMobile);
        this.captchaEdit = (EditText) this.findViewById(R.id.layout_login_reg_captcha).findViewById(R.id.editImageCaptcha);
        this.iCodeEdit = (EditText) this.findViewById(R.id.layout_login_reg_icode).findViewById(R.id.editICode);
        this.registerButton = (Button) this.findViewById(R.id.btn_login_reg);
        this.protocolLink = (TextView) this.findViewById(R.id.btn_login_register_protect);
        this.captchaImage.setOnClickListener(this);
        this.agreementCheck.setOnClickListener(this);
        this.registerButton.setOnClickListener(this);
        this.protocolLink.setOnClickListener(this);
    }

    private void initData() {
        final String stringExtra = this.getIntent().getStringExtra("mobile_tag");
        if (stringExtra != null && !stringExtra.isEmpty()) {
            this.mobileEdit.setText(stringExtra);
        }
        this.refreshCaptcha();
    }

    /**
     * Checks in order: mobile present, mobile format, captcha present, then the protocol agreed to.
     * Only the first failure is shown, and icode is not checked here.
     */
    private boolean validateInput() {
        String errorMessage = "";
        final String mobile = this.mobileEdit.getText().toString();
        final String captcha = this.captchaEdit.getText().toString();
        if (mobile.isEmpty()) {
            errorMessage = "手机号码不能为空";
        } else if (!PhoneValidator.isValidPhone(mobile)) {
            errorMessage = "输入的手机号码格式不正确";
        }
        else if (captcha.isEmpty()) {
            errorMessage = "校验码不能为空";
        } else if (!this.agreed) {
            errorMessage = "请阅读并同意注册协议";
        }
        if (!errorMessage.equals("")) {
            this.showErrorText(this.getString(R.string.msg_register_failed_title), errorMessage);
            return false;
        }
        return true;
    }

    final void checkCaptcha() {
        // Checks the typed captcha on this screen's own User and reports to
        // QuickRegisterStringCallback.
        this.getCurrentUser().verifyCaptcha(this, this.captchaEdit.getText().toString(),
                new QuickRegisterStringCallback(this));
    }

    private void refreshCaptcha() {
        // The image cannot be tapped from here until something enables it again, so taps during a
        // load start no new request.
        this.captchaImage.setEnabled(false);
        this.captchaToken = SecurityUtils.randomSalt();
        // Needs no null check, because getCurrentUser creates the User when none exists yet.
        this.getCurrentUser().getCaptchaImage(this, this.captchaToken,
                new QuickRegisterCaptchaCallback(this));
    }

    private void submitMobile() {
        this.showLoadingDialog();
        final String mobile = this.mobileEdit.getText().toString();
        // The lookup reads the mobile field at this moment; the callback receives only this
        // activity, not the mobile.
        this.getCurrentUser().getMobileIdentity(this, mobile,
                new QuickRegisterUserCheckCallback(this));
    }

    final void goToFinishRegister() {
        // Both fields are read at call time, so FinishRegisterActivity gets their current text. An
        // empty icode field is passed as an empty string.
        final String mobile = this.mobileEdit.getText().toString();
        final String iCode = this.iCodeEdit.getText().toString();
        // The last argument becomes the label of the finish screen's submit button.
        FinishRegisterActivity.start(this, mobile, iCode, "完成注册");
        this.finish();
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
            case R.id.btn_login_register_protect: {
                // Asks a new ApiManager's HTTP client provider for a signed URL for "protocol"
                // with no extra parameters, on every tap.
                final String builtUrl = new ApiManager().getHttpClientProvider().buildSignedUrl(true, "protocol", null);
                final String title = this.getString(R.string.me_register_protect);
                WebViewActivity.start(this, builtUrl, title);
                break;
            }
            case R.id.img_login_reg_protect: {
                // Each tap flips the flag and swaps the image: login_check when agreed,
                // login_check_ when not.
                this.agreed = !this.agreed;
                if (this.agreed) {
                    this.agreementCheck.setImageResource(R.mipmap.login_check);
                    break;
                }
                this.agreementCheck.setImageResource(R.mipmap.login_check_);
                break;
            }
            case R.id.btn_login_reg: {
                if (this.validateInput()) {
                    this.submitMobile();
                    break;
                }
                break;
            }
            default: {
                // Any click from a view other than the four wired in bindViews is only logged.
                Logger.error("QuickRegisterActivity", "view id error:" + view.getId());
                break;
            }
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_quick_register);
        this.bindViews();
        this.initData();
    }
}
