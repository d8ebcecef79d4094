/*
 * Draws name and value pairs as two-text rows, reusing row views through a holder kept in each
 * view's tag; every row is disabled, so the list is display-only.
 */
package com.raldaria.program.activities.loan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.raldaria.program.R;
import com.raldaria.program.model.api.apimodel.NameValueModel;

import java.util.List;

public class NameValueAdapter extends ArrayAdapter<NameValueModel> {

    private int resourceId;

    public NameValueAdapter(Context context, int textViewResourceId, List<NameValueModel> objects) {
        super(context, textViewResourceId, objects);

        resourceId = textViewResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NameValueModel model = getItem(position);
        NameValueViewHolder holder;
        View view;
        // A new row is inflated and its two text views are looked up once; later binds of a
        // recycled row use the holder from its tag.
        if (convertView == null) {
            view = LayoutInflater.from(getContext()).inflate(resourceId, null);
            holder = new NameValueViewHolder();
            holder.nameText = (TextView) view.findViewById(R.id.text_common_name);
            holder.valueText = (TextView) view.findViewById(R.id.text_common_value);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (NameValueViewHolder) view.getTag();
        }

        // A null model leaves a recycled row showing the previous pair.
        if (model != null) {
            holder.nameText.setText(model.getName());
            holder.valueText.setText(model.getValue());
        }
        return view;
    }

    @Override
    public boolean isEnabled(int position) {
        // Returning false for every position keeps the ListView from selecting rows or reporting
        // item clicks.
        return false;
    }

    class NameValueViewHolder {
        TextView nameText;
        TextView valueText;
    }
}
