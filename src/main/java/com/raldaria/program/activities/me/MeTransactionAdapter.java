/*
 * Binds MeTransaction items to list rows with the holder pattern. A row is inflated and its four
 * text views are looked up once, then cached in a MeTransactionHolder set as the row tag and
 * reused when the row is recycled. Each bind fills the type, balance, creation time and a signed,
 * colored amount from the item.
 */
package com.raldaria.program.activities.me;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.raldaria.program.R;
import com.raldaria.program.format.DateFormatter;
import com.raldaria.program.model.api.apimodel.MeTransaction;

import java.util.List;

public class MeTransactionAdapter extends ArrayAdapter<MeTransaction> {

    private final String logTag = "MeTransactionAdapter";
    private int layoutResId;

    public MeTransactionAdapter(Context context, int layoutResId, List<MeTransaction> objects) {
        super(context, layoutResId, objects);
        this.layoutResId = layoutResId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MeTransaction item = getItem(position);
        MeTransactionHolder holder;
        if(convertView == null) {
            // Inflated without a parent, so the root's layout parameters are not taken from the
            // list; the list attaches the row itself.
            convertView = LayoutInflater.from(getContext()).inflate(layoutResId, null);
            holder = new MeTransactionHolder();
            holder.type = (TextView)convertView.findViewById(R.id.text_me_transaction_item_type);
            holder.balance = (TextView)convertView.findViewById(R.id.text_me_transaction_item_balance);
            holder.createTime = (TextView)convertView.findViewById(R.id.text_me_transaction_item_create_time);
            holder.amount = (TextView)convertView.findViewById(R.id.text_me_transaction_item_amount);
            convertView.setTag(holder);
        } else {
            holder = (MeTransactionHolder) convertView.getTag();
        }

        // A null item leaves a recycled row showing whatever the previous item put there.
        if(item != null) {
            // The business type name and the source text are joined with no separator.
            holder.type.setText(item.getBizType().getName() + item.getSourceText());
            // The balance label is followed by the balance and the coupon label with no separator
            // between them.
            holder.balance.setText(getContext().getString(R.string.common_balance) + item.getBalanceText() + item.getCouponLabel());
            holder.createTime.setText(DateFormatter.format(item.getCreateTime()));
            String line = "";
            // "IN" gets a plus sign and the in color, "OUT" a minus and the out color, anything
            // else no sign and the frozen color. Example: "IN" with an amount text of "100.00"
            // shows "+100.00".
            if(item.getFlag().getCode().equals("IN")) {
                line += "+";
                holder.amount.setTextColor(getContext().getResources().getColor(R.color.me_transaction_amount_in));
            }
            else if(item.getFlag().getCode().equals("OUT")) {
                line += "-";
                holder.amount.setTextColor(getContext().getResources().getColor(R.color.me_transaction_amount_out));
            }
            else {
                // A color is set on every branch, so a recycled row never keeps the color of an
                // earlier amount.
                holder.amount.setTextColor(getContext().getResources().getColor(R.color.me_transaction_amount_frozen));
            }
            // The amount text is appended after the sign, so an "OUT" amount of "20.00" shows
            // "-20.00".
            line += item.getAmountText();
            holder.amount.setText(line);
        }
        return convertView;
    }

    /**
     * Caches the four text views of one row, so findViewById runs only when a row is first
     * inflated.
     */
    class MeTransactionHolder {
        TextView type;
        TextView balance;
        TextView createTime;
        TextView amount;
    }
}
