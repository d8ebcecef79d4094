/*
 * Handles the personal info request that MeFragment sends. A successful result is stored in the
 * fragment's personalInfo field. That field is what lets the red packet and invite grid entries
 * work, and it stops refreshes from requesting it again.
 */
package com.raldaria.program.activities.me;

import com.raldaria.net.api.ApiListener;
import com.raldaria.net.api.HeaderEntry;
import com.raldaria.program.model.api.apimodel.ApiErrorResponse;
import com.raldaria.program.model.api.apimodel.PersonalInfo;
import com.raldaria.program.log.Logger;

import java.util.Map;

class PersonalInfoCallback extends ApiListener<PersonalInfo> {

    final MeFragment fragment;

    PersonalInfoCallback(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete() {
        super.onComplete();
    }

    @Override
    public void onError(int errorCode, Map<String, HeaderEntry> headers, ApiErrorResponse error) {
        super.onError(errorCode, headers, error);
        // The error is only shown while the fragment is visible.
        if (fragment.isVisible()) {
            fragment.showError(error);
        }
    }

    @Override
    public void onSuccess(int statusCode, Map<String, HeaderEntry> headers, PersonalInfo item) {
        super.onSuccess(statusCode, headers, item);
        // A null item is stored as is, which leaves those grid entries inert and makes the next
        // refresh request personal info again.
        fragment.personalInfo = item;
        Logger.info("MeFragment", "personalInfo: " + fragment.personalInfo);
    }
}
