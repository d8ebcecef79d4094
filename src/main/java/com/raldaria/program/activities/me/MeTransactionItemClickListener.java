/*
 * Opens the detail screen for a tapped transaction in MeTransactionActivity's list.
 */
package com.raldaria.program.activities.me;

import android.view.View;
import android.widget.AdapterView;

import com.raldaria.program.model.api.apimodel.MeTransaction;

class MeTransactionItemClickListener implements AdapterView.OnItemClickListener {
    final MeTransactionActivity activity;

    MeTransactionItemClickListener(MeTransactionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The row id is used as the index into the loaded list, so id 2 opens the third
        // transaction; a missing or empty list, or a negative id, does nothing.
        if(this.activity.transactionList != null && this.activity.transactionList.getList().size() > 0 && id >= 0) {
            try {
                MeTransaction transaction = this.activity.transactionList.getList().get((int) id);
                MeTransactionDetailActivity.start(activity, transaction);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
