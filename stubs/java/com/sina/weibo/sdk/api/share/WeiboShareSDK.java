// Stand-in for the Sina Weibo SDK 3.x (com.sina.weibo.sdk): no Maven registry serves it.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * No Weibo app is installed where this stand-in runs, so the API answers as it does without one.
 */
public class WeiboShareSDK {

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey, boolean isLoadLib) {
        return new IWeiboShareAPI() {
            @Override
            public boolean isWeiboAppInstalled() {
                // Fixed at false in this stub, even on a device with Weibo; the SDK checks whether
                // the Weibo app is actually installed.
                return false;
            }

            @Override
            public int getWeiboAppSupportAPI() {
                return 0;
            }

            @Override
            public boolean registerApp() {
                return false;
            }

            @Override
            public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request) {
                return false;
            }

            /**
             * Weibo sends its result back in the intent's "_weibo_resp_errcode" extra; any other
             * intent carries no response.
             */
            @Override
            public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
                if (intent == null || handler == null || !intent.hasExtra("_weibo_resp_errcode")) {
                    return false;
                }
                BaseResponse response = new BaseResponse();
                response.errCode = intent.getIntExtra("_weibo_resp_errcode", 0);
                handler.onResponse(response);
                return true;
            }
        };
    }
}
