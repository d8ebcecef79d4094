/*
 * Handles the user's bound bank card for recharge: with a card it stores and shows it, enables
 * submitting and fetches the recharge limit; with none it asks the user to bind one.
 */
package com.raldaria.program.activities.me;

import com.raldaria.net.api.ApiListener;
import com.raldaria.net.api.HeaderEntry;
import com.raldaria.program.R;
import com.raldaria.program.model.api.apimodel.ApiErrorResponse;
import com.raldaria.program.model.api.apimodel.Bankcard;
import com.raldaria.program.util.DialogHelper;

import java.util.Map;

class RechargeBankcardCallback extends ApiListener<Bankcard> {
    final MeRechargeActivity activity;
    RechargeBankcardCallback(MeRechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        super.onComplete();
    }

    @Override
    public void onError(int id, Map<String, HeaderEntry> headers, ApiErrorResponse error) {
        super.onError(id, headers, error);

        activity.showResponseError(activity.getString(R.string.msg_recharge_failed_title), error);
    }

    @Override
    public void onSuccess(int id, Map<String, HeaderEntry> headers, Bankcard result) {
        // A null result means no card is bound.
        super.onSuccess(id, headers, result);
        if(result != null) {
            // The card is stored before showBankCard and fetchRechargeLimit run, so both see it.
            activity.bankcard = result;
            activity.showBankCard();
            // Submitting is enabled only once a card is known.
            activity.submitButton.setEnabled(true);
            activity.fetchRechargeLimit();
        } else {
            // The confirm dialog's OK listener opens the bank card screen and cancel leaves
            // recharge; both listeners reach the activity through this callback, and the recharge
            // screen finishes after either choice.
            DialogHelper.showConfirmDialog(activity,
                    activity.getString(R.string.common_kindly_reminder),
                    activity.getString(R.string.pay_no_card_prompt),
                    activity.getString(R.string.pay_bind_card_button_ok),
                    activity.getString(R.string.pay_bind_card_button_cancel),
                    new BindCardOkClickListener(this),
                    new BindCardCancelListener(this));
        }
    }
}
