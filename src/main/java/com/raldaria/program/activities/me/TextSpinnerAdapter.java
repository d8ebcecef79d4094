/*
 * ArrayAdapter of strings whose rows are inflated from the layout resource given to the
 * constructor and show their text in the R.id.text_spinner view. getView reuses a recycled row
 * when one is passed in and finds its TextView through the ViewHolder stored as the view's tag.
 */
package com.raldaria.program.activities.me;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.raldaria.program.R;

import java.util.List;

public class TextSpinnerAdapter extends ArrayAdapter<String> {

    private final String tag = "SpinnerAdapter";
    private int layoutResId;

    public TextSpinnerAdapter(Context context, int resource, List<String> objects) {
        super(context, resource, objects);

        layoutResId = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String content = getItem(position);
        View view;

        ViewHolder holder;
        // The cast on a recycled view holds only while convertView is a row that this adapter
        // inflated and tagged.
        if (convertView == null) {
            view = LayoutInflater.from(getContext()).inflate(layoutResId, null);
            holder = new ViewHolder();
            holder.textView = (TextView) view.findViewById(R.id.text_spinner);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        holder.textView.setText(content);

        return view;
    }

    class ViewHolder {
        TextView textView;
    }
}
