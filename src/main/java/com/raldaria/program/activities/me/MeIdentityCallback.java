/*
 * Handles the response to MeIdentityActivity's identity submission. It hides the activity's
 * progress indicator when the request completes or fails. A failure is shown under the
 * identify-failed title. A success sets an OK result and closes the activity.
 */
package com.raldaria.program.activities.me;

import android.content.Intent;

import com.raldaria.net.api.ApiListener;
import com.raldaria.net.api.HeaderEntry;
import com.raldaria.program.R;
import com.raldaria.program.model.api.apimodel.ApiErrorResponse;

import java.util.Map;

class MeIdentityCallback extends ApiListener<String> {
    final MeIdentityActivity activity;

    MeIdentityCallback(MeIdentityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        super.onComplete();
        this.activity.hideProgress();
    }

    @Override
    public void onError(int statusCode, Map<String, HeaderEntry> headers, ApiErrorResponse error) {
        super.onError(statusCode, headers, error);
        this.activity.hideProgress();
        // The error is shown under the identify-failed title from the string resources.
        this.activity.showResponseError(this.activity.getString(R.string.msg_identify_failed_title), error);
    }

    @Override
    public void onSuccess(int statusCode, Map<String, HeaderEntry> headers, String item) {
        super.onSuccess(statusCode, headers, item);
        Intent intent = new Intent();
        // -1 matches Activity.RESULT_OK. The caller receives a success result with an empty
        // intent, and the activity then closes.
        this.activity.setResult(-1, intent);
        this.activity.finish();
    }
}
