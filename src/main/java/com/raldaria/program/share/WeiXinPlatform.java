/*
 * Web page links are shared to WeChat through its SDK. The three public shareTo methods each pick
 * a WxScene and call shareWebpage. That method builds a WXMediaMessage from the URL, title,
 * description and an optional thumbnail, then sends it through the lazily created IWXAPI.
 * toWxScene turns the internal scene into the SDK's constant. isInstalled and isSupportApi let
 * ShareUtil decide which WeChat scenes to offer.
 */
package com.raldaria.program.share;

import android.graphics.Bitmap;

import com.raldaria.program.activities.LjsApplication;
import com.raldaria.program.log.Logger;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeiXinPlatform {

    /**
     * 微信分享的场景
     */
    enum WxScene {
        WX_SCENE_SESSION,
        WX_SCENE_FAVORITE,
        WX_SCENE_TIMELINE
    }

    private static WeiXinPlatform instance;
    private IWXAPI api;

    private WeiXinPlatform() {
    }

    /**
     * 将WxScene转换为微信api中的scene
     *
     * @param scene
     * @return
     */
    private int toWxScene(WxScene scene) {
        // Session is the starting value, so the default branch still sends to a chat. That branch
        // is reached only by a constant added without a case.
        int wxScene = SendMessageToWX.Req.WXSceneSession;

        switch (scene) {
            case WX_SCENE_SESSION:
                wxScene = SendMessageToWX.Req.WXSceneSession;
                break;
            case WX_SCENE_TIMELINE:
                wxScene = SendMessageToWX.Req.WXSceneTimeline;
                break;
            case WX_SCENE_FAVORITE:
                wxScene = SendMessageToWX.Req.WXSceneFavorite;
                break;
            default:
                Logger.error("WeiXinPlatform", "input scene error：" + scene);
                break;
        }

        return wxScene;
    }

    /**
     * 分享数据
     *
     * @param url
     * @param title
     * @param description
     * @param thumbBitmap
     * @param scene
     */
    private void shareWebpage(String url, String title, String description, Bitmap thumbBitmap, WxScene scene) {
        Logger.verbose("WeiXinPlatform", "shareData: url = " + url
                + ", title = " + title + ", description = " + description
                + ", thumbBitmap = " + thumbBitmap + ", scene = " + scene);
        WXWebpageObject webpageObject = new WXWebpageObject();
        // Only the URL goes into the page object; the title and description are set on the message
        // that wraps it.
        webpageObject.webpageUrl = url;

        WXMediaMessage msg = new WXMediaMessage(webpageObject);
        msg.title = title;
        msg.description = description;
        // A null thumbnail sends the message without thumbData.
        if (thumbBitmap != null) {
            // The image is forced to 150x150 and that copy is recycled after PNG encoding. If the
            // input is already 150x150, createScaledBitmap may return the same object, which is
            // the caller's and is not recycled.
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(thumbBitmap, 150, 150, true);
            msg.thumbData = BitmapUtil.bitmapToPngBytes(scaledBitmap, scaledBitmap != thumbBitmap);
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds becomes the transaction string.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = toWxScene(scene);
        getApi().sendReq(req);
    }

    public static WeiXinPlatform getInstance() {
        if (instance == null) {
            instance = new WeiXinPlatform();
        }
        return instance;
    }

    public IWXAPI getApi() {
        if (api == null) {
            // The API is created once with the application context, and later calls reuse it.
            api = WXAPIFactory.createWXAPI(LjsApplication.getAppContext(), "YOUR_WECHAT_APP_ID", true);
        }
        return api;
    }

    /**
     * 分享到会话窗口
     *
     * @param url
     * @param title
     * @param description
     * @param thumb
     */
    public void shareToSession(String url, String title, String description, Bitmap thumb) {
        shareWebpage(url, title, description, thumb, WxScene.WX_SCENE_SESSION);
    }

    /**
     * 分享到时间线
     *
     * @param url
     * @param title
     * @param description
     * @param thumb
     */
    public void shareToTimeline(String url, String title, String description, Bitmap thumb) {
        shareWebpage(url, title, description, thumb, WxScene.WX_SCENE_TIMELINE);
    }

    /**
     * 分享到收藏
     *
     * @param url
     * @param title
     * @param description
     * @param thumb
     */
    public void shareToFavorite(String url, String title, String description, Bitmap thumb) {
        shareWebpage(url, title, description, thumb, WxScene.WX_SCENE_FAVORITE);
    }

    /**
     * 检查微信是否安装
     *
     * @return
     */
    public boolean isInstalled() {
        return getApi().isWXAppInstalled();
    }

    /**
     * 获取当前微信版本是否支持分享到时间线
     *
     * @return
     */
    public boolean isSupportApi() {
        int wxSdkVersion = getApi().getWXAppSupportAPI();
        // Returns true when the installed WeChat reports an API level at or above the SDK's
        // timeline threshold. ShareUtil requires this only for the timeline scene.
        return wxSdkVersion >= Build.TIMELINE_SUPPORTED_SDK_INT;
    }

    public void register() {
        // Registers the same app id literal that was used to create the API instance.
        getApi().registerApp("YOUR_WECHAT_APP_ID");
    }
}
