// Stand-in for the Sina Weibo SDK 3.x (com.sina.weibo.sdk): no Maven registry serves it.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;

public interface IWeiboShareAPI {
    boolean isWeiboAppInstalled();

    int getWeiboAppSupportAPI();

    boolean registerApp();

    boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request);

    boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler);
}
