/*
 * Links are shared to QQ through the Tencent SDK. share packs the URL, title, summary and image
 * URL into a Bundle and passes it to shareToQQ with a listener that wraps the caller's callback.
 * The SDK instance is created on first use, either by register or by the first share. QQ counts as
 * installed when any one of several package names is found.
 */
package com.raldaria.program.share;

import android.app.Activity;
import android.os.Bundle;

import com.raldaria.program.activities.LjsApplication;
import com.raldaria.program.util.AppInstallChecker;
import com.raldaria.program.log.Logger;
import com.tencent.tauth.Tencent;

/**
 * 腾讯QQ分享平台
 */
public class TencentPlatform {
    /**
     * The order only affects which package is checked first, because isInstalled stops at the
     * first one found.
     */
    private static final String[] PACKAGE_NAMES = new String[]{
            "com.tencent.mobileqq",
            "com.tencent.qqlite",
            "com.tencent.minihd.qq",
            "com.tencent.mobileqqi",
            "com.tencent.qq.kddi"
    };

    private static TencentPlatform instance;
    private Tencent tencentApi;

    private TencentPlatform() {
    }

    /**
     * Values go into the Bundle as given; a null argument is stored as a null entry.
     */
    private Bundle buildParams(String targetUrl, String title, String summary, String imageUrl) {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("targetUrl", targetUrl);
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("imageUrl", imageUrl);

        return params;
    }

    public static TencentPlatform getInstance() {
        if (instance == null) {
            instance = new TencentPlatform();
        }

        return instance;
    }

    private Tencent getTencentApi() {
        if (tencentApi == null) {
            tencentApi = Tencent.createInstance("YOUR_QQ_APP_ID", LjsApplication.getAppContext());
        }

        return tencentApi;
    }

    /**
     * Wraps the callback it is handed, so each share's result goes to its own sheet. A null
     * callback yields a null listener.
     */
    public BaseUiListener buildListener(ShareCallback shareCallback) {
        return shareCallback == null ? null : new BaseUiListener(shareCallback);
    }

    /**
     * 分享到qq
     *
     * @param activity
     * @param url
     * @param title
     * @param description
     */
    public void share(Activity activity,
                      String url,
                      String title,
                      String description,
                      String imageUrl,
                      ShareCallback shareCallback) {
        Bundle params = buildParams(url, title, description, imageUrl);
        // When the callback is null, the SDK receives a null listener.
        getTencentApi().shareToQQ(activity, params, buildListener(shareCallback));
    }

    public boolean isInstalled() {
        boolean installed = false;
        for (String packageName : PACKAGE_NAMES) {
            if (AppInstallChecker.isAppInstalled(LjsApplication.getAppContext(), packageName)) {
                installed = true;
                break;
            }
        }

        Logger.verbose("TencentPlatform", "isInstalled: " + installed);
        return installed;
    }

    public void register() {
        // 创建腾讯api实例
        getTencentApi();
    }
}
