/*
 * This is the single entry point for sharing. shareTo and isInstalled switch on a ShareScene and
 * hand the work to the matching platform singleton. Scenes map one to one onto platforms, except
 * the three WeChat scenes, which all use WeiXinPlatform and differ only in the target they pass.
 * registerPlatforms registers only the SDK-backed platforms whose apps are present.
 */
package com.raldaria.program.share;

import android.app.Activity;

import com.raldaria.program.log.Logger;
import com.raldaria.program.model.api.apimodel.ShareContent;

/**
 * 第三方平台分享工具
 */
public class ShareUtil {
    private static ShareUtil instance;

    private ShareUtil() {}

    public static ShareUtil getInstance() {
        if (instance == null) {
            synchronized (ShareUtil.class) {
                if(instance == null) {
                    instance = new ShareUtil();
                }
            }
        }
        return instance;
    }

    /**
     * 分享到...
     *
     * @param activity
     * @param scene
     * @param content
     * @param callback
     */
    public void shareTo(Activity activity, ShareScene scene, ShareContent content, ShareCallback callback) {
        Logger.verbose("ShareUtil","ShareTo:  scene = " + scene + ", share content = " + content);
        // content must not be null, because every branch reads its fields. Sina and WeChat get the
        // Bitmap thumbnail, QQ gets the thumbnail URL, and SMS and email get no image. Only QQ is
        // given the callback, so for every other scene the callback is never called from here.
        switch (scene) {
            case SHARE_SCENE_SINA_BLOG:
                SinaBlogPlatform.getInstance().share(activity, content.getUrl(), content.getTitle()
                        , content.getDescription(), content.getThumbBmp());
                break;
            case SHARE_SCENE_WX_SESSION:
                WeiXinPlatform.getInstance().shareToSession(content.getUrl(), content.getTitle()
                        , content.getDescription(), content.getThumbBmp());
                break;
            case SHARE_SCENE_WX_FAVORITE:
                WeiXinPlatform.getInstance().shareToFavorite(content.getUrl(), content.getTitle()
                        , content.getDescription(), content.getThumbBmp());
                break;
            case SHARE_SCENE_WX_TIMELINE:
                WeiXinPlatform.getInstance().shareToTimeline(content.getUrl(), content.getTitle()
                        , content.getDescription(), content.getThumbBmp());
                break;
            case SHARE_SCENE_TENCENT_QQ:
                TencentPlatform.getInstance().share(activity, content.getUrl(), content.getTitle()
                        , content.getDescription(), content.getThumbBmpUrl(), callback);
                break;
            case SHARE_SCENE_SMS:
                SmsPlatform.getInstance().share(activity, content.getUrl(), content.getTitle()
                        , content.getDescription());
                break;
            case SHARE_SCENE_EMAIL:
                EmailPlatform.getInstance().share(activity, content.getUrl(), content.getTitle()
                        , content.getDescription());
                break;
            // This branch runs only for a constant added to ShareScene without a case. A null
            // scene throws NullPointerException at the switch instead.
            default:
                Logger.error("ShareUtil", "input scene error: " + scene);
                break;
        }
    }

    /**
     * 某个场景是否支持
     *
     * @param scene
     * @return
     */
    public boolean isInstalled(ShareScene scene) {
        // installed starts as false, so any scene without a matching case is reported as not
        // installed.
        boolean installed = false;
        switch (scene) {
            case SHARE_SCENE_SINA_BLOG:
                installed = SinaBlogPlatform.getInstance().isInstalled();
                break;
            case SHARE_SCENE_WX_SESSION:
            case SHARE_SCENE_WX_FAVORITE:
                installed = WeiXinPlatform.getInstance().isInstalled();
                break;
            case SHARE_SCENE_WX_TIMELINE:
                // The timeline scene also needs a WeChat version that supports timeline sharing.
                // The non-short-circuit & means isSupportApi is called even when WeChat is absent.
                installed = WeiXinPlatform.getInstance().isInstalled()
                        & WeiXinPlatform.getInstance().isSupportApi();
                break;
            case SHARE_SCENE_TENCENT_QQ:
                installed = TencentPlatform.getInstance().isInstalled();
                break;
            case SHARE_SCENE_SMS:
                // SMS is treated as available on every device and is not checked.
                installed = true;
                break;
            case SHARE_SCENE_EMAIL:
                installed = EmailPlatform.getInstance().isInstalled();
                break;
            default:
                Logger.error("ShareUtil", "input scene error: " + scene);
                break;
        }
        Logger.verbose("ShareUtil", "scene: " + scene + ", isInstalled: " + installed);
        return installed;
    }

    /**
     * 注册应用
     */
    public void registerPlatforms() {
        // Each SDK platform registers only when its app is found; SMS and email have nothing to
        // register.
        if (SinaBlogPlatform.getInstance().isInstalled()) {
            SinaBlogPlatform.getInstance().register();
        }

        if (WeiXinPlatform.getInstance().isInstalled()) {
            WeiXinPlatform.getInstance().register();
        }

        if (TencentPlatform.getInstance().isInstalled()) {
            TencentPlatform.getInstance().register();
        }

    }
}
