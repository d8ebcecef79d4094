/*
 * Loads the deposit record for the recharge result screen and shows its first entry.
 */
package com.raldaria.program.activities.me;

import com.raldaria.net.api.ApiListener;
import com.raldaria.net.api.HeaderEntry;
import com.raldaria.program.R;
import com.raldaria.program.model.api.apimodel.ApiErrorResponse;
import com.raldaria.program.model.api.apimodel.Deposit;
import com.raldaria.program.model.api.core.PageResult;

import java.util.Map;

class RechargeDetailDepositCallback extends ApiListener<PageResult<Deposit>> {
    final MeRechargeDetailActivity activity;
    RechargeDetailDepositCallback(MeRechargeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        super.onComplete();
        // Progress is hidden when the call completes.
        activity.hideProgress();
    }

    @Override
    public void onSuccess(int id, Map<String, HeaderEntry> headers, PageResult<Deposit> result) {
        super.onSuccess(id, headers, result);

        // Only the first item of the page is shown; a null result, null list or empty list leaves
        // the screen without a result.
        if(result != null && result.getItems() != null && result.getItems().size() > 0) {
            Deposit item = result.getItems().get(0);
            activity.showResult(item);
        }
    }

    @Override
    public void onError(int id, Map<String, HeaderEntry> headers, ApiErrorResponse error) {
        super.onError(id, headers, error);

        // On error, progress is hidden here too and the error is shown under the recharge-failed
        // title.
        activity.hideProgress();
        activity.showResponseError(activity.getString(R.string.msg_recharge_failed_title), error);
    }
}
