/*
 * Supplies the API service settings: base URLs chosen by an environment flag, URL building with
 * default query parameters, a shared in-memory cookie jar, and HTTP clients with 10-second
 * timeouts. It also keeps a static offset between the local and server clocks, written by
 * TimestampHeaderListener, from which getServerTime estimates the server time in seconds.
 */
package com.raldaria.program.model.api.core;

import android.content.Context;

import com.raldaria.net.api.ApiBaseManager;
import com.raldaria.net.api.ApiParams;
import com.raldaria.core.service.ApiService;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public class ServerConfig implements ApiService {
    // local clock minus server clock, in seconds
    private static long serverTimeOffset;
    static private CookieJar cookieJar = new InMemoryCookieJar();

    public static long getServerTimeOffset() {
        return serverTimeOffset;
    }

    public static void setServerTimeOffset(long offset) {
        serverTimeOffset = offset;
    }

    public static long getServerTime() {
        // Example: a local time of 1000100 s with an offset of 100 gives a server time of 1000000.
        return System.currentTimeMillis() / 1000 - getServerTimeOffset();
    }

    @Override
    public String buildApiUrl(ApiBaseManager.RequestType requestType, String method, ApiParams params) {
        // The assert runs only when assertions are enabled. Otherwise a null method ends up as
        // "null/" in the URL.
        assert method != null;
        String url;
        // isOnlineEnv returns true here, so the backup URL is reached only if a subclass overrides
        // it.
        if (isOnlineEnv()) {
            url = getApiUrl();
        } else {
            url = getBackupApiUrl();
        }
        // The method name is followed by "/" and then the params path. For example, method "loans"
        // with path "12" gives the base URL plus "loans/12".
        url += method + "/";

        if (params != null && params.getPath() != null) {
            url += params.getPath();
        }

        return url;
    }

    @Override
    public String buildUrl(String url, Map<String, String> additionalParams) {
        Map<String, String> queryParams = new HashMap<>();
        if (additionalParams != null) {
            queryParams.putAll(additionalParams);
        }
        // The defaults are put after the caller's map, so a caller's "from" value is overwritten
        // with "app".
        queryParams.putAll(new DefaultQueryParams(this));
        // HttpUrl.parse returns null for a URL it cannot parse, and newBuilder then throws a
        // NullPointerException.
        HttpUrl.Builder builder = HttpUrl.parse(url).newBuilder();
        return addQueryParams(builder, queryParams).build().toString();
    }

    private HttpUrl.Builder addQueryParams(HttpUrl.Builder builder, Map<String, String> queryParams) {
        if (queryParams != null) {
            for (String key : queryParams.keySet()) {
               builder.addQueryParameter(key, queryParams.get(key));
            }
        }
        return builder;
    }

    public String getAlternateSiteUrl(boolean isHtml) {
        String siteUrl = "https://www.staging-site.example/";
        return isHtml ? siteUrl + "h5/" : siteUrl;
    }

    public String getSiteUrl(boolean isHtml) {
        String siteUrl = System.getProperty("lending.site.url", "https://www.lending-site.example/");
        return isHtml ? siteUrl + "h5/" : siteUrl;
    }


    @Override
    public String buildSignedUrl(boolean isHtml, String resourceName, Map<String, String> additionalParams) {
        String siteUrl;
        if (isOnlineEnv()) {
            siteUrl = getSiteUrl(isHtml);
        } else {
            siteUrl = getAlternateSiteUrl(isHtml);
        }
        if (resourceName != null) {
            siteUrl += resourceName;
        }
        return buildUrl(siteUrl, additionalParams);
    }

    @Override
    public OkHttpClient createHttpClient(Context context) {
        // Every client built here shares the static cookie jar, so cookies saved from one client's
        // responses are sent by the others.
        return new OkHttpClient.Builder()
                .cookieJar(cookieJar)
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build();
    }


    public String getBackupApiUrl() {
        return "http://203.0.113.10:8090/";
    }

    public String getApiUrl() {
        return System.getProperty("lending.api.url", "https://www.lending-site.example/api/");
    }

    public Boolean isOnlineEnv() {
        return true;
    }
}
