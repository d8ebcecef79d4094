/*
 * Feeds a ListView of NameValueModel items laid out two to a row, each labelled with its 1-based
 * position and name. getView maps row position p to items 2p and 2p+1, inflates the given layout
 * once per new view and caches its two halves in a ViewHolder stored as the view's tag. Every row
 * reports itself disabled, so none can be clicked or selected.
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

public class CheckItemAdapter extends ArrayAdapter<NameValueModel> {
	/**
	 * Layout inflated for each new row; it must contain both check-item halves, each with its own
	 * text view.
	 */
	private int layoutId;

	public CheckItemAdapter(Context context, int textViewResourceId, List<NameValueModel> objects) {
		super(context, textViewResourceId, objects);

		layoutId = textViewResourceId;
	}

	class ViewHolder {
		View firstRow;
		View secondRow;
		TextView firstText;
		TextView secondText;
	}

	/**
	 * Returning false for every position makes all rows non-clickable and non-selectable.
	 */
	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// each row shows two consecutive items
		final int firstIndex = position * 2;
		NameValueModel firstItem;
		NameValueModel secondItem;
		// Example with 5 items: row 0 gets items 0 and 1, row 2 (firstIndex 4, which equals
		// getCount() - 1) gets only item 4, and row 3 (firstIndex 6) gets none, so both halves are
		// hidden.
		if (firstIndex >= getCount() || getItem(firstIndex) == null) {
			firstItem = null;
			secondItem = null;
		} else if (firstIndex >= getCount() - 1) {
			firstItem = getItem(firstIndex);
			secondItem = null;
		} else {
			firstItem = getItem(firstIndex);
			secondItem = getItem(firstIndex + 1);
		}

		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(layoutId, null);
			holder = new ViewHolder();
			View firstRow = convertView.findViewById(R.id.layout_common_check_first);
			View secondRow = convertView.findViewById(R.id.layout_common_check_second);
			holder.firstRow = firstRow;
			holder.secondRow = secondRow;
			holder.firstText = (TextView) firstRow.findViewById(R.id.text_common_check_item);
			holder.secondText = (TextView) secondRow.findViewById(R.id.text_common_check_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (firstItem != null) {
			holder.firstText.setText(firstIndex + 1 + ". " + firstItem.getName());
			holder.firstRow.setVisibility(View.VISIBLE);
		} else {
			holder.firstRow.setVisibility(View.GONE);
		}

		// A lone first item leaves the second half INVISIBLE, so it still takes its space in the
		// layout; a row with no items hides both halves with GONE.
		if (secondItem != null) {
			holder.secondText.setText((firstIndex + 2) + ". " + secondItem.getName());
			holder.secondRow.setVisibility(View.VISIBLE);
		} else if (holder.firstRow.getVisibility() == View.GONE) {
			holder.secondRow.setVisibility(View.GONE);
		} else {
			holder.secondRow.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

}
