/*
 * Opens the detail screen for a tapped profit row.
 */
package com.raldaria.program.activities.me;

import android.view.View;
import android.widget.AdapterView;

class ProfitItemClickListener implements AdapterView.OnItemClickListener {
    final MeProfitActivity activity;

    ProfitItemClickListener(MeProfitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {

        try {
            // The row id, cast to int, is used as the index into profitList; the guard skips a
            // null or empty list and negative ids, and any other failure, such as an index out of
            // range, is caught and printed instead of crashing.
            if(activity.profitList.getList() != null && activity.profitList.getList().size() > 0 && id >= 0)
                MeProfitDetailActivity.start(activity, activity.profitList.getList().get((int) id));

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
