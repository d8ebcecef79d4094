/*
 * Finds, in a page of banks returned by the server, the one whose code matches the user's bound
 * card, and stores it on the recharge activity.
 */
package com.raldaria.program.activities.me;

import com.raldaria.net.api.ApiListener;
import com.raldaria.net.api.HeaderEntry;
import com.raldaria.program.R;
import com.raldaria.program.model.api.apimodel.ApiErrorResponse;
import com.raldaria.program.model.api.apimodel.Bank;
import com.raldaria.program.model.api.core.PageResult;

import java.util.Map;

class RechargeBankCallback extends ApiListener<PageResult<Bank>> {
    final MeRechargeActivity activity;
    RechargeBankCallback(MeRechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        super.onComplete();
    }

    @Override
    public void onSuccess(int id, Map<String, HeaderEntry> headers, PageResult<Bank> result) {
        super.onSuccess(id, headers, result);
        // A null result, null item list or empty list leaves activity.bank unchanged.
        if(result != null && result.getItems() != null && result.getItems().size() > 0) {
            // pick the bank that matches the bound card
            for(Bank item : result.getItems()) {
                // This reads activity.bankcard and its bank code, so the bound card must already
                // be set, as the bank card callback does, before this response arrives.
                if(activity.bankcard.getBankCode().getCode().equals(item.getCode())) {
                    // The first bank with a matching code wins; if none matches, activity.bank
                    // keeps its previous value.
                    activity.bank = item;
                    break;
                }
            }
        }
    }

    @Override
    public void onError(int id, Map<String, HeaderEntry> headers, ApiErrorResponse error) {
        super.onError(id, headers, error);

        // Errors are shown under the bank-card-failed title.
        activity.showResponseError(activity.getString(R.string.msg_bankcard_failed_title), error);
    }
}
