package com.raldaria.program.activities.me;

import com.raldaria.net.api.ApiListener;
import com.raldaria.net.api.HeaderEntry;
import com.raldaria.program.R;
import com.raldaria.program.model.api.apimodel.ApiErrorResponse;
import com.raldaria.program.model.api.apimodel.UserAsset;

import java.util.Map;

/**
 * Handles the asset request that MeFragment.refreshData sends. On success, it binds the result
 * through bindAssets. On completion or failure, it ends the pull-to-refresh through
 * stopRefreshing. A failure is also shown under the user-failed title while the fragment is
 * visible.
 */
class UserAssetCallback extends ApiListener<UserAsset> {

    final MeFragment fragment;

    UserAssetCallback(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete() {
        super.onComplete();
        // Ends the refresh and re-enables the views that refreshData disabled.
        fragment.stopRefreshing();
    }

    @Override
    public void onError(int errorCode, Map<String, HeaderEntry> headers, ApiErrorResponse error) {
        super.onError(errorCode, headers, error);
        // Also ends the refresh here, so the views are re-enabled on failure as well.
        fragment.stopRefreshing();
        if (fragment.isVisible()) {
            fragment.handleError(fragment.getString(R.string.msg_user_failed_title), error);
        }
    }

    @Override
    public void onSuccess(int statusCode, Map<String, HeaderEntry> headers, UserAsset item) {
        super.onSuccess(statusCode, headers, item);
        // A null item keeps the previously cached strings, because bindAssets only overwrites them
        // for a non-null asset.
        fragment.bindAssets(item);
    }
}
