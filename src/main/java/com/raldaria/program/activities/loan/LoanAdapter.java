/*
 * Draws each loan summary row of the loan list: it reuses row views through a holder stored in the
 * view's tag, greys the row out when the loan is not open for funding, and fills the texts, tags
 * and circular progress. The holder remembers which loan id it last showed, so the progress bar
 * animates from zero only when a row starts showing a different loan, not on every redraw.
 */
package com.raldaria.program.activities.loan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.raldaria.program.R;
import com.raldaria.program.model.api.apimodel.LoanSummary;
import com.raldaria.program.view.common.CircularProgressBar;

import java.util.List;

public class LoanAdapter extends ArrayAdapter<LoanSummary> {

    /**
     * Layout inflated for each new row; the same id is also handed to ArrayAdapter.
     */
    private int resourceId;

    public LoanAdapter(Context context, int textViewResourceId, List<LoanSummary> objects) {
        super(context, textViewResourceId, objects);

        resourceId = textViewResourceId;
    }

    /**
     * Picks the enabled or disabled look from isFundingAvailable(): the two tags and the icon
     * button follow it, and the name, number and rate label take the dark or disabled text color
     * while the rate takes the light blue or disabled color. Both branches set every view, which a
     * recycled row needs, since it may still carry the previous loan's state.
     */
    private void applyEnabledStyle(LoanSummary loan, LoanViewHolder holder) {
        final int normalRate = getContext().getResources().getColor(R.color.blue_light_text);
        final int normalText = getContext().getResources().getColor(R.color.blue_dark_text);
        final int disabledText = getContext().getResources().getColor(R.color.common_loan_disable_text);
        int rateColor = normalRate, textColor = normalText;

        if (!loan.isFundingAvailable()) {
            //灰色色调
            holder.tagView.setEnabled(false);
            holder.secondTagView.setEnabled(false);
            holder.iconButton.setEnabled(false);

            textColor = disabledText;
            rateColor = disabledText;
        } else {
            //正常
            holder.tagView.setEnabled(true);
            holder.secondTagView.setEnabled(true);
            holder.iconButton.setEnabled(true);

            rateColor = normalRate;
            textColor = normalText;
        }
        holder.nameText.setTextColor(textColor);
        holder.noText.setTextColor(textColor);
        holder.rateText.setTextColor(rateColor);
        holder.rateLabelText.setTextColor(textColor);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LoanSummary loan = getItem(position);
        LoanViewHolder holder;
        View view;
        if (convertView == null) {
            view = LayoutInflater.from(getContext()).inflate(resourceId, null);
            holder = new LoanViewHolder();
            holder.nameText = (TextView) view.findViewById(R.id.text_loan_item_name);
            holder.noText = (TextView) view.findViewById(R.id.text_loan_item_no);
            holder.rateText = (TextView) view.findViewById(R.id.text_loan_item_rate);
            holder.rateLabelText = (TextView) view.findViewById(R.id.text_loan_item_rate_label);
            holder.durationText = (TextView) view.findViewById(R.id.text_loan_item_duration);
            holder.amountText = (TextView) view.findViewById(R.id.text_loan_item_amount);
            holder.tagView = (LoanCellTag) view.findViewById(R.id.loan_cell_tag);
            holder.secondTagView = (LoanCellTag) view.findViewById(R.id.loan_cell_tag_1);
            holder.iconButton = (Button) view.findViewById(R.id.image_loan_item_icon);
            holder.progressBar = (CircularProgressBar) view.findViewById(R.id.loan_raised_progress);
            // A new holder has no loan yet, so its first bind always animates.
            holder.lastLoanId = null;
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (LoanViewHolder) view.getTag();
        }

        // A null item leaves a recycled row showing its old content.
        if (loan != null) {
            applyEnabledStyle(loan, holder);
            // Animate only when this row now shows a different loan
            boolean shouldAnimateProgress = (holder.lastLoanId == null || !holder.lastLoanId.equals(loan.getLoanId()));

            holder.nameText.setText(loan.getType().getName());
            holder.noText.setText(loan.getLoanId());
            holder.tagView.setLabel(loan.getStatus().getName());
            holder.rateText.setText(loan.getInterestRateText());
            holder.durationText.setText("借款期限"+loan.getDurationText());
            holder.amountText.setText("借款金额"+loan.getAmountText());
            holder.iconButton.setText(loan.getStatus().getName());
            // Recorded after the animate decision above, so the next bind of this same loan sets
            // the progress without animation.
            holder.lastLoanId = loan.getLoanId();

            // With no sub type the second tag is hidden with GONE, so it takes no space in the
            // row.
            String subType = loan.getSubTypeDisplayName();
            if (subType != null) {
                holder.secondTagView.setLabel(subType);
                holder.secondTagView.setVisibility(View.VISIBLE);
            } else {
                holder.secondTagView.setVisibility(View.GONE);
            }

            // getProgressTier() is scaled to a whole percent and truncated by the cast, e.g. 0.456
            // gives 45 and 1.0 gives 100.
            int newProgress = (int) (loan.getProgressTier() * 100.0);
            if (shouldAnimateProgress) {
                // Reset to 0 first so a recycled bar does not show the previous loan's value
                // before the animation starts.
                holder.progressBar.setProgress(0);
                holder.progressBar.animateProgress(0, newProgress, null);
            } else {
                holder.progressBar.setProgress(newProgress);
            }
            holder.progressBar.setTitle(loan.getProgressLabel());
        }
        return view;
    }

    /**
     * Cached child views of one row plus the loan id that row last showed.
     */
    class LoanViewHolder {
        TextView nameText;
        TextView noText;
        TextView rateText;
        TextView rateLabelText;
        TextView durationText;
        TextView amountText;
        LoanCellTag tagView;
        LoanCellTag secondTagView;
        Button iconButton;
        CircularProgressBar progressBar;
        String lastLoanId;
    }
}
