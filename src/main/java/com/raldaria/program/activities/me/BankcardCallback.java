/*
 * Routes the user to a bank card screen based on the result of the bank card request that
 * MeFragment.openBankcard starts, and hides that request's progress indicator once the request
 * finishes or fails.
 */
package com.raldaria.program.activities.me;

import com.raldaria.net.api.ApiListener;
import com.raldaria.net.api.HeaderEntry;
import com.raldaria.program.model.api.apimodel.ApiErrorResponse;
import com.raldaria.program.model.api.apimodel.Bankcard;

import java.util.Map;

class BankcardCallback extends ApiListener<Bankcard> {

    /**
     * Package-private so MeFragment can pass itself in. This field supplies the Context for the
     * screen to start and owns the progress indicator.
     */
    final MeFragment fragment;

    BankcardCallback(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete() {
        super.onComplete();
        // Hides the progress indicator that openBankcard showed before it sent the request.
        fragment.hideProgress();
    }

    @Override
    public void onError(int errorCode, Map<String, HeaderEntry> headers, ApiErrorResponse error) {
        super.onError(errorCode, headers, error);
        fragment.hideProgress();

        // Errors are only shown while the fragment is visible, so a hidden fragment gets no error
        // message.
        if (fragment.isVisible()) {
            fragment.showError(error);
        }
    }

    @Override
    public void onSuccess(int statusCode, Map<String, HeaderEntry> headers, Bankcard item) {
        super.onSuccess(statusCode, headers, item);
        // Only a non-null, verified card opens the bound-card screen. A null item or an unverified
        // card goes to MeBankcardActivity, which may receive null.
        if (item != null && item.isVerified()) {
            MeBoundBankcardActivity.start(fragment.rootView.getContext(), item);
        } else {
            MeBankcardActivity.start(fragment.rootView.getContext(), item);
        }
    }
}
