/*
 * Handles the bankcard lookup that MeFragment runs before a withdrawal. On success it opens
 * MeWithdrawActivity with the card and the fragment's withdrawableAmount. On error it shows a
 * failure whose title comes from a string resource. Both paths check isVisible, so a fragment that
 * is no longer shown neither opens a screen nor shows an error.
 */
package com.raldaria.program.activities.me;

import com.raldaria.net.api.ApiListener;
import com.raldaria.net.api.HeaderEntry;
import com.raldaria.program.R;
import com.raldaria.program.model.api.apimodel.ApiErrorResponse;
import com.raldaria.program.model.api.apimodel.Bankcard;

import java.util.Map;

/**
 * Bankcard lookup before withdrawing. Progress is hidden on success and error, because onComplete
 * does not hide it.
 */
class OpenWithdrawCallback extends ApiListener<Bankcard> {

    final MeFragment fragment;

    OpenWithdrawCallback(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete() {
        // Only the base listener runs here, because the progress indicator is cleared in onSuccess
        // and onError.
        super.onComplete();
    }

    @Override
    public void onError(int errorCode, Map<String, HeaderEntry> headers, ApiErrorResponse error) {
        super.onError(errorCode, headers, error);
        // The indicator is hidden before the visibility check, so it is cleared even when the
        // fragment is no longer shown.
        fragment.hideProgress();

        if (fragment.isVisible()) {
            fragment.handleError(fragment.getString(R.string.msg_withdraw_failed_title), error);
        }
    }

    @Override
    public void onSuccess(int statusCode, Map<String, HeaderEntry> headers, Bankcard item) {
        super.onSuccess(statusCode, headers, item);
        fragment.hideProgress();
        if (fragment.isVisible()) {
            // Passes the last withdrawable amount from bindAssets. This is null if assets have
            // never loaded.
            MeWithdrawActivity.open(fragment.rootView.getContext(), fragment.withdrawableAmount, item);
        }
    }
}
