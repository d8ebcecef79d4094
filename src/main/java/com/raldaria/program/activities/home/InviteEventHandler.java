/*
 * Bridge handler through which the web page in BannerContentActivity starts the invitation-code
 * share.
 */
package com.raldaria.program.activities.home;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

/**
 * 获取邀请码信息
 * ClassName:InviteEventHandler
 */
class InviteEventHandler implements BridgeHandler {
    final BannerContentActivity activity;

    InviteEventHandler(BannerContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handler(String data, CallBackFunction callback) {
        activity.shareInvitationCode();
    }
}
