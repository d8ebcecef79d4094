/*
 * Closes the opened red packet dialog by finishing MeRedPacketOpenDialogActivity when the attached
 * view is clicked.
 */
package com.raldaria.program.activities.me;

import android.view.View;

class RedPacketOpenDialogCloseListener implements View.OnClickListener {
    final MeRedPacketOpenDialogActivity activity;

    RedPacketOpenDialogCloseListener(MeRedPacketOpenDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
