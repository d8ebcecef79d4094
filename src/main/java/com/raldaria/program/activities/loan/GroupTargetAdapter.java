/*
 * Binds GroupTarget items to list rows showing the type name, amount text, borrower name, contract
 * number and duration. Inflated views are reused through a holder kept in each view's tag. Unlike
 * the record and detail adapters, these rows keep the default enabled state.
 */
package com.raldaria.program.activities.loan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.raldaria.program.R;
import com.raldaria.program.model.api.apimodel.GroupTarget;

import java.util.List;

public class GroupTargetAdapter extends ArrayAdapter<GroupTarget> {
    private int layoutResId;

    public GroupTargetAdapter(Context context, int resource, List<GroupTarget> items) {
        super(context, resource, items);
        this.layoutResId = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupTarget item = getItem(position);
        GroupTargetViewHolder holder;
        // The five text views are looked up once per inflated view, and a recycled view gets its
        // holder back from the tag. The layout passed as resource must therefore contain all five
        // ids.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(layoutResId, null);
            holder = new GroupTargetViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.text_loan_target_item_name);
            holder.amountView = (TextView) convertView.findViewById(R.id.text_loan_target_item_amount_value);
            holder.loanerView = (TextView) convertView.findViewById(R.id.text_loan_target_item_loaner);
            holder.codeView = (TextView) convertView.findViewById(R.id.text_loan_target_item_code);
            holder.durationView = (TextView) convertView.findViewById(R.id.text_loan_target_item_duration);
            convertView.setTag(holder);
        } else {
            holder = (GroupTargetViewHolder) convertView.getTag();
        }

        // A null item leaves the recycled row's previous text. For a bound item, getType() is used
        // without a null check, so each target needs a type.
        if (item != null) {
            holder.nameView.setText(item.getType().getName());
            holder.amountView.setText(item.getAmountText());
            holder.loanerView.setText(item.getBorrowerName());
            holder.codeView.setText(item.getContractNumber());
            holder.durationView.setText("借款期限"+item.getDurationText());
        }
        return convertView;
    }

    class GroupTargetViewHolder {
        TextView nameView;
        TextView amountView;
        TextView loanerView;
        TextView codeView;
        TextView durationView;
    }
}
