/*
 * A login request is routed to the screen that matches the saved quick-login type: the full login
 * screen for NONE, the gesture screen for GESTURE, and nothing for TOUCH_ID. Before choosing,
 * actionLogin compares the incoming claim value with the saved user. When they differ, it wipes
 * the old user's state and resets the type.
 */
package com.raldaria.program.login;

import android.content.Context;
import android.text.TextUtils;

import com.raldaria.program.activities.login.LoginActivity_;
import com.raldaria.program.common.gesture.GestureActivity;
import com.raldaria.program.log.Logger;
import com.raldaria.program.login.FastLoginManager.FastLoginType;
import com.raldaria.program.model.api.apimodel.User;

/**
 * 登录管理
 */
public class LoginManager {
    private static LoginManager instance;

    private LoginManager() {}

    public static LoginManager getInstance() {
        if(instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) {
                    instance = new LoginManager();
                }
            }
        }
        return instance;
    }

    public void launchLogin(Context context) {
        FastLoginType loginType = FastLoginManager.getInstance().getType();
        switch (loginType) {
            case NONE:
                LoginActivity_.start(context);
                break;
            case GESTURE:
                GestureActivity.start(context, false);
                break;
            case TOUCH_ID:
                break;
            // This branch runs only if a constant is added to FastLoginType without a case here,
            // since getType never returns null.
            default:
                Logger.error("LoginManager", "input fast login type error: " + loginType);
                break;
        }
    }

    public void actionLogin(Context context, String claimType, String claimValue) {
        Logger.debug("LoginManager", "actionLogin: claimType = " + claimType + ", claimValue = " + claimValue);

        // 登录的账号与已保存的用户不同时，清除原用户数据
        User user = User.loadUser();
        // Nothing is cleared when there is no saved user, or when the saved user has no claim
        // value; both count as a match.
        if(user != null && !TextUtils.isEmpty(user.getLoginClaimValue())
                && !user.getLoginClaimValue().equals(claimValue)) {
            // Setting NONE first makes clearUserData take its NONE branch, which also erases the
            // saved user. If GESTURE were still stored, only the token and gesture would be reset.
            FastLoginManager.getInstance().setType(FastLoginType.NONE);
            LogoutManager.getInstance().clearUserData();
        }

        // The type is read again after the possible reset, so a different account always ends up
        // on LoginActivity_ with its claim.
        FastLoginType loginType = FastLoginManager.getInstance().getType();
        switch (loginType) {
            case NONE:
                LoginActivity_.start(context, claimType, claimValue);
                break;
            case GESTURE:
                GestureActivity.start(context, false);
                break;
            case TOUCH_ID:
                break;
            default:
                Logger.error("LoginManager", "input fast login type error: " + loginType);
                break;
        }
    }
}
