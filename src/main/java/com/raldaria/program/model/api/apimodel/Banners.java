/*
 * Fetches the list from the "banners" resource and passes the caller only the banners of one type.
 * loadBanners wraps the caller's listener. Completion and errors are relayed unchanged, but on
 * success the paged result is replaced by the list that filterByCode builds. The ApiManager is
 * created on first use and then reused by this instance.
 */
package com.raldaria.program.model.api.apimodel;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.raldaria.net.api.ApiBaseManager;
import com.raldaria.net.api.ApiListener;
import com.raldaria.net.api.HeaderEntry;
import com.raldaria.net.api.ListResponseParser;
import com.raldaria.program.model.api.core.ApiManager;
import com.raldaria.program.model.api.core.PageResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Banners {
    private ApiManager apiManager;

    ApiManager getApiManager() {
        if (apiManager == null) {
            apiManager = new ApiManager();
        }
        return apiManager;
    }

    /**
     * Returns the load id from sendRequest. If the callback is null, the request still runs and
     * its results are dropped.
     */
    public String loadBanners(Context context, final String bannerType, final ApiListener<List<Banner>> callback) {
        ApiListener<PageResult<Banner>> listener = new ApiListener<PageResult<Banner>>() {
            @Override
            public void onComplete() {
                super.onComplete();
                if (callback != null) {
                    callback.onComplete();
                }
            }

            @Override
            public void onSuccess(int loadId, Map<String, HeaderEntry> headers, PageResult<Banner> response) {
                super.onSuccess(loadId, headers, response);
                if (callback != null) {
                    callback.onSuccess(loadId, headers, filterByCode(bannerType, response));
                }
            }

            @Override
            public void onError(int loadId, Map<String, HeaderEntry> headers, ApiErrorResponse error) {
                super.onError(loadId, headers, error);
                if (callback != null) {
                    callback.onError(loadId, headers, error);
                }
            }
        };

        // No params are passed, so ApiManager adds no offset or limit and the server's default
        // paging applies.
        return getApiManager().sendRequest(context, ApiBaseManager.RequestType.JsonGet, "banners", null, listener, new ListResponseParser<Banner>(new TypeToken<List<Banner>>() {
        }));
    }

    /**
     * Keeps the response order and returns an empty list, never null, when there is nothing to
     * keep. Banners without a type map or a "code" entry are skipped. For example, with bannerType
     * "HOME" only banners whose type code equals "HOME" remain.
     */
    List<Banner> filterByCode(String bannerType, PageResult<Banner> response) {
        ArrayList<Banner> banners = new ArrayList<>();
        if (response != null && response.getItems() != null) {
            for (Banner banner : response.getItems()) {
                if (banner.getType() != null && banner.getType().get("code") != null && banner.getType().get("code").equals(bannerType)) {
                    banners.add(banner);
                }
            }
        }
        return banners;
    }
}
