/*
 * The QQ SDK's IUiListener is adapted to ShareCallback. Cancel, complete and error are forwarded
 * to the matching callback method, and the SDK's response and error details are dropped. A null
 * callback is allowed; the events are then only logged at info level, which prints only in
 * debuggable builds.
 */
package com.raldaria.program.share;

import com.raldaria.program.log.Logger;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * 腾讯分享监听
 */
public class BaseUiListener implements IUiListener {
    private ShareCallback callback;

    public BaseUiListener(ShareCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCancel() {
        Logger.info("BaseUiListener", "BaseUiListener: onCancel()");
        if(callback != null) {
            callback.onShareCancel();
        }
    }

    @Override
    public void onComplete(Object response) {
        Logger.info("BaseUiListener", "BaseUiListener: onComplete()");
        if(callback != null) {
            callback.onShareComplete();
        }
    }

    @Override
    public void onError(UiError error) {
        Logger.info("BaseUiListener", "BaseUiListener: onError()");
        if(callback != null) {
            callback.onShareError();
        }
    }
}
