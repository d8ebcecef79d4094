/*
 * Acts as the first step of a two-step submission. After its own request succeeds, it ignores the
 * reply text and calls owner.submitIdNumber with the stored context, the identity card number and
 * the same wrapped listener. An error from the first step is forwarded and stops the chain. The
 * onComplete of this first step is also relayed to the wrapped listener.
 */
package com.raldaria.program.model.api.apimodel;

import android.content.Context;

import com.raldaria.net.api.ApiListener;
import com.raldaria.net.api.HeaderEntry;

import java.util.Map;

class SubmitIdNumberCallback extends ApiListener<String> {

    final User owner;
    final Context context;
    final String identityCardNum;
    final ApiListener callback;

    SubmitIdNumberCallback(User owner, Context context, String
            identityCardNum, ApiListener callback) {
        this.owner=owner;
        this.context=context;
        this.identityCardNum=identityCardNum;
        this.callback = callback;
    }

    @Override
    public void onComplete() {
        super.onComplete();
        if (callback != null) {
            callback.onComplete();
        }
    }

    @Override
    public void onError(int requestId, Map<String, HeaderEntry> header, ApiErrorResponse error) {
        super.onError(requestId, header, error);
        if(callback != null) {
            callback.onError(requestId, header, error);
        }
    }

    @Override
    public void onSuccess(int requestId, Map<String, HeaderEntry> header, String reply) {
        super.onSuccess(requestId, header, reply);

        owner.submitIdNumber(context, identityCardNum, callback);
    }
}
