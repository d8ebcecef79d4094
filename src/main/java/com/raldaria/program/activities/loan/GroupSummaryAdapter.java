/*
 * Binds GroupSummary items to list rows: label tag, name, rate text, duration, minimum amount and
 * an icon loaded asynchronously. A row is greyed out and disabled when its item is below the
 * minimum investment. Each holder records the loan id it currently shows. The icon callback made
 * on each bind compares its own id against that, so an icon that arrives after the view was
 * recycled for another item is dropped.
 */
package com.raldaria.program.activities.loan;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldaria.net.api.ApiListener;
import com.raldaria.net.api.ImageLoader;
import com.raldaria.program.R;
import com.raldaria.program.model.api.apimodel.GroupSummary;

import java.util.List;

public class GroupSummaryAdapter extends ArrayAdapter<GroupSummary> {

    final String tag = getClass().getName();
    private int layoutResId;

    /**
     * Context handed to ImageLoader.loadImage; it is the same context passed to the base adapter.
     */
    Context context;

    public GroupSummaryAdapter(Context context, int resource, List<GroupSummary> items) {
        super(context, resource, items);
        this.layoutResId = resource;
        this.context = context;
    }

    /**
     * Colors are read from resources on every bind. Below-minimum items get the disable color on
     * the name, rate label and rate, and have the button and both tags disabled. Both branches set
     * the enabled state, so a recycled view never keeps the previous item's enabled state.
     */
    private void applyItemState(GroupSummary data, GroupSummaryViewHolder holder) {
        int enableRateColor = getContext().getResources()
                .getColor(R.color.blue_light_text);
        int enableContentColor = getContext().getResources()
                .getColor(R.color.blue_dark_text);
        int disableColor = getContext().getResources()
                .getColor(R.color.common_loan_disable_text);
        int titleColor = enableContentColor;
        int rateColor = enableRateColor;
        if (data.isBelowMinInvest()) {
            titleColor = disableColor;
            rateColor = disableColor;
            holder.investButton.setEnabled(false);
            holder.tagView.setEnabled(false);
            holder.secondTagView.setEnabled(false);
        } else {
            holder.investButton.setEnabled(true);
            holder.tagView.setEnabled(true);
            holder.secondTagView.setEnabled(true);
        }

        holder.nameView.setTextColor(titleColor);
        holder.rateLabelView.setTextColor(titleColor);
        holder.rateView.setTextColor(rateColor);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        GroupSummary item = getItem(position);

        GroupSummaryViewHolder holder;
        // The holder is created once per inflated view. loanId starts null so no earlier load
        // matches it.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(layoutResId, null);
            holder = new GroupSummaryViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.text_group_item_name);
            holder.tagView = (LoanCellTag) convertView.findViewById(R.id.group_cell_tag);
            holder.secondTagView = (LoanCellTag) convertView.findViewById(R.id.group_cell_tag_1);
            holder.rateView = (TextView) convertView.findViewById(R.id.text_group_item_rate);
            holder.rateLabelView = (TextView) convertView
                    .findViewById(R.id.text_group_item_rate_label);

            holder.durationView = (TextView) convertView
                    .findViewById(R.id.text_group_item_duration);
            holder.minAmountView = (TextView) convertView
                    .findViewById(R.id.text_group_item_min_amount);
            holder.investButton = (Button) convertView
                    .findViewById(R.id.image_group_item_invest_button);
            holder.icon = (ImageView) convertView.findViewById(R.id.image_group_item_icon);
            holder.loanId = null;
            convertView.setTag(holder);
        } else {
            holder = (GroupSummaryViewHolder) convertView.getTag();
        }

        // A null item leaves the recycled view showing its previous content and its earlier loan
        // id.
        if (item != null) {
            String label = item.getLabel();
            // The main tag is shown only for a non-null, non-empty label. It is hidden otherwise,
            // so a recycled row drops an old label.
            if(label!=null && !label.equals("")) {
                holder.tagView.setVisibility(View.VISIBLE);
                holder.tagView.setLabel(label);
            }else{
                holder.tagView.setVisibility(View.GONE);
            }
            holder.nameView.setText(item.getName());
            holder.rateView.setText(item.getInterestRateText());
            holder.durationView.setText("投资期限" + item.getFormattedDuration());
            holder.minAmountView.setText("起投金额" + item.getMinInvestAmount() + "元");
            // This is set before the load starts, so the new callback's id matches and any pending
            // callback for the view's prior item no longer does.
            holder.loanId = item.getGroupLoanId();

            final String loanId = item.getGroupLoanId();
            holder.iconCallback = new ItemIconCallback(this, loanId, holder);
            // Starts the icon load with the per-bind callback, which the holder keeps. The icon
            // view is not cleared first, so it shows its prior image until this load succeeds.
            ImageLoader.loadImage(context, item.getIconUrl(), 200, null, holder.iconCallback);
            applyItemState(item,holder);
        }
        return convertView;
    }

    /**
     * Holds the per-row view references plus the loan id currently bound, which ItemIconCallback
     * checks before it sets a bitmap.
     */
    class GroupSummaryViewHolder {
        ImageView icon;
        TextView nameView;
        LoanCellTag tagView;
        LoanCellTag secondTagView;
        TextView rateView;
        TextView rateLabelView;

        TextView durationView;
        TextView minAmountView;
        Button investButton;

        String loanId;
        ApiListener<Bitmap> iconCallback;
    }
}
