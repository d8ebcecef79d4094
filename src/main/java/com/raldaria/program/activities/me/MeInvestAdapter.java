/*
 * Binds each Investment to one row view. The row shows the loan title, rate, date and principal
 * text, plus an investing label, an experience-gold icon and an amount colour that depend on the
 * investment's state. Rows are inflated once and then recycled. A ViewHolder kept in the view's
 * tag lets later calls skip the findViewById lookups.
 */
package com.raldaria.program.activities.me;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.raldaria.program.R;
import com.raldaria.program.model.api.apimodel.Investment;
import com.raldaria.program.format.DateFormatter;
import com.raldaria.program.format.NumberFormatter;

import java.util.List;

public class MeInvestAdapter extends ArrayAdapter<Investment> {
    private final String TAG = "MeInvestAdapter";

    private int layoutResId;

    public MeInvestAdapter(Context context, int resource, List<Investment> items) {
        super(context, resource, items);
        this.layoutResId = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Investment item = getItem(position);
        ViewHolder holder;

        if (convertView == null) {
            // Inflated without a parent, so the list does not apply the root's layout params from
            // the XML.
            convertView = LayoutInflater.from(getContext()).inflate(layoutResId, null);
            holder = new ViewHolder();

            holder.nameView = (TextView) convertView.findViewById(R.id.text_me_invest_item_name);
            holder.labelView = (TextView) convertView.findViewById(R.id.text_me_invest_item_label);
            holder.rateView = (TextView) convertView.findViewById(R.id.text_me_invest_item_rate);
            holder.dateView = (TextView) convertView.findViewById(R.id.text_me_invest_item_date);
            holder.amountView = (TextView) convertView.findViewById(R.id.text_me_invest_item_amount);
            holder.goldIconView = convertView.findViewById(R.id.image_me_invest_experience_gold_icon);

            convertView.setTag(holder);
        } else {
            // A recycled row must have been built by this method, because its tag is cast straight
            // to ViewHolder.
            holder = (ViewHolder) convertView.getTag();
        }

        // When getItem returns null, the views keep what they last showed, which on a recycled row
        // is an earlier item's data.
        if (item != null) {
            // label view
            if (item.getInvestingFlag() == null || !item.getInvestingFlag().equals("Y")) {
                // The label appears only when the investing flag is exactly "Y"; null or any other
                // value hides it and frees its space.
                holder.labelView.setVisibility(View.GONE);
            } else {
                holder.labelView.setText("投资中");
                holder.labelView.setVisibility(View.VISIBLE);
            }
            // name view
            holder.nameView.setText(item.getLoanTitle());
            // rate view
            holder.rateView.setText(item.getInterestRateText() + "%年化收益率");
            // date view
            holder.dateView.setText(DateFormatter.formatDate(item.getCreateTime()));
            // amount view
            holder.amountView.setText(NumberFormatter.formatMoney(item.getPrincipal()));
            // experience gold icon view
            if (item.isExperienceGold()) {
                holder.goldIconView.setVisibility(View.VISIBLE);
                // The icon switches between two images according to isInvesting, which is read
                // separately from the "Y" flag above.
                holder.goldIconView.setBackgroundResource(item.isInvesting() ?
                        R.mipmap.me_invest_cell_is_experience_gold_ :
                        R.mipmap.me_invest_cell_is_experience_gold);
            } else {
                // INVISIBLE rather than GONE keeps the icon's space, so rows without gold keep the
                // same layout.
                holder.goldIconView.setVisibility(View.INVISIBLE);
            }
            // amount view color
            ColorStateList colors = getContext().getResources().
                    getColorStateList(item.isInvesting() ?
                            R.color.me_invest_item_investing_amount :
                            R.color.me_invest_item_invested_amount);
            holder.amountView.setTextColor(colors);
        }

        return convertView;
    }

    class ViewHolder {
        TextView nameView;
        TextView labelView;
        TextView rateView;
        TextView dateView;
        TextView amountView;
        View goldIconView;
    }
}
