/*
 * Handles the result of a single-loan investment for the invest activity, in the same way as the
 * group case. A non-null result reloads the user's assets, shows a toast with the creation time
 * and amount, and loads the new investment by its id. Errors show the default message. The agree
 * button is re-enabled on completion and on error, so a new submission is possible once the
 * request ends.
 */
package com.raldaria.program.activities.loan;

import com.raldaria.net.api.ApiListener;
import com.raldaria.net.api.HeaderEntry;
import com.raldaria.program.R;
import com.raldaria.program.format.DateFormatter;
import com.raldaria.program.model.api.apimodel.ApiErrorResponse;
import com.raldaria.program.model.api.apimodel.LoanInvest;

import java.util.Map;

class LoanInvestCallback extends ApiListener<LoanInvest> {
    final InvestActivity activity;

    LoanInvestCallback(InvestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        super.onComplete();
        activity.hideProgress();
        activity.agreeButton.setEnabled(true);
    }

    @Override
    public void onError(int statusCode, Map<String, HeaderEntry> headers, ApiErrorResponse error) {
        super.onError(statusCode, headers, error);
        activity.hideProgress();
        activity.showResponseErrorDefault(error);
        activity.agreeButton.setEnabled(true);
    }

    @Override
    public void onSuccess(int statusCode, Map<String, HeaderEntry> headers, LoanInvest data) {
        super.onSuccess(statusCode, headers, data);
        if (data != null) {

            //更新用户资产.
            activity.loadUserAsset();
            String title = activity.getString(R.string.msg_loan_invest_success_title);
            // The message is concatenated from the formatted creation time and the amount in its
            // string form, with no currency formatting applied here.
            String message = "您于" + DateFormatter.format(data.getCreateTime()) + "投资" + data
                .getAmount() + "元";
            activity.showToastMessage(title, message);
            activity.loadInvestment(data.getInvestmentId());
        }
    }
}
