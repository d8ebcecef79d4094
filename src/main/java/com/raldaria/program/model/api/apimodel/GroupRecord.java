/*
 * Holds one entry of a group project's activity feed: a mobile number, an amount and a time. It
 * builds a composite key for Identifiable and a money-formatted amount. A nested listener forwards
 * a paged result only when it holds at least one item, turning an empty or missing page into an
 * error.
 */
package com.raldaria.program.model.api.apimodel;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.raldaria.net.api.ApiListener;
import com.raldaria.net.api.HeaderEntry;
import com.raldaria.program.R;
import com.raldaria.program.format.NumberFormatter;
import com.raldaria.program.model.api.core.ApiManager;
import com.raldaria.program.model.api.core.Identifiable;
import com.raldaria.program.model.api.core.PageResult;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 项目信息 -- 项目动态
 */
public class GroupRecord implements Identifiable {
    private final String TAG = "GroupRecord";
    private String mobile;
    private BigDecimal amount;
    private Date createTime;
    transient ApiManager apiManager;

    @Override
    public String getKey() {
        // For mobile "138", amount 100.50 and a creation time, the key is "138-100.50-" followed
        // by the Date's toString text. A null mobile appears as "null". A null amount or
        // createTime throws NullPointerException.
        return mobile + "-" + amount.toString() + "-" + createTime.toString();
    }

    public String getMobile() {
        return mobile;
    }

    public String getFormattedAmount() {
        return NumberFormatter.formatMoney(amount);
    }

    public Date getCreateTime() {
        return createTime;
    }

    /**
     * 转发分页结果的回调，结果为空时报告错误
     */
    class PageListener extends ApiListener<PageResult<GroupRecord>> {
        /**
         * Both fields must be set by whoever creates the listener: callback receives the forwarded
         * events, and context is used only to build the empty-data message.
         */
        ApiListener callback;
        Context context;

        @Override
        public void onComplete() {
            super.onComplete();
            if (callback != null) {
                callback.onComplete();
            }
        }

        @Override
        public void onSuccess(int statusCode, Map<String, HeaderEntry> headers, PageResult<GroupRecord> pageResult) {
            super.onSuccess(statusCode, headers, pageResult);
            // A null page, null items or zero items all become an error. Unlike the GroupSummary
            // listeners, this one keeps the response's real status code.
            if (callback != null && pageResult != null && pageResult.getItems() != null && pageResult.getItems().size() > 0) {
                callback.onSuccess(statusCode, headers, pageResult);
            } else if (callback != null) {
                callback.onError(statusCode, headers, new ApiErrorResponse(null, context.getString(R.string.api_error_data_is_empty)));
            }
        }

        @Override
        public void onError(int statusCode, Map<String, HeaderEntry> headers, ApiErrorResponse apiErrorResponse) {
            super.onError(statusCode, headers, apiErrorResponse);
            if (callback != null) {
                callback.onError(statusCode, headers, apiErrorResponse);
            }
        }
    }

    /**
     * Captures the generic type List<GroupRecord> so Gson can parse a JSON array into that list.
     */
    class ListType extends TypeToken<List<GroupRecord>> {
    }
}
