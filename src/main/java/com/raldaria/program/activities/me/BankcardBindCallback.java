/*
 * Reacts to a bank card bind request made from MeBankcardActivity. On success the returned
 * Bankcard is not used and the activity closes through finishWithResult. On failure the error is
 * shown under the bank card failure title string and the activity stays open.
 */
package com.raldaria.program.activities.me;

import com.raldaria.net.api.ApiListener;
import com.raldaria.net.api.HeaderEntry;
import com.raldaria.program.R;
import com.raldaria.program.model.api.apimodel.ApiErrorResponse;
import com.raldaria.program.model.api.apimodel.Bankcard;

import java.util.Map;

class BankcardBindCallback extends ApiListener<Bankcard> {
    final MeBankcardActivity activity;

    BankcardBindCallback(MeBankcardActivity activity){
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        super.onComplete();
    }

    @Override
    public void onSuccess(int statusCode, Map<String, HeaderEntry> headers, Bankcard response) {
        super.onSuccess(statusCode, headers, response);
        // No progress is hidden here, so finishWithResult is the only step taken on success.
        activity.finishWithResult();
    }

    @Override
    public void onError(int statusCode, Map<String, HeaderEntry> headers, ApiErrorResponse error) {
        super.onError(statusCode, headers, error);
        activity.showResponseError(activity.getString(R.string.msg_bankcard_failed_title), error);
    }
}
