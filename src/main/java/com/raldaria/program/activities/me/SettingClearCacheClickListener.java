package com.raldaria.program.activities.me;

import android.view.View;

class SettingMenuClickListener3 implements View.OnClickListener{

    final SettingActivity_ activity;

    SettingMenuClickListener3(SettingActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.clearCache();
    }
}
