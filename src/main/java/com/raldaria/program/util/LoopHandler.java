/*
 * Handler that forwards each message to a callback held only through a weak reference. A collected
 * or cleared callback makes incoming messages no-ops.
 */
package com.raldaria.program.util;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.lang.ref.WeakReference;

public class LoopHandler extends Handler {

    /**
     * A weak reference lets the callback's owner be collected while messages are still queued.
     */
    private final WeakReference<Handler.Callback> callbackRef;
    /**
     * -1 is the sentinel meaning no automatic repost.
     */
    private int noDelay = -1;

    private final int delayMillis;

    public LoopHandler(Handler.Callback cb) {
        callbackRef = new WeakReference<Handler.Callback>(cb);
        delayMillis = noDelay;
    }

    /**
     * Drops pending what-0 messages and clears the reference, so messages still in the queue are
     * ignored.
     */
    public void clearCallback() {
        this.removeMessages(0);
        callbackRef.clear();
    }

    public void sendDelayed(int what, long delay) {
        // Only what-0 messages are removed, whatever `what` is passed in.
        removeMessages(0);
        this.sendEmptyMessageDelayed(what, delay);
    }

    @Override
    public void handleMessage(Message msg) {
        Log.d("", "loophandle");
        final Handler.Callback cb = callbackRef.get();
        if (cb != null) {
            cb.handleMessage(msg);

            // The what-0 message is reposted only when delayMillis differs from the noDelay
            // sentinel.
            if (delayMillis != noDelay) {
                sendEmptyMessageDelayed(0, delayMillis);
            }
        }
    }
}
