/*
 * Sends user feedback to the "feedbacks" resource as a JSON POST with the content, a fixed device
 * value and the user's auth header. Before sending, it checks for missing content and a missing
 * user. A failed check is reported through the same listener a network error would use, and no
 * request is made. The ApiManager is created on first use and reused by later calls on the same
 * instance.
 */
package com.raldaria.program.model.api.apimodel;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.raldaria.net.api.ApiBaseManager;
import com.raldaria.net.api.ApiListener;
import com.raldaria.net.api.ApiParams;
import com.raldaria.net.api.GsonParser;
import com.raldaria.program.R;
import com.raldaria.program.model.api.core.ApiManager;

public class Feedbacks {


    private transient ApiManager apiManager;

    private ApiManager getApiManager() {
        if (apiManager == null) {
            apiManager = new ApiManager();
        }
        return apiManager;
    }

    /**
     * 反馈意见
     */
    public String submitFeedback(Context context, User user, String content, final ApiListener<Feedback> apiListener) {

        // When both checks fail, the login message is the one reported, because it is assigned
        // last.
        String errorMessage = null;

        if (TextUtils.isEmpty(content)) {
            errorMessage = context.getString(R.string.api_error_feedback_missing_content);
        }

        if (user == null) {
            errorMessage = context.getString(R.string.api_error_feedback_need_logon);
        }

        if (errorMessage != null) {
            // A local validation failure is reported with status 0 and null headers, and the
            // method then returns null to show that nothing was sent.
            apiListener.onError(0, null, new ApiErrorResponse(null, errorMessage));
            return null;
        } else {
            ApiParams params = new ApiParams();
            params.getPostFields().put("content", content);
            params.getPostFields().put("device", "MOBILE");
            params.setHeaders(user.getAuthHeader());
            return getApiManager().sendRequest(context, ApiBaseManager.RequestType.JsonPost, "feedbacks",
                    params, apiListener, new GsonParser<Feedback>(new TypeToken<Feedback>() {
                    }));
        }
    }
}
