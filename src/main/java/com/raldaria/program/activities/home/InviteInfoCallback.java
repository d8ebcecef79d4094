/*
 * Handles the personal-info request made by shareInvitationCode: on success it opens the share
 * dialog with the user's invitation code, and on completion or error it hides the loading dialog
 * that shareInvitationCode showed.
 */
package com.raldaria.program.activities.home;

import com.raldaria.net.api.ApiListener;
import com.raldaria.net.api.HeaderEntry;
import com.raldaria.program.R;
import com.raldaria.program.activities.me.MeShareDialogActivity;
import com.raldaria.program.model.api.apimodel.ApiErrorResponse;
import com.raldaria.program.model.api.apimodel.PersonalInfo;
import com.raldaria.program.log.Logger;

import java.util.Map;

class InviteInfoCallback extends ApiListener<PersonalInfo> {
    final BannerContentActivity activity;

    InviteInfoCallback(BannerContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        super.onComplete();
        activity.hideProgress();
    }

    @Override
    public void onError(int statusCode, Map<String, HeaderEntry> headers, ApiErrorResponse errorResponse) {
        super.onError(statusCode, headers, errorResponse);
        activity.hideProgress();
        // The error is shown under a fixed failure title from the string resources.
        activity.showResponseError(activity.getString(R.string.msg_user_get_icode_failed_title), errorResponse);
    }

    @Override
    public void onSuccess(int statusCode, Map<String, HeaderEntry> headers, PersonalInfo personalInfo) {
        super.onSuccess(statusCode, headers, personalInfo);

        Logger.info("BannerContentActivity", "personalInfo: " + personalInfo);

        // The code comes from the fetched personal info and is handed to the share dialog together
        // with "invitation".
        MeShareDialogActivity.start(activity, personalInfo.getInvitationCode(), "invitation");
    }
}
