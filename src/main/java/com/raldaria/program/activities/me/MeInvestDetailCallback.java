/*
 * Reports the outcome of a GroupTrades request to MeInvestDetailActivity. On success it shows a
 * message with the exit time, loan name and amount. On error it shows the default error display.
 * On completion it hides the progress indicator and closes the screen.
 */
package com.raldaria.program.activities.me;

import com.raldaria.net.api.ApiListener;
import com.raldaria.net.api.HeaderEntry;
import com.raldaria.program.model.api.apimodel.ApiErrorResponse;
import com.raldaria.program.model.api.apimodel.GroupTrades;
import com.raldaria.program.format.DateFormatter;

import java.util.Map;

class MeInvestDetailCallback extends ApiListener<GroupTrades> {
    final MeInvestDetailActivity investDetailActivity;
    MeInvestDetailCallback(MeInvestDetailActivity activity) {
        this.investDetailActivity = activity;
    }

    @Override
    public void onComplete() {
        super.onComplete();

        investDetailActivity.hideProgress();
        investDetailActivity.finish();
    }

    @Override
    public void onError(int statusCode, Map<String, HeaderEntry> headers, ApiErrorResponse errorResponse) {
        super.onError(statusCode, headers, errorResponse);

        investDetailActivity.hideProgress();
        investDetailActivity.showResponseErrorDefault(errorResponse);
    }

    @Override
    public void onSuccess(int statusCode, Map<String, HeaderEntry> headers, GroupTrades response) {
        super.onSuccess(statusCode, headers, response);

        // The loan name comes from the activity's investment field, so that field must be set
        // before this response arrives. The amount is the response's principalOut value joined
        // with the yuan suffix.
        String message = "您于" + DateFormatter.formatDateTime(response.getCreateTime()) +
                "成功退出" + investDetailActivity.investment.getLoanName() +
                ", 退出金额：" + response.getPrincipalOut() + "元";
        investDetailActivity.showFailureMessage(message);
    }
}
