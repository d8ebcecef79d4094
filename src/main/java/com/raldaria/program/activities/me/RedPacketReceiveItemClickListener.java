/*
 * Opens a received red packet when its row in the received list is tapped.
 */
package com.raldaria.program.activities.me;

import android.view.View;
import android.widget.AdapterView;

import com.raldaria.program.model.api.apimodel.RedPacketReceiveDetail;

class RedPacketReceiveItemClickListener implements AdapterView.OnItemClickListener {
    final MeRedPacketActivity activity;
    RedPacketReceiveItemClickListener(MeRedPacketActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {

        // The row id, cast to int, is the index into receiveList; the try runs only when the list
        // is non-null and non-empty and the id is non-negative, and failures are printed.
        if(activity.receiveList.getList() != null && activity.receiveList.getList().size() > 0 && id >= 0)
        try {
            RedPacketReceiveDetail item = activity.receiveList.getList().get((int) id);
            // Only an item marked as assigned is opened, using its receive number; null or
            // unassigned items are ignored.
            if(item != null && item.isAssigned()) {
                activity.openRedPacket(item.getReceiveNo());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
