/*
 * Shares a tapped item from the share list, or shows a reminder when sharing is not available.
 */
package com.raldaria.program.activities.me;

import android.view.View;
import android.widget.AdapterView;

class RedPacketShareItemClickListener implements AdapterView.OnItemClickListener {
    final MeRedPacketActivity activity;
    RedPacketShareItemClickListener(MeRedPacketActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {

        // The two unbraced ifs nest: the try runs only when the list is non-null and non-empty,
        // the id is non-negative, and the item at that index is active.
        if(activity.shareList.getList() != null && activity.shareList.getList().size() > 0 && id >= 0)
            if(activity.shareList.getList().get((int) id).isActive())
        try {
            // When isWxSessionInstalled is true the share dialog opens with the item's URL;
            // otherwise the reminder dialog is shown instead.
            if(activity.isWxSessionInstalled()) {
                activity.showShareDialog(activity.shareList.getList().get((int) id).getUrl());
            } else {
                activity.showShareRemindDialog();
            }
        } catch (Exception ex) {
            // Failures, such as an index out of range, are printed rather than crashing.
            ex.printStackTrace();
        }
    }
}
