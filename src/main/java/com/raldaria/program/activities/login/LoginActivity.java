/*
 * Password login screen. It pre-fills the mobile from the saved User, or from a claim value passed
 * by the caller, and sends the mobile and password to checkIdentityWithPassword. It opens quick
 * registration and password recovery with whatever mobile is typed. A static flag stops a second
 * copy from launching while one is open, and finish clears it. The screen listens to
 * UserSessionManager from onCreate until onDestroy, and closes itself in onResume once
 * shouldFinish is set.
 */
package com.raldaria.program.activities.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.raldaria.program.activities.BaseActivity;
import com.raldaria.program.activities.LjsApplication;
import com.raldaria.program.model.api.apimodel.User;
import com.raldaria.program.util.broadcast.LocalBroadcastHelper;
import com.raldaria.program.log.Logger;
import com.raldaria.program.login2.UserSessionListener;
import com.raldaria.program.login2.UserSessionManager;
import com.raldaria.program.view.common.LoginEditText;

public class LoginActivity extends BaseActivity {

    /**
     * Set by both start methods and cleared only in finish; while it is true, start calls do
     * nothing. Being static, it is shared by every instance.
     */
    private static boolean isLaunching = false;

    final String TAG;
    private User user;

    ImageView logoImage;
    LoginEditText mobileEdit;
    EditText passwordEdit;
    View loginButton;

    /**
     * Read in onResume; when it is true, the screen finishes as soon as it resumes.
     */
    boolean shouldFinish;

    private UserSessionListener sessionListener;
    private LocalBroadcastHelper eventTracker;

    private String claimValue;

    public LoginActivity() {
        this.TAG = this.getClass().toString();
        this.user = new User();
    }

    public static void start(final Context context) {
        if (!isLaunching) {
            // Launches LoginActivity_, the subclass that binds the views, rather than this class.
            context.startActivity(new Intent(context, LoginActivity_.class));
            isLaunching = true;
        }
    }

    public static void start(final Context context, final String claimType, final String s) {
        if (!isLaunching) {
            final Intent intent = new Intent(context, LoginActivity_.class);
            intent.putExtra("claim_type_tag", claimType);
            // The claim value is read back in onCreate and locks the mobile field in fillMobile.
            intent.putExtra("claim_value_tag", s);
            context.startActivity(intent);
            isLaunching = true;
        }
    }

    private void registerSessionListener() {
        this.sessionListener = new LoginSessionListener(this);
        UserSessionManager.getInstance().addListener(this.sessionListener);
    }

    private LocalBroadcastHelper getEventTracker() {
        if (this.eventTracker == null) {
            // Created once, on first use, with the application context rather than this activity.
            this.eventTracker = new LocalBroadcastHelper(LjsApplication.getAppContext());
        }
        return this.eventTracker;
    }

    @Override
    public void finish() {
        super.finish();
        isLaunching = false;
    }

    protected void fillMobile() {
        // The saved user's value is applied first. A non-empty claim value from the Intent then
        // overrides it, disables the field and hides its delete control.
        if (this.user.getLoginClaimValue() != null) {
            this.mobileEdit.setText(this.user.getLoginClaimValue());
        }
        if (!TextUtils.isEmpty(this.claimValue)) {
            this.mobileEdit.setText(this.claimValue);
            this.mobileEdit.setEnabled(false);
            this.mobileEdit.setDisplayDelete(false);
        }
    }

    void login() {
        // Disabled before the request, so another tap cannot start a second login meanwhile.
        this.loginButton.setEnabled(false);
        this.showLoadingDialog();
        this.user.checkIdentityWithPassword(this, "MOBILE", this.mobileEdit.getText().toString(), this.passwordEdit.getText().toString(), new LoginCallback(this));
    }

    void goBack() {
        this.onBackPressed();
    }

    void openQuickRegister() {
        QuickRegisterActivity.start(this, this.mobileEdit.getText().toString());
    }

    void openForgetPassword() {
        ForgetPasswordActivity.start(this, this.mobileEdit.getText().toString());
    }

    @Override
    public void onBackPressed() {
        Logger.debug(this.TAG, "User cancel login");
        // goBack also lands here, so that path sends the login_cancel action too before finishing.
        this.getEventTracker().sendAction("login_cancel");
        this.finish();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the login claim value is copied from the saved user into this screen's User.
        final User loadUser = User.loadUser();
        if (loadUser != null) {
            this.user.setLoginClaimValue(loadUser.getLoginClaimValue());
        }
        this.registerSessionListener();
        // Must be read before the layout is set, because fillMobile uses it once the views are
        // bound.
        this.claimValue = this.getIntent().getStringExtra("claim_value_tag");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.sessionListener != null) {
            UserSessionManager.getInstance().removeListener(this.sessionListener);
            this.sessionListener = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.shouldFinish) {
            this.finish();
        }
    }
}
