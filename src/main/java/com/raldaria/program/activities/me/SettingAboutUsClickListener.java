package com.raldaria.program.activities.me;

import android.view.View;

class SettingMenuClickListener1 implements View.OnClickListener{

    final SettingActivity_ activity;

    SettingMenuClickListener1(SettingActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openAboutUs();
    }
}
