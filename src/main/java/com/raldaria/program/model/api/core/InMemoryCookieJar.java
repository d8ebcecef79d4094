/*
 * Stores cookies in memory per host only, so they are lost when the process ends.
 */
package com.raldaria.program.model.api.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

final class InMemoryCookieJar implements CookieJar {
    private final HashMap<String, List<Cookie>> cookieStore = new HashMap<>();

    @Override public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        // Each response replaces that host's whole cookie list rather than merging with it.
        // Domain, path and expiry are not checked when cookies are loaded.
        cookieStore.put(url.host(), cookies);
    }

    @Override public List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> cookies = cookieStore.get(url.host());
        return cookies != null ? cookies : new ArrayList<Cookie>();
    }
}
