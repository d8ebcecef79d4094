/*
 * Relays a personal-info reply to a wrapped listener after the base listener processes each event.
 * A non-null PersonalInfo is forwarded as success. A null one becomes an error with requestId 0
 * and the localized empty-data message. Errors and completion pass through unchanged, and nothing
 * is forwarded without a wrapped listener.
 */
package com.raldaria.program.model.api.apimodel;

import android.content.Context;

import com.raldaria.net.api.ApiListener;
import com.raldaria.net.api.HeaderEntry;
import com.raldaria.program.R;

import java.util.Map;

class PersonalInfoCallback extends ApiListener<PersonalInfo> {

    final User owner;
    final ApiListener callback;
    final Context context;

    PersonalInfoCallback(User owner, ApiListener callback,Context context) {
        this.owner = owner;
        this.callback = callback;
        this.context = context;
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
        if (callback != null) {
            callback.onError(requestId, header, error);
        }
    }

    @Override
    public void onSuccess(int requestId, Map<String, HeaderEntry> header, PersonalInfo personalInfo) {
        super.onSuccess(requestId, header, personalInfo);
        if(this.callback != null) {
            if(personalInfo!=null) {
                callback.onSuccess(requestId, header, personalInfo);
            } else {
                // requestId is reported as 0 here, so listeners cannot match this error to the
                // original request id.
                callback.onError(0,header,new ApiErrorResponse(null, context.getString(R.string.api_error_data_is_empty)));
            }
        }
    }
}
