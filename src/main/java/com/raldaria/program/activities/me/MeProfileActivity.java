/*
 * A profile settings screen with rows for real-name verification, login password and login
 * protection, plus a mobile row that does nothing when tapped. onCreate binds the rows, then
 * loadData loads the stored user if none is set, requests that user's info with a callback holding
 * this activity, and registers a receiver for "goto_my_account". onDestroy unregisters that
 * receiver. onResume refreshes the fast-login status icon each time the screen returns, so a
 * change made on another screen shows up.
 */
package com.raldaria.program.activities.me;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldaria.program.R;
import com.raldaria.program.activities.BaseMeActivity;
import com.raldaria.program.model.api.apimodel.User;
import com.raldaria.program.model.api.apimodel.UserInfo;
import com.raldaria.program.log.Logger;
import com.raldaria.program.login.FastLoginManager;

public class MeProfileActivity extends BaseMeActivity implements View.OnClickListener {
    private final String TAG = "MeProfileActivity";

    /**
     * Package-visible, as are userInfo and authInfo. The callback and the real-name row read them;
     * userInfo and authInfo are not assigned anywhere in this class.
     */
    User user;
    UserInfo userInfo;

    UserInfo authInfo;

    private View realNameLayout, bindMobileLayout, loginPasswordLayout, protectLayout;
    //绑定的手机号
    TextView mobileText;

    private ImageView localAuthStatusImage;
    /**
     * Set only in registerReceiver, which is why onDestroy checks it for null before
     * unregistering.
     */
    private BroadcastReceiver accountReceiver;

    public static void start(Context context) {
        context.startActivity(new Intent(context, MeProfileActivity.class));
    }

    private void initViews() {
        //实名认证
        this.realNameLayout = findViewById(R.id.layout_me_profile_validation_real_name);
        //手机号码绑定
        this.bindMobileLayout = findViewById(R.id.layout_me_profile_bind_mobile);
        //登录密码设置
        this.loginPasswordLayout = findViewById(R.id.layout_me_profile_login_password);
        //登录保护设置
        this.protectLayout = findViewById(R.id.layout_me_profile_protect);

        this.mobileText = (TextView) findViewById(R.id.text_me_profile_mobile);
        this.localAuthStatusImage = (ImageView) findViewById(R.id.img_me_profile_local_auth_status);

        this.realNameLayout.setOnClickListener(this);
        this.bindMobileLayout.setOnClickListener(this);
        this.loginPasswordLayout.setOnClickListener(this);
        this.protectLayout.setOnClickListener(this);
    }

    private void loadData() {
        // A user that is already set is kept. Otherwise the stored user is loaded, and it may
        // still be null, in which case fetchUserInfo does nothing.
        if (this.user == null) {
            this.user = User.loadUser();
        }
        fetchUserInfo();
        registerReceiver();
    }

    private void registerReceiver() {
        this.accountReceiver = new ProfileFinishReceiver(this);
        // The receiver is registered under "goto_my_account" on getBroadcastHelper(), the same object
        // onDestroy unregisters from.
        getBroadcastHelper().register(this.accountReceiver, "goto_my_account");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_me_profile_validation_real_name:
                //实名认证
                MeIdentityActivity.start(this, 0, this.userInfo, this.authInfo);
                return;
            case R.id.layout_me_profile_bind_mobile:
                // The bind-mobile row has a listener, but tapping it does nothing.
                return;
            case R.id.layout_me_profile_login_password:
                //登陆密码设置
                MeResetPasswordActivity.start(this);
                return;
            case R.id.layout_me_profile_protect:
                //登陆保护设置;
                MeAuthProtectActivity.start(this);
                return;
            default:
                // Any other view id only reaches here if this listener is attached somewhere else,
                // and it is just logged.
                Logger.error(TAG, "error view: " + v.getId());
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_profile);
        initViews();
        loadData();
    }

    private void fetchUserInfo() {
        if (this.user != null) {
            // The loading dialog is shown only when a request is actually sent.
            showLoadingDialog();
            this.user.getUserInfo(this, new ProfileUserInfoCallback(this));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.localAuthStatusImage.setImageResource(FastLoginManager.getInstance().getIconRes());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.accountReceiver != null) {
            getBroadcastHelper().unregister(this.accountReceiver);
        }
    }
}
