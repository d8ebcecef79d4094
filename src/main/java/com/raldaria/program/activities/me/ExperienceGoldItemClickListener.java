/*
 * Opens MeExperienceGoldDetailActivity for the tapped row of MeExperienceGoldActivity's gold list.
 */
package com.raldaria.program.activities.me;

import android.view.View;
import android.widget.AdapterView;

import com.raldaria.program.model.api.apimodel.MeExperienceGold;

class ExperienceGoldItemClickListener implements AdapterView.OnItemClickListener {
    final MeExperienceGoldActivity activity;

    ExperienceGoldItemClickListener(MeExperienceGoldActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Nothing happens when the list is absent or empty, or when the row id is negative.
        if (activity.goldList == null || activity.goldList.getList() == null || activity.goldList.getList().size() <= 0 || id < 0) {
            return;
        }
        try {
            // The row id, not the position, is cast to int and used as the list index. Any
            // exception from that lookup or from starting the activity is printed and swallowed.
            MeExperienceGold gold = activity.goldList.getList().get((int)id);
            MeExperienceGoldDetailActivity.start(activity, gold);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
