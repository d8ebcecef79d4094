/*
 * Sends every click on the view it is set on to the held SettingActivity_'s openAboutUs. The
 * clicked view is ignored.
 */
package com.raldaria.program.activities.me;

import android.view.View;

class SettingAboutUsClickListener implements View.OnClickListener{

    final SettingActivity_ activity;

    SettingAboutUsClickListener(SettingActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openAboutUs();
    }
}
