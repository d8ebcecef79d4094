/*
 * Sends every click on the view it is set on to the held SettingActivity_'s openFeedback. The
 * clicked view is ignored.
 */
package com.raldaria.program.activities.me;

import android.view.View;

class SettingFeedbackClickListener implements View.OnClickListener{

    final SettingActivity_ activity;

    SettingFeedbackClickListener(SettingActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openFeedback();
    }
}
