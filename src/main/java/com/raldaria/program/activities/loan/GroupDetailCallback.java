/*
 * Fills the detail activity's icon rows from a GroupDetail response and then refreshes the adapter
 * that shows them. It writes into activity.iconItems and activity.iconAdapter, which the activity
 * owns and shares with IconTitleAdapter. The summary given at construction supplies the optional
 * interest-configuration row, so a null or empty text there drops that row. Progress is hidden
 * both on completion and on error.
 */
package com.raldaria.program.activities.loan;

import com.raldaria.net.api.ApiListener;
import com.raldaria.net.api.HeaderEntry;
import com.raldaria.program.R;
import com.raldaria.program.log.Logger;
import com.raldaria.program.model.api.apimodel.ApiErrorResponse;
import com.raldaria.program.model.api.apimodel.GroupDetail;
import com.raldaria.program.model.api.apimodel.GroupSummary;
import com.raldaria.program.model.api.apimodel.IconTitleContentModel;

import java.util.Map;

/**
 * Both fields are fixed at construction. If the activity later replaces its summary, this callback
 * still reads the one it was given.
 */
class GroupDetailCallback extends ApiListener<GroupDetail> {
    final GroupDetailActivity activity;
    final GroupSummary summary;

    GroupDetailCallback(GroupDetailActivity activity, GroupSummary summary) {
        this.activity = activity;
        this.summary = summary;
    }

    @Override
    public void onComplete() {
        super.onComplete();
        // This method and onError both hide the progress, so the indicator goes away whichever of
        // them the listener base calls.
        activity.hideProgress();

    }

    @Override
    public void onError(int statusCode, Map<String, HeaderEntry> headers, ApiErrorResponse error) {
        super.onError(statusCode, headers, error);
        activity.hideProgress();
        // Shows the activity's default message for the error and leaves the existing rows
        // untouched, without clearing them.
        activity.showResponseErrorDefault(error);
    }

    @Override
    public void onSuccess(int statusCode, Map<String, HeaderEntry> headers, GroupDetail data) {
        super.onSuccess(statusCode, headers, data);
        // The list is cleared before the null check. A null body therefore leaves it empty, with
        // no rows left over from an earlier response.
        activity.iconItems.clear();
        if(data!=null) {
            // Rows are added in a fixed order: product intro, invest range, the optional interest
            // configuration, due date, interest disbursement, quit, guarantee and fee rules. That
            // makes eight rows, or seven without the interest row. Content values go in as
            // returned and may be null; IconTitleAdapter draws such rows blank.
            IconTitleContentModel model = new IconTitleContentModel(R.mipmap.loan_cell_detail_prod_intro,
                    activity.getString(R.string.activity_loan_detail_product_intro),
                    data.getDetailInfo());
            activity.iconItems.add(model);
            model = new IconTitleContentModel(R.mipmap.loan_cell_detail_invest_range,
                    activity.getString(R.string.activity_loan_detail_invest_range),
                    data.getInvestRange());
            activity.iconItems.add(model);

            // The interest row is added only when the summary exists and its text is neither null
            // nor empty.
            if (summary != null && summary.getInterestRateConfigText() != null && !summary
                    .getInterestRateConfigText().isEmpty()) {
                model = new IconTitleContentModel(R.mipmap.loan_cell_detail_interest_config,
                        activity.getString(R.string.activity_loan_detail_interest_config),
                        summary.getInterestRateConfigText());
                activity.iconItems.add(model);
            }

            model = new IconTitleContentModel(R.mipmap.loan_cell_detail_due_date,
                    activity.getString(R.string.activity_loan_detail_date_rule),
                    data.getDueDateRule());
            activity.iconItems.add(model);
            model = new IconTitleContentModel(R.mipmap.loan_cell_detail_interest_dispense,
                    activity.getString(R.string.activity_loan_detail_disperse_rule),
                    data.getInterestDisperseRule());
            activity.iconItems.add(model);
            model = new IconTitleContentModel(R.mipmap.loan_cell_detail_quit,
                    activity.getString(R.string.activity_loan_detail_quit_rule), data.getQuitRule());
            activity.iconItems.add(model);
            model = new IconTitleContentModel(R.mipmap.loan_cell_detail_project,
                    activity.getString(R.string.activity_loan_detail_guarantee_rule),
                    data.getGuaranteeRule());
            activity.iconItems.add(model);
            model = new IconTitleContentModel(R.mipmap.loan_cell_detail_fee,
                    activity.getString(R.string.activity_loan_detail_fee_rule), data.getFeeRule());
            activity.iconItems.add(model);
            Logger.verbose("GroupDetailActivity", "detail size: " + activity.iconItems.size());
        }
        // The adapter is notified only after all rows are added, or after the clear alone.
        activity.iconAdapter.notifyDataSetChanged();


    }
}
