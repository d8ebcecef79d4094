/*
 * Runs on the main thread and hands the decoded Bitmap, which may be null, to the listener's
 * onSuccess followed by onComplete.
 */
package com.raldaria.net.api;

import android.graphics.Bitmap;

import java.util.Map;

/* package */
class ImageCallbackTask implements Runnable {
    final ImageCallback owner;
    final int code;
    final Map headers;
    final Bitmap bitmap;

    ImageCallbackTask(ImageCallback owner, int code, Map headers, Bitmap bitmap) {
        this.owner = owner;
        this.code = code;
        this.headers = headers;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        this.owner.listener.onSuccess(code, headers, bitmap);
        this.owner.listener.onComplete();
    }
}
