/*
 * Binds GroupRecord items to rows of the given layout, showing the mobile, the formatted amount
 * and the creation time. Views are recycled through a holder stored in each view's tag. Every
 * position reports disabled, so the rows are display-only.
 */
package com.raldaria.program.activities.loan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.raldaria.program.R;
import com.raldaria.program.format.DateFormatter;
import com.raldaria.program.model.api.apimodel.GroupRecord;

import java.util.List;

public class GroupRecordAdapter extends ArrayAdapter<GroupRecord> {
    private int layoutResId;
    private final String tag="GroupRecordAdapter";

    public GroupRecordAdapter(Context context, int resource, List<GroupRecord> items) {
        super(context, resource, items);
        this.layoutResId = resource;
    }

    /**
     * Returning false for every position makes the rows neither clickable nor selectable.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupRecord item = getItem(position);
        GroupRecordViewHolder holder;
        // A new view is inflated and its three text views are looked up once. Later passes reuse
        // the holder from the tag, so the layout must contain all three ids.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(layoutResId, null);
            holder = new GroupRecordViewHolder();
            holder.mobileView = (TextView) convertView.findViewById(R.id.text_group_record_item_mobile);
            holder.amountView = (TextView) convertView.findViewById(R.id.text_group_record_item_amount);
            holder.timeView = (TextView) convertView.findViewById(R.id.text_group_record_item_time);
            convertView.setTag(holder);
        } else {
            holder = (GroupRecordViewHolder) convertView.getTag();
        }

        // A null item leaves the reused view showing the text of its previous row.
        if (item != null) {
            holder.mobileView.setText(item.getMobile());
            holder.amountView.setText(item.getFormattedAmount());
            holder.timeView.setText(DateFormatter.format(item.getCreateTime()));
        }
        return convertView;
    }

    class GroupRecordViewHolder {
        TextView mobileView;
        TextView amountView;
        TextView timeView;
    }
}
