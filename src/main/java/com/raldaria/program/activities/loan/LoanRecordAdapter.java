/*
 * Draws the rows of a loan's record list, each showing the contact, amount text and creation time
 * text of one record, and reuses row views through a holder kept in each view's tag. Rows are
 * display-only: every position reports itself as disabled.
 */
package com.raldaria.program.activities.loan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.raldaria.program.R;
import com.raldaria.program.model.api.apimodel.LoanRecord;

import java.util.List;

public class LoanRecordAdapter extends ArrayAdapter<LoanRecord> {

    private final String tag = "GroupRecordAdapter";
    private int resourceId;

    public LoanRecordAdapter(Context context, int textViewResourceId, List<LoanRecord> objects) {
        super(context, textViewResourceId, objects);

        resourceId = textViewResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LoanRecord record = getItem(position);
        LoanRecordViewHolder holder;
        View view;
        // Only a freshly inflated row looks up its text views; a recycled row reuses the holder it
        // already carries.
        if (convertView == null) {
            view = LayoutInflater.from(getContext()).inflate(resourceId, null);
            holder = new LoanRecordViewHolder();
            holder.investorText = (TextView) view.findViewById(R.id.text_loan_record_item_investor);
            holder.amountText = (TextView) view.findViewById(R.id.text_loan_record_item_amount);
            holder.timeText = (TextView) view.findViewById(R.id.text_loan_record_item_time);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (LoanRecordViewHolder) view.getTag();
        }

        // A null record leaves a recycled row showing the previous record's text.
        if (record != null) {
            holder.investorText.setText(record.getContact());
            holder.amountText.setText(record.getAmountText());
            holder.timeText.setText(record.getCreateTimeText());
        }
        return view;
    }

    @Override
    public boolean isEnabled(int position) {
        // Returning false for every position means a ListView neither selects these rows nor
        // delivers item clicks for them.
        return false;
    }

    class LoanRecordViewHolder {
        TextView investorText;
        TextView amountText;
        TextView timeText;
    }
}
