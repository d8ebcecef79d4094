/*
 * Builds the grid of share targets and sends a chosen target to ShareUtil. init turns a bit mask
 * into a static default list of up to six entries, each with an id, icon, title and whether
 * ShareUtil reports the platform installed. getVisibleList then copies the installed entries into
 * a second static list that callers read. An entry's id picks its position in the icon and title
 * arrays and also the scene used by share, so the flags, the arrays and the switch cases must stay
 * in the same order. getVisibleList has nothing to return until init has run.
 */
package com.raldaria.program.model.api.apimodel;

import android.app.Activity;
import android.content.Context;

import com.raldaria.program.R;
import com.raldaria.program.log.Logger;
import com.raldaria.program.share.ShareCallback;
import com.raldaria.program.share.ShareScene;
import com.raldaria.program.share.ShareUtil;

import java.util.ArrayList;
import java.util.List;

public class ShareGridViewModel {

    /**
     * Bit i of a mask selects the entry with id i; ALL is 0x3F, the six low bits 0x01 through 0x20
     * together, so it enables every entry.
     */
    public static int SHARE_PLATFORM_MAP_ALL = 0x3F;                      // 所有平台
    public static int SHARE_PLATFORM_MAP_SINA = 0x01;                     // 新浪微博
    /**
     * Each later flag doubles the one before: SINA 0x01, WX_SESSION 0x02, WX_TIMELINE 0x04, QQ
     * 0x08, EMAIL 0x10, SMS 0x20.
     */
    public static int SHARE_PLATFORM_MAP_WX_SESSION = SHARE_PLATFORM_MAP_SINA << 1; // 微信好友
    public static int SHARE_PLATFORM_MAP_WX_TIMELINE = SHARE_PLATFORM_MAP_WX_SESSION << 1; // 微信朋友圈
    public static int SHARE_PLATFORM_MAP_QQ = SHARE_PLATFORM_MAP_WX_TIMELINE << 1;   // QQ
    public static int SHARE_PLATFORM_MAP_EMAIL = SHARE_PLATFORM_MAP_QQ << 1;       // 邮件
    public static int SHARE_PLATFORM_MAP_SMS = SHARE_PLATFORM_MAP_EMAIL << 1;      // 短信

    private static String TAG = ShareGridViewModel.class.getSimpleName();

    /**
     * Indexed by entry id, in the same order as the flags and as the cases in share.
     */
    private static int[] imgResArray = new int[] {R.mipmap.me_share_sina_blog,
            R.mipmap.me_share_wx_session, R.mipmap.me_share_wx_timeline,
            R.mipmap.me_share_qq, R.mipmap.me_share_email, R.mipmap.me_share_sms};

    private static int[] textTitleArray = new int[] {R.string.me_share_sina_blog,
            R.string.me_share_wx_session, R.string.me_share_wx_timeline,
            R.string.me_share_qq, R.string.me_share_email, R.string.me_share_sms};

    private int imgResId;
    private String textTitle;

    private int id;

    /**
     * Set from ShareUtil's install check when the entry is built; getVisibleList keeps only
     * entries where it is true.
     */
    private boolean isShow = false;  // 是否显示

    /**
     * Rebuilt by each init; holds every entry the mask enables, whether installed or not.
     */
    private static List<ShareGridViewModel> defaultListData =
            new ArrayList<ShareGridViewModel>();  // 默认数据

    /**
     * The single list instance that getVisibleList returns; its contents are replaced in place on
     * each call, so references callers already hold change too.
     */
    private static List<ShareGridViewModel> listData =
            new ArrayList<ShareGridViewModel>();   // 真实数据

    public ShareGridViewModel(boolean isShow, int id, int imgResId, String textTitle) {
        this.isShow = isShow;
        this.id = id;
        this.imgResId = imgResId;
        this.textTitle = textTitle;
    }

