/*
 * Renders each profit record as a list row with loan name, principal, received date and received
 * interest, reusing recycled rows through a view holder.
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
import com.raldaria.program.model.api.apimodel.MeProfit;

import java.util.List;

public class ProfitAdapter extends ArrayAdapter<MeProfit> {

    private final String logTag = "MeProfitAdapter";
    /**
     * Kept so getView can inflate the row layout itself.
     */
    private int layoutResId;

    public ProfitAdapter(Context context, int resource, List<MeProfit> data) {
        super(context, resource, data);
        layoutResId = resource;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        MeProfit item = getItem(position);
        ProfitViewHolder holder;

        // A new row is inflated and its four text views are looked up once and cached in a holder
        // attached as the view's tag; a recycled row gets its holder back from the tag, so every
        // row passed in must have come from this adapter.
        if (null == convertView) {
            convertView = LayoutInflater.from(getContext()).inflate(layoutResId, null);
            holder = new ProfitViewHolder();

            holder.descriptionView = (TextView) convertView.findViewById(R.id.text_me_profit_item_description);
            holder.balanceView = (TextView) convertView.findViewById(R.id.text_me_profit_item_balance);
            holder.dateView = (TextView) convertView.findViewById(R.id.text_me_profit_item_date);
            holder.profitView = (TextView) convertView.findViewById(R.id.text_me_profit_item_profit);
            convertView.setTag(holder);
        } else {
            holder = (ProfitViewHolder) convertView.getTag();
        }
        // When getItem returns null the holder's views are not touched.
        if (item != null) {
            holder.descriptionView.setText(item.getLoanName());
            // The principal label and the amount are joined directly, e.g. the label followed by
            // 1000 gives the label then "1000".
            holder.balanceView.setText(getContext().getString(R.string.me_profit_principal)+item.getInvestmentAmount());
            holder.dateView.setText(DateFormatter.format(item.getReceivedDate()));
            // The interest is shown with a leading plus sign, e.g. 12.5 becomes "+12.5".
            holder.profitView.setText("+" + item.getReceivedInterest());
        }
        return convertView;
    }

    /**
     * Caches the four text views of one row so findViewById runs only when the row is first
     * inflated.
     */
    class ProfitViewHolder {
        TextView descriptionView;
        TextView balanceView;
        TextView dateView;
        TextView profitView;
    }
}
