package com.raldaria.program.activities.me;

import android.view.View;

class SettingMenuClickListener2 implements View.OnClickListener{

    final SettingActivity_ activity;

    SettingMenuClickListener2(SettingActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.callHotline();
    }
}
