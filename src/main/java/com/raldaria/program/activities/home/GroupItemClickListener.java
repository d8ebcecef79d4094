/*
 * Opens the detail page of the recommended group tapped in the home list.
 */
package com.raldaria.program.activities.home;

import android.view.View;
import android.widget.AdapterView;

import com.raldaria.program.activities.loan.GroupDetailActivity;

class GroupItemClickListener implements AdapterView.OnItemClickListener {
    final HomeFragment fragment;

    GroupItemClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent,
                            View view, int position, long id) {
        // Header rows come through ListView's header-wrapping adapter with id -1, so the id >= 0
        // check skips them, and the id then serves as the index into recommendList.
        if (fragment.recommendList != null && fragment.recommendList.getList() != null
                && fragment.recommendList.getList().size() > 0 && id >= 0) {
            try {
                GroupDetailActivity.startWithSummary(fragment.rootView.getContext(),
                        fragment.recommendList.getList().get((int) id));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
