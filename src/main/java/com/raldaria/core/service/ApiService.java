/*
 * Declares what a request service supplies: URLs built from a request type, API name and
 * ApiParams, from a path with a query map, or signed with an HTTPS choice, plus an OkHttpClient.
 */
package com.raldaria.core.service;

import android.content.Context;

import com.raldaria.net.api.ApiBaseManager;
import com.raldaria.net.api.ApiParams;

import java.util.Map;

import okhttp3.OkHttpClient;

/**
 * 请求服务Api接口
 */
public interface ApiService {
    String buildApiUrl(ApiBaseManager.RequestType type, String api, ApiParams params);

    String buildUrl(String path, Map<String, String> query);

    String buildSignedUrl(boolean useHttps, String path, Map<String, String> query);

    OkHttpClient createHttpClient(Context context);

}
