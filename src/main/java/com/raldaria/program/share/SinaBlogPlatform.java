/*
 * Sharing to Sina Weibo goes through its SDK. share builds a multi-message from the description,
 * the URL and an optional image, then sends it with the lazily created IWeiboShareAPI. isInstalled
 * decides availability from the package check alone, and register registers the app with the SDK
 * and logs the result.
 */
package com.raldaria.program.share;

import android.app.Activity;
import android.graphics.Bitmap;

import com.raldaria.program.activities.LjsApplication;
import com.raldaria.program.util.AppInstallChecker;
import com.raldaria.program.log.Logger;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

public class SinaBlogPlatform {
    private static SinaBlogPlatform instance;

    private IWeiboShareAPI shareApi;

    private SinaBlogPlatform() {
    }

    public static SinaBlogPlatform getInstance() {
        if (instance == null) {
            instance = new SinaBlogPlatform();
        }
        return instance;
    }

    /**
     * 构造分享的内容
     *
     * @return
     */
    private WeiboMultiMessage buildWeiboMessage(String url,
                                                String title,
                                                String description,
                                                Bitmap bitmap) {
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

        // 设置文字分享多媒体信息
        TextObject textObject = new TextObject();
        // The description and URL are joined with no separator, so "abc" and "xyz" give "abcxyz".
        // The title is not put into the message.
        textObject.text = description + url;
        weiboMessage.textObject = textObject;

        // 设置图片内容
        if (bitmap != null) {
            ImageObject imageObject = new ImageObject();
            // Scaling to 150x150 ignores the aspect ratio, and the caller's bitmap is not recycled
            // here. A null bitmap sends text only.
            bitmap = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
            imageObject.setImageObject(bitmap);
            weiboMessage.imageObject = imageObject;
        }

        return weiboMessage;
    }

    /**
     * 判断APP是否安装
     *
     * @return
     */
    private boolean isInstalledByPackage() {
        return AppInstallChecker.isAppInstalled(LjsApplication.getAppContext(), "com.sina.weibo");
    }

    public void share(Activity activity,
                      String url,
                      String title,
                      String description,
                      Bitmap bitmap) {
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // The current time in milliseconds becomes the request's transaction string.
        request.transaction = String.valueOf(System.currentTimeMillis());

        request.multiMessage = buildWeiboMessage(url, title, description, bitmap);

        getShareApi().sendRequest(activity, request);
    }

    public IWeiboShareAPI getShareApi() {
        if (shareApi == null) {
            try {
                // If creation throws, the stack trace is printed and the field stays null, so the
                // next call tries again.
                shareApi = WeiboShareSDK.createWeiboAPI(LjsApplication.getAppContext(), "YOUR_SINA_APP_KEY", true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return shareApi;
    }

    /**
     * 当前平台是否安装
     *
     * @return
     */
    public boolean isInstalled() {
        boolean isInstalled = getShareApi().isWeiboAppInstalled();
        // isInstalled and isSupported are only logged; the return value comes from the package
        // check alone.
        boolean isSupported = getShareApi().getWeiboAppSupportAPI() > 10351;
        boolean isInstalledByPackageName = isInstalledByPackage();

        Logger.verbose("SinaBlogPlatform",
                        "isInstalled = " + isInstalled + ", isSupported = " + isSupported + ", "
                        + "isInstalledByPackageName = " + isInstalledByPackageName);
        return isInstalledByPackageName;
    }

    public void register() {
        // The boolean result of registerApp is only logged.
        boolean registerApp = getShareApi().registerApp();
        Logger.verbose("SinaBlogPlatform", "Sina blog register: " + registerApp);
    }
}
