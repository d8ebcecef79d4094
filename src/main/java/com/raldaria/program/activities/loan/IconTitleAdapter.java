/*
 * Binds IconTitleContentModel rows (icon, title and content) to a non-clickable list, such as the
 * rows GroupDetailCallback fills. Views are reused through a tagged holder, and rows without
 * content are drawn blank.
 */
package com.raldaria.program.activities.loan;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldaria.program.R;
import com.raldaria.program.model.api.apimodel.IconTitleContentModel;

import java.util.List;

public class IconTitleAdapter extends ArrayAdapter<IconTitleContentModel> {
    private int layoutResId;
    private final String tag="GroupDetailAdapter";

    public IconTitleAdapter(Context context, int resource, List<IconTitleContentModel> items) {
        super(context, resource, items);
        this.layoutResId = resource;
    }

    /**
     * Every position is disabled, so the detail rows cannot be clicked or selected.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IconTitleContentModel item = getItem(position);
        IconTitleViewHolder holder;
        // Each view is inflated once, with its three child views cached in the tag. The layout
        // must hold img_common_icon, text_common_title and text_common_content.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(layoutResId, null);
            holder = new IconTitleViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.img_common_icon);
            holder.titleView = (TextView) convertView.findViewById(R.id.text_common_title);
            holder.contentView = (TextView) convertView.findViewById(R.id.text_common_content);
            convertView.setTag(holder);
        } else {
            holder = (IconTitleViewHolder) convertView.getTag();
        }

        // Rows whose content is null or empty are not bound, and the title and icon are skipped
        // too: the row is left blank, so a recycled view shows nothing of its last row.
        if (item != null && !TextUtils.isEmpty(item.getStrContent())) {
            holder.icon.setImageResource(item.getImgResId());
            holder.titleView.setText(item.getStrTitle());
            holder.contentView.setText(item.getStrContent());
        } else {
            // A null fee rule from the detail response, for example, still takes a position. The
            // list keeps its row count and shows a blank row at that position.
            holder.icon.setImageDrawable(null);
            holder.titleView.setText(null);
            holder.contentView.setText(null);
        }
        return convertView;
    }

    class IconTitleViewHolder {
        ImageView icon;
        TextView titleView;
        TextView contentView;


    }
}
