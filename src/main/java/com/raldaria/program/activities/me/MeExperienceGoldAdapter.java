/*
 * Fills one row of the experience gold list for each MeExperienceGold item. Each row shows the
 * item's comments, status name, formatted creation time and amount text. The adapter reuses rows
 * the list hands back, and it caches their four TextViews in a holder stored as the view tag.
 */
package com.raldaria.program.activities.me;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.raldaria.program.R;
import com.raldaria.program.model.api.apimodel.MeExperienceGold;
import com.raldaria.program.format.DateFormatter;

import java.util.List;

public class MeExperienceGoldAdapter extends ArrayAdapter<MeExperienceGold> {

    private final String logTag = "MeExperienceGoldAdapter";
    /**
     * The same resource id the constructor passes to ArrayAdapter. getView inflates it as the
     * whole row layout, so it must contain all four text views that getView looks up.
     */
    private int layoutResId;

    public MeExperienceGoldAdapter(Context context, int textViewResourceId, List<MeExperienceGold> objects) {
        super(context, textViewResourceId, objects);
        layoutResId = textViewResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MeExperienceGold item = getItem(position);
        View view;

        MeExperienceGoldViewHolder viewHolder;
        // A new row is inflated and its TextViews are looked up once. A recycled row gets its
        // holder back from the tag, so it skips the findViewById calls.
        if (convertView == null) {
            view = LayoutInflater.from(getContext()).inflate(layoutResId, null);

            viewHolder = new MeExperienceGoldViewHolder();

            viewHolder.nameView = (TextView) view.findViewById(R.id.text_me_experience_gold_item_name);
            viewHolder.statusView = (TextView) view.findViewById(R.id.text_me_experience_gold_item_status);
            viewHolder.createTimeView = (TextView) view.findViewById(R.id.text_me_experience_gold_item_create_time);
            viewHolder.amountView = (TextView) view.findViewById(R.id.text_me_experience_gold_item_amount);

            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (MeExperienceGoldViewHolder) view.getTag();
        }

        // For a null item nothing is rebound, so a recycled row keeps the text it showed before.
        if(item != null) {
            viewHolder.nameView.setText(item.getComments());
            viewHolder.statusView.setText(item.getStatus().getName());
            // The raw creation time goes through DateFormatter, so the row shows a formatted date
            // rather than the stored value.
            viewHolder.createTimeView.setText(DateFormatter.format(item.getCreateTime()));
            viewHolder.amountView.setText(item.getAmountText());
        }

        return view;
    }


    /**
     * Caches the row's TextViews. It is set as the row's tag and read back when the row is
     * recycled.
     */
    class MeExperienceGoldViewHolder {
        TextView nameView;
        TextView amountView;
        TextView statusView;
        TextView createTimeView;
    }
}
