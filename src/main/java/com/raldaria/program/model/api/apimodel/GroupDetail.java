/*
 * Holds the rule texts of a group project's detail and loads them with a JSON GET on "groups" with
 * the path "{groupLoanId}/detail". The load wraps the caller's listener. A null parsed body
 * becomes an error carrying the data-is-empty message, while real errors and completion are passed
 * on unchanged. Plain getters expose the parsed strings.
 */
package com.raldaria.program.model.api.apimodel;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.raldaria.net.api.ApiBaseManager;
import com.raldaria.net.api.ApiListener;
import com.raldaria.net.api.ApiParams;
import com.raldaria.net.api.GsonParser;
import com.raldaria.net.api.HeaderEntry;
import com.raldaria.program.R;
import com.raldaria.program.log.Logger;
import com.raldaria.program.model.api.core.ApiManager;

import java.util.Map;

/**
 * 项目信息 -- 项目详情
 */
public class GroupDetail {
    private final String TAG = "GroupDetail";
    private String groupLoanDetailId;
    private String groupLoanId;
    private String investRange;
    private String detailInfo;
    private String dueDateRule;
    private String interestDisperseRule;
    private String quitRule;
    private String feeRule;
    private String guaranteeRule;
    /**
     * Being transient, Gson leaves this field out when parsing a response into GroupDetail, so it
     * is only ever set by getApiManager.
     */
    transient ApiManager apiManager;

    private ApiManager getApiManager() {
        if (apiManager == null) {
            apiManager = new ApiManager();
        }
        return apiManager;
    }

    public String getDetailInfo() {
        return detailInfo;
    }

    /**
     * 加载项目详情
     */
    public String loadGroupDetail(final Context context, String groupLoanId, final ApiListener<GroupDetail> apiListener) {
        // A null id is only logged: no request is sent, the listener is never called, and null is
        // returned.
        if (groupLoanId == null) {
            Logger.error(TAG, "input params error: groupLoanId = " + groupLoanId);
            return null;
        } else {
            ApiParams params = new ApiParams();
            // For groupLoanId "42" the request path is "42/detail".
            params.setPath(groupLoanId + "/detail");
            ApiListener<GroupDetail> detailApiListener = new ApiListener<GroupDetail>() {
                @Override
                public void onComplete() {
                    super.onComplete();
                    if (apiListener != null) {
                        apiListener.onComplete();
                    }
                }

                @Override
                public void onSuccess(int statusCode, Map<String, HeaderEntry> headers, GroupDetail responseObject) {
                    // The base listener's handling runs first, and only then is the caller's
                    // listener told.
                    super.onSuccess(statusCode, headers, responseObject);
                    // A successful call with no parsed object is turned into an error with status
                    // 0, so the caller never gets a null detail through onSuccess. The real status
                    // code is dropped in that case.
                    if (apiListener != null && responseObject != null) {
                        apiListener.onSuccess(statusCode, headers, responseObject);
                    } else if (apiListener != null) {
                        apiListener.onError(0, headers,
                                new ApiErrorResponse(null, context.getString(R.string.api_error_data_is_empty)));
                    }
                }

                @Override
                public void onError(int statusCode, Map<String, HeaderEntry> headers, ApiErrorResponse apiErrorResponse) {
                    // Errors pass through with their original status, headers and response
                    // untouched.
                    super.onError(statusCode, headers, apiErrorResponse);
                    if (apiListener != null) {
                        apiListener.onError(statusCode, headers, apiErrorResponse);
                    }
                }
            };

            // The caller gets back whatever sendRequest returns, or null for the rejected-input
            // case above.
            return getApiManager().sendRequest(context, ApiBaseManager.RequestType.JsonGet, "groups", params, detailApiListener,
                    new GsonParser<GroupDetail>(new TypeToken<GroupDetail>() {
                    }));
        }
    }


    public String getInvestRange() {
        return investRange;
    }


    public String getDueDateRule() {
        return dueDateRule;
    }


    public String getInterestDisperseRule() {
        return interestDisperseRule;
    }


    public String getQuitRule() {
        return quitRule;
    }


    public String getFeeRule() {
        return feeRule;
    }


    public String getGuaranteeRule() {
        return guaranteeRule;
    }

}
