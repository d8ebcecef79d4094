/*
 * Fills MeBankcardActivity's bank spinner from a paged bank list. onSuccess rebuilds the
 * activity's banks and bankNames lists, tells the adapter, then calls fillCard with the activity's
 * current bankcard. onComplete re-enables the spinner, and onError reports the error through the
 * activity's default handler.
 */
package com.raldaria.program.activities.me;

import com.raldaria.net.api.ApiListener;
import com.raldaria.net.api.HeaderEntry;
import com.raldaria.program.log.Logger;
import com.raldaria.program.model.api.apimodel.ApiErrorResponse;
import com.raldaria.program.model.api.apimodel.Bank;
import com.raldaria.program.model.api.core.PageResult;

import java.util.Map;

class BankListCallback extends ApiListener<PageResult<Bank>> {
    final MeBankcardActivity activity;

    BankListCallback(MeBankcardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        super.onComplete();
        // The spinner is re-enabled here rather than in onSuccess, which returns early on an empty
        // list.
        activity.bankSpinner.setEnabled(true);
    }

    @Override
    public void onSuccess(int statusCode, Map<String, HeaderEntry> headers, PageResult<Bank> response) {
        super.onSuccess(statusCode, headers, response);
        // A null or empty page returns before anything is cleared, so the previously listed banks
        // stay.
        if (response == null || response.getItems() == null || response.getItems().size() <= 0) {
            return;
        }
        // Both lists are cleared and refilled in the same loop, so index i in bankNames, which the
        // spinner shows, names the Bank at index i in banks.
        activity.banks.clear();
        activity.bankNames.clear();
        for (int i = 0; i < response.getItems().size(); i++) {
            Bank bank = response.getItems().get(i);
            activity.banks.add(bank);
            activity.bankNames.add(bank.getName());
        }

        activity.bankAdapter.notifyDataSetChanged();

        Logger.verbose("MeBankcardActivity", "bankNameList size: " + activity.bankNames.size() + "bankList size: " + activity.banks);

        // Runs last so that fillCard sees the rebuilt lists.
        activity.fillCard(activity.bankcard);
    }

    @Override
    public void onError(int statusCode, Map<String, HeaderEntry> headers, ApiErrorResponse error) {
        super.onError(statusCode, headers, error);
        activity.showResponseErrorDefault(error);
    }
}
