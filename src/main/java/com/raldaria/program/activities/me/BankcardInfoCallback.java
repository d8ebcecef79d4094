/*
 * Loads the user's claim list for MeBankcardActivity and checks the identity state of the User
 * passed in. When that user is not identity-verified, a confirm dialog is shown whose OK and
 * cancel listeners, BindIdentityOkListener and BindIdentityCancelListener, read the activity and
 * the user back out of this callback. Independently of that, the IDNAME claim in the response
 * fills the activity's name view. Progress is hidden in onComplete and again in onError.
 */
package com.raldaria.program.activities.me;

import com.raldaria.net.api.ApiListener;
import com.raldaria.net.api.HeaderEntry;
import com.raldaria.program.R;
import com.raldaria.program.model.api.apimodel.ApiErrorResponse;
import com.raldaria.program.model.api.apimodel.User;
import com.raldaria.program.model.api.apimodel.UserInfo;
import com.raldaria.program.model.api.core.PageResult;
import com.raldaria.program.util.DialogHelper;

import java.util.Map;

class BankcardInfoCallback extends ApiListener<PageResult<UserInfo>> {

    final MeBankcardActivity activity;
    /**
     * Kept so that the dialog listeners read claims from the same user that onSuccess checked.
     */
    final User user;

    BankcardInfoCallback(MeBankcardActivity activity, User user) {
        this.activity = activity;
        this.user = user;
    }

    @Override
    public void onComplete() {
        super.onComplete();
        activity.hideProgress();
    }

    @Override
    public void onSuccess(int statusCode, Map<String, HeaderEntry> headers, PageResult<UserInfo> response) {
        super.onSuccess(statusCode, headers, response);

        // Showing the dialog does not stop the method, so the name below is still filled in.
        if(!user.isIdentityVerified()) {
            DialogHelper.showConfirmDialog(activity,
                activity.getString(R.string.common_kindly_reminder),
                activity.getString(R.string.me_bind_identity_prompt),
                activity.getString(R.string.me_bind_identity_button_ok),
                activity.getString(R.string.me_bind_identity_button_cancel),
                new BindIdentityOkListener(this),new BindIdentityCancelListener(this)
            );
        }

        if (response == null || response.getItems() == null || response.getItems().size() <= 0) {
            return;
        }
        for (int i = 0; i < response.getItems().size(); ++i) {
            UserInfo claim = response.getItems().get(i);
            // Only the IDNAME claim type is handled, and any other type passes through the switch
            // with no effect.
            switch (claim.getType()) {
                case "IDNAME":
                    activity.nameView.setText(claim.getValue());
                    break;
            }
        }
    }
	
    @Override
    public void onError(int statusCode, Map<String, HeaderEntry> headers, ApiErrorResponse error) {
        super.onError(statusCode, headers, error);
        activity.hideProgress();
        activity.showResponseError(activity.getString(R.string.msg_user_failed_title), error);
    }
}