    /**
     * Ids 0..5 map to the share scenes; any other id is only logged. Exceptions are caught here,
     * printed and reported to the callback as an error.
     */
    public static void share(Activity activity, int id, ShareContent shareContent, ShareCallback shareCallback) {
        Logger.verbose(TAG, "id = " + id + ", " + "share content: " + shareContent);

        try {
            // These ids are the ones buildDefaultList gives each entry, so getId of a grid item
            // can be passed straight in.
            switch (id) {
                case 0: {
                    ShareUtil.getInstance().shareTo(activity, ShareScene.SHARE_SCENE_SINA_BLOG,
                            shareContent, shareCallback);
                    break;
                }

                case 1: {
                    ShareUtil.getInstance().shareTo(activity, ShareScene.SHARE_SCENE_WX_SESSION,
                            shareContent, shareCallback);
                    break;
                }

                case 2: {
                    ShareUtil.getInstance().shareTo(activity, ShareScene.SHARE_SCENE_WX_TIMELINE,
                            shareContent, shareCallback);
                    break;
                }

                case 3: {
                    ShareUtil.getInstance().shareTo(activity, ShareScene.SHARE_SCENE_TENCENT_QQ,
                            shareContent, shareCallback);
                    break;
                }

                case 4: {
                    ShareUtil.getInstance().shareTo(activity, ShareScene.SHARE_SCENE_EMAIL,
                            shareContent, shareCallback);
                    break;
                }

                case 5: {
                    ShareUtil.getInstance().shareTo(activity, ShareScene.SHARE_SCENE_SMS,
                            shareContent, shareCallback);
                    break;
                }
                default: {
                    Logger.error(TAG, "input id error: " + id);
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            if (shareCallback != null) {
                shareCallback.onShareError();
            }
        }
    }

    /**
     * Building the list and registering platforms share one try block, so an exception while
     * building skips registration; exceptions are only printed, never rethrown.
     */
    public static void init(Context context, int showShareFlag) {
        try {
            buildDefaultList(context, showShareFlag);
            // 注册第三方平台
            ShareUtil.getInstance().registerPlatforms();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: showShareFlag 0x12 has the WX_SESSION (0x02) and EMAIL (0x10) bits, giving two
     * entries with ids 1 and 4; a flag of 0 leaves the list empty. Entries are added in id order.
     */
    private static void buildDefaultList(Context context, int showShareFlag) {
        if (null != defaultListData) {
            defaultListData.clear();

            if (0 != (SHARE_PLATFORM_MAP_SINA & showShareFlag)) {
                // isInstalled is queried only here, so the visible list reflects install state as
                // of the last init.
                defaultListData.add(new ShareGridViewModel(ShareUtil.getInstance().isInstalled(ShareScene.SHARE_SCENE_SINA_BLOG),
                        0, imgResArray[0], context.getString(textTitleArray[0])));
            }

            if (0 != (SHARE_PLATFORM_MAP_WX_SESSION & showShareFlag)) {
                defaultListData.add(new ShareGridViewModel(ShareUtil.getInstance().isInstalled(ShareScene.SHARE_SCENE_WX_SESSION),
                        1, imgResArray[1], context.getString(textTitleArray[1])));
            }

            if (0 != (SHARE_PLATFORM_MAP_WX_TIMELINE & showShareFlag)) {
                defaultListData.add(new ShareGridViewModel(ShareUtil.getInstance().isInstalled(ShareScene.SHARE_SCENE_WX_TIMELINE),
                        2, imgResArray[2], context.getString(textTitleArray[2])));
            }

            if (0 != (SHARE_PLATFORM_MAP_QQ & showShareFlag)) {
                defaultListData.add(new ShareGridViewModel(ShareUtil.getInstance().isInstalled(ShareScene.SHARE_SCENE_TENCENT_QQ),
                        3, imgResArray[3], context.getString(textTitleArray[3])));
            }

            if (0 != (SHARE_PLATFORM_MAP_EMAIL & showShareFlag)) {
                defaultListData.add(new ShareGridViewModel(ShareUtil.getInstance().isInstalled(ShareScene.SHARE_SCENE_EMAIL),
                        4, imgResArray[4], context.getString(textTitleArray[4])));
            }

            if (0 != (SHARE_PLATFORM_MAP_SMS & showShareFlag)) {
                defaultListData.add(new ShareGridViewModel(ShareUtil.getInstance().isInstalled(ShareScene.SHARE_SCENE_SMS),
                        5, imgResArray[5], context.getString(textTitleArray[5])));
            }
        }
    }

    public static List<ShareGridViewModel> getVisibleList() {
        try {
            // When the default list is empty, listData is not cleared and is returned with
            // whatever it held before.
            if (null != listData && null != defaultListData && defaultListData.size() > 0) {
                listData.clear();

                // Filtering keeps the default order, and both lists hold the same entry objects.
                for (int i = 0; i < defaultListData.size(); i++) {
                    if (defaultListData.get(i).isShow) {
                        listData.add(defaultListData.get(i));
                    }
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return listData;
    }

    public int getId() {
        return id;
    }

    public int getImgResId() {
        return imgResId;
    }

    public String getTextTitle() {
        return textTitle;
    }
}
