/*
 * Receives a MeExperienceGold response and only passes each event to the base ApiListener, because
 * there is no callback to forward to. The user field has no constructor to set it and starts as
 * null.
 */
package com.raldaria.program.model.api.apimodel;

import com.raldaria.net.api.ApiListener;
import com.raldaria.net.api.HeaderEntry;

import java.util.Map;

class MeExperienceGoldListener extends ApiListener<MeExperienceGold> {
    User user;

    @Override
    public void onComplete() {
        super.onComplete();
    }

    @Override
    public void onError(int statusCode, Map<String, HeaderEntry> header, ApiErrorResponse errorResponse) {
        super.onError(statusCode, header, errorResponse);
    }

    @Override
    public void onSuccess(int statusCode, Map<String, HeaderEntry> header, MeExperienceGold experienceGold) {
        super.onSuccess(statusCode, header, experienceGold);
    }
}
