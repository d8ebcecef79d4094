package com.raldaria.program.activities.me;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

/**
 * JavaScript bridge entry for the invite page. The data is ignored and the callback function is
 * never invoked; the event opens the share screen.
 */
class InviteFriendBridgeHandler implements BridgeHandler {
    final MeInviteFriendActivity activity;
    InviteFriendBridgeHandler(MeInviteFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        activity.openShareIfNeeded();
    }
}
