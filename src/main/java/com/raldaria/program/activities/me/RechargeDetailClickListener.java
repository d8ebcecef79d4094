/*
 * Closes the recharge result screen when its button is clicked.
 */
package com.raldaria.program.activities.me;

import android.view.View;

class RechargeDetailClickListener implements View.OnClickListener {
    final MeRechargeDetailActivity activity;
    RechargeDetailClickListener(MeRechargeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Clicking simply finishes the activity.
        activity.finish();
    }
}
