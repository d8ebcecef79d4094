/*
 * Dialog button listener for the red packet screen whose click does nothing.
 */
package com.raldaria.program.activities.me;

import android.content.DialogInterface;

class RedPacketNoopClickListener implements DialogInterface.OnClickListener {
    final MeRedPacketActivity activity;
    RedPacketNoopClickListener(MeRedPacketActivity activity) { this.activity = activity; }

    /**
     * The body is empty, so a press has no effect beyond what the dialog does itself.
     */
    @Override
    public void onClick(DialogInterface dialog, int btn) {
    }
}
