/*
 * Fills a share grid with icon and title cells from ShareGridViewModel items, inflating each cell
 * once and caching its two views in a holder kept as the cell's tag.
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
import com.raldaria.program.model.api.apimodel.ShareGridViewModel;

import java.util.List;

public class ShareGridAdapter extends ArrayAdapter<ShareGridViewModel> {

    private int layoutResId;

    public ShareGridAdapter(Context context, int layoutResId, List<ShareGridViewModel> objects) {
        super(context, layoutResId, objects);
        this.layoutResId = layoutResId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShareGridViewModel model = getItem(position);
        ShareGridHolder holder;
        if(convertView == null) {
            // Passing the parent with attach set to false lets the cell take layout parameters
            // from the grid without being added to it here.
            convertView = LayoutInflater.from(getContext()).inflate(layoutResId, parent, false);
            holder = new ShareGridHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.img_me_share_item_icon);
            holder.title = (TextView) convertView.findViewById(R.id.text_me_share_item_title);
            convertView.setTag(holder);
        } else {
            holder = (ShareGridHolder) convertView.getTag();
        }
        // A null model leaves a recycled cell showing its earlier icon and title.
        if(model != null) {
            holder.icon.setImageResource(model.getImgResId());
            holder.title.setText(model.getTextTitle());
        }
        return convertView;
    }


    /**
     * Private view cache for one cell, filled only at inflation.
     */
    private class ShareGridHolder {
        ImageView icon;
        TextView title;
    }

}
