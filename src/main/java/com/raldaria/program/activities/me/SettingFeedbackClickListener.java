package com.raldaria.program.activities.me;

import android.view.View;

class SettingMenuClickListener5 implements View.OnClickListener{

    final SettingActivity_ activity;

    SettingMenuClickListener5(SettingActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openFeedback();
    }
}
