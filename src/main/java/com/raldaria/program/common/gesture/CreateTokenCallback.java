/*
 * Receives the outcome of the token refresh started by createNewToken. That refresh runs after a
 * gesture is confirmed, after a gesture login passes, or after a password re-check. Success sets
 * gesture as the fast-login type and sends tracking actions. Completion hides the progress dialog,
 * stamps the local token time, marks the token valid and calls delayClearConsole; the handler that
 * clear reaches later runs tryFinish.
 */
package com.raldaria.program.common.gesture;

import android.text.TextUtils;

import com.raldaria.net.api.ApiListener;
import com.raldaria.net.api.HeaderEntry;
import com.raldaria.program.model.api.apimodel.ApiErrorResponse;
import com.raldaria.program.model.api.apimodel.User;
import com.raldaria.program.log.Logger;
import com.raldaria.program.login.FastLoginManager;
import com.raldaria.program.login.TokenManager;

import java.util.Map;

class CreateTokenCallback extends ApiListener<User> {

    final GestureActivity activity;

    CreateTokenCallback(GestureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        super.onComplete();
        activity.hideProgress();
        TokenManager.getInstance().setLocalTimeStamp(System.currentTimeMillis());
        TokenManager.getInstance().setStatus(true);
        activity.delayClearConsole();
    }

    @Override
    public void onError(int statusCode, Map<String, HeaderEntry> headers, ApiErrorResponse response) {
        super.onError(statusCode, headers, response);
        Logger.error("GestureActivity", "createNewToken error:" + response);
        activity.hideProgress();
        //token 验证失败, 需要登录
        if (!TextUtils.isEmpty(response.getCode()) &&
                (response.getCode().equals("identity.error.access_token_illegal") || response.getCode().equals("identity.error.password_illegal"))) {
            // Either of these two identity codes means the stored credentials were rejected. The
            // user is told the password changed and is asked for it again with loginOnly false, so
            // a passing check retries createNewToken.
            activity.showErrorMessage("您的密码有修改，需要重新登录");
            activity.showPasswordDialog(false);
        } else {
            //提示
            activity.showApiError(response);
        }
        // Runs after both branches so the console accepts a new pattern.
        activity.restoreConsole();
    }

    @Override
    public void onSuccess(int statusCode, Map<String, HeaderEntry> headers, User response) {
        super.onSuccess(statusCode, headers, response);
        Logger.verbose("GestureActivity", "createNewToken success");
        FastLoginManager.getInstance().setType(FastLoginManager.FastLoginType.GESTURE);
        // login_success is sent only when logging in, not while a new gesture is being set.
        if (!activity.settingMode) {
            activity.getEventLogger().sendAction("login_success");
        }
        activity.getEventLogger().sendAction("goto_my_account");
    }
}
