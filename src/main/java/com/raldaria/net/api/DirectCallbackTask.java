/*
 * Runs on the main thread and gives the DirectCallback's listener the parser's result, then
 * onComplete. DirectCallback creates this task only when that listener is non-null.
 */
package com.raldaria.net.api;

import android.util.Pair;

import java.util.Map;

/* package */
class DirectCallbackTask implements Runnable {
    final DirectCallback owner;
    final int code;
    final Map headers;
    final Pair result;

    DirectCallbackTask(DirectCallback owner, int code, Map headers, Pair result) {
        this.owner = owner;
        this.code = code;
        this.headers = headers;
        this.result = result;
    }

    @Override
    public void run() {
        this.owner.listener.onSuccess(this.code, this.headers, this.result.second);
        this.owner.listener.onComplete();
    }
}
