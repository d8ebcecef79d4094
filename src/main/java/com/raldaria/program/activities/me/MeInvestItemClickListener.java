/*
 * Opens the detail screen for the tapped entry in MeInvestActivity's investList.
 */
package com.raldaria.program.activities.me;

import android.view.View;
import android.widget.AdapterView;


class MeInvestItemClickListener implements AdapterView.OnItemClickListener {

    final MeInvestActivity activity;

    MeInvestItemClickListener(MeInvestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The row id, not the position, indexes the list. The id >= 0 check skips rows with
        // negative ids, such as the header and footer rows of a HeaderViewListAdapter.
        if (activity.investList != null
                && activity.investList.getList() != null
                && activity.investList.getList().size() > 0
                && id >= 0) {
                // Any exception, such as an out-of-range index, is printed, and the click does nothing.
                try {
                    MeInvestDetailActivity.start(activity, activity.investList.getList().get((int)id));
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
    }
}
