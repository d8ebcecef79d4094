// Stand-in for the Tencent QQ open SDK (com.tencent.tauth): no Maven registry serves it.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * No QQ app is installed where this stand-in runs, so a share fails as it does without QQ.
 */
public class Tencent {
    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        // Ignores activity and params and never starts QQ; the SDK opens QQ's share screen with
        // them.
        if (listener != null) {
            listener.onError(new UiError(-6, "QQ is not installed", null));
        }
    }

    /**
     * Hands a share result that QQ returned to the listener: cancelled, done or failed.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (listener == null) {
            return false;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel();
        } else if (resultCode == Activity.RESULT_OK) {
            listener.onComplete(data);
        } else {
            listener.onError(new UiError(resultCode, "share failed", null));
        }
        return true;
    }
}
