/*
 * Draws a loan's repayment rows with recycled views: every row but the last is titled by its
 * period, and the last row is titled with the total amount label. Every row shows the total amount
 * text and the remaining principal label, and no row is enabled.
 */
package com.raldaria.program.activities.loan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.raldaria.program.R;
import com.raldaria.program.model.api.apimodel.LoanRepayment;

import java.util.List;

public class LoanRepaymentAdapter extends ArrayAdapter<LoanRepayment> {

    private int resourceId;

    public LoanRepaymentAdapter(Context context, int textViewResourceId, List<LoanRepayment> objects) {
        super(context, textViewResourceId, objects);

        resourceId = textViewResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LoanRepayment repayment = getItem(position);
        LoanRepaymentViewHolder holder;
        View view;
        if (convertView == null) {
            view = LayoutInflater.from(getContext()).inflate(resourceId, null);
            holder = new LoanRepaymentViewHolder();
            holder.titleText = (TextView) view.findViewById(R.id.text_loan_repayment_title);
            holder.amountText = (TextView) view.findViewById(R.id.text_loan_repayment_amount);
            holder.descriptionText = (TextView) view.findViewById(R.id.text_loan_repayment_description);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (LoanRepaymentViewHolder) view.getTag();
        }

        if (repayment != null) {
            // Only the final row gets the total label. Example: with four items, positions 0 to 2
            // show their period text and position 3 shows the total label; a single item is titled
            // with the total label.
            if (position < getCount() - 1) {
                holder.titleText.setText(repayment.getPeriodText());
            } else {
                holder.titleText.setText(repayment.getTotalAmountLabel());
            }
            holder.amountText.setText(repayment.getTotalAmountText());
            holder.descriptionText.setText(repayment.getRemainingPrincipalLabel());
        }
        return view;
    }

    @Override
    public boolean isEnabled(int position) {
        // Disabled rows are neither clickable nor selectable in a ListView.
        return false;
    }

    class LoanRepaymentViewHolder {
        TextView titleText;
        TextView amountText;
        TextView descriptionText;
    }
}
