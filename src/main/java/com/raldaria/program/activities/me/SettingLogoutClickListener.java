/*
 * Sends every click on the view it is set on to the held SettingActivity_'s logout. The clicked
 * view is ignored.
 */
package com.raldaria.program.activities.me;

import android.view.View;

class SettingLogoutClickListener implements View.OnClickListener{

    final SettingActivity_ activity;

    SettingLogoutClickListener(SettingActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.logout();
    }
}
