/*
 * Receives the user-info response for the profile screen: it stores name and id-number claims on
 * the activity and shows the mobile claim.
 */
package com.raldaria.program.activities.me;

import com.raldaria.net.api.ApiListener;
import com.raldaria.net.api.HeaderEntry;
import com.raldaria.program.R;
import com.raldaria.program.model.api.apimodel.ApiErrorResponse;
import com.raldaria.program.model.api.apimodel.UserInfo;
import com.raldaria.program.model.api.core.PageResult;

import java.util.Map;

class ProfileUserInfoCallback extends ApiListener<PageResult<UserInfo>> {
    final MeProfileActivity activity;
    ProfileUserInfoCallback(MeProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        super.onComplete();
        // Progress is hidden once the call completes.
        activity.hideProgress();
    }

    @Override
    public void onSuccess(int id, Map<String, HeaderEntry> headers, PageResult<UserInfo> result) {
        super.onSuccess(id, headers, result);
        // The claims come from activity.user, not from the result argument, so activity.user must
        // already hold the claims when this runs.
        activity.userInfo = activity.user.getClaimInfo("IDNAME");
        activity.authInfo = activity.user.getClaimInfo("IDNUMBER");

        UserInfo info = activity.user.getClaimInfo("MOBILE");
        // A missing MOBILE claim leaves the mobile text as it was.
        if(info != null) {
            activity.mobileText.setText(info.getValue());
        }
    }

    @Override
    public void onError(int id, Map<String, HeaderEntry> headers, ApiErrorResponse error) {
        super.onError(id, headers, error);

        // The error path hides progress itself as well, then shows the error under the user-failed
        // title.
        activity.hideProgress();

        activity.showResponseError(activity.getString(R.string.msg_user_failed_title), error);
    }
}
