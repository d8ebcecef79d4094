/*
 * Delivers a parsed success on the main thread in a fixed order. The manager's response listener
 * gets the raw JSON first, then the ApiListener gets the parser's object and onComplete, and last
 * the manager's onComplete.
 */
package com.raldaria.net.api;

import android.util.Pair;

import com.google.gson.JsonElement;

import java.util.Map;

/* package */
class ParsingCallbackTask implements Runnable {
    final ParsingCallback owner;
    final int code;
    final Map headers;
    final Pair result;

    ParsingCallbackTask(ParsingCallback owner, int code, Map headers, Pair result) {
        this.owner = owner;
        this.code = code;
        this.headers = headers;
        this.result = result;
    }

    @Override
    public void run() {
        this.owner.manager.notifySuccess(this.code, this.headers, (JsonElement) this.result.first);
        // Without a listener only the two manager notifications fire. result.second may be null
        // when parsing failed.
        if (this.owner.listener != null) {
            this.owner.listener.onSuccess(this.code, this.headers, this.result.second);
            this.owner.listener.onComplete();
        }
        this.owner.manager.notifyComplete(this.code, this.headers, (JsonElement) this.result.first);
    }
}
