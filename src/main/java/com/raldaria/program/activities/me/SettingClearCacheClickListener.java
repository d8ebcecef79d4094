/*
 * Sends every click on the view it is set on to the held SettingActivity_'s clearCache. The
 * clicked view is ignored.
 */
package com.raldaria.program.activities.me;

import android.view.View;

class SettingClearCacheClickListener implements View.OnClickListener{

    final SettingActivity_ activity;

    SettingClearCacheClickListener(SettingActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.clearCache();
    }
}
