/*
 * Fills each tile of the account grid from a MeGridViewModel: its icon, its title and a red dot
 * badge. The adapter reuses tiles the grid hands back through a holder kept in the view tag.
 * MeFragment.updateRedPacketBadge changes an item's badge count and calls notifyDataSetChanged,
 * and the next getView call then shows or hides the dot.
 */
package com.raldaria.program.activities.me;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldaria.program.R;
import com.raldaria.program.model.api.apimodel.MeGridViewModel;

import java.util.List;

public class MeGridAdapter extends ArrayAdapter<MeGridViewModel> {

    private int layoutResId;

    public MeGridAdapter(Context context, int textViewResourceId, List<MeGridViewModel> objects) {
        super(context, textViewResourceId, objects);
        this.layoutResId = textViewResourceId;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        final MeGridViewModel item = getItem(position);
        View view;

        MeGridViewHolder viewHolder;
        if (convertView == null) {
            // Inflated with the grid as parent but not attached, so the tile's layout params come
            // from the grid.
            view = LayoutInflater.from(getContext()).inflate(layoutResId, parent, false);

            viewHolder = new MeGridViewHolder();

            viewHolder.iconView = (ImageView) view.findViewById(R.id.img_me_item);
            viewHolder.nameView = (TextView) view.findViewById(R.id.text_me_item);

            viewHolder.redDotLabelView = (TextView) view.findViewById(R.id.text_red_dot_label_text);
            viewHolder.redDotView = view.findViewById(R.id.layout_me_item_dot);

            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (MeGridViewHolder) view.getTag();
        }
        if(item != null) {
            viewHolder.iconView.setImageResource(item.getImgRes());
            viewHolder.nameView.setText(item.getTextTitle());

            int badgeCount = item.getBadgeCount();

            // Visibility is set in both branches, so a recycled tile never keeps the previous
            // item's dot. For example, a count of 0 hides the dot, and 2 shows it with the item's
            // label text.
            if (badgeCount <= 0) {
                viewHolder.redDotView.setVisibility(View.GONE);
            } else {
                viewHolder.redDotView.setVisibility(View.VISIBLE);
                viewHolder.redDotLabelView.setText(item.getLabelDisplay());
            }

        }
        return view;
    }

    /**
     * Caches one tile's views. It is stored as the tile's tag and read back on reuse.
     */
    class MeGridViewHolder {

        ImageView iconView;
        TextView nameView;

        View redDotView;
        TextView redDotLabelView;
    }


}
