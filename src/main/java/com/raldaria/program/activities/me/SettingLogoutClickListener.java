package com.raldaria.program.activities.me;

import android.view.View;

class SettingMenuClickListener4 implements View.OnClickListener{

    final SettingActivity_ activity;

    SettingMenuClickListener4(SettingActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.logout();
    }
}
