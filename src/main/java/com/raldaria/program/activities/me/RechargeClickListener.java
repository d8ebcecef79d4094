/*
 * Starts a recharge when the submit button is clicked.
 */
package com.raldaria.program.activities.me;

import android.view.View;

class RechargeClickListener implements View.OnClickListener {
    final MeRechargeActivity activity;
    RechargeClickListener(MeRechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        // All input handling is left to submitRecharge.
        activity.submitRecharge();
    }
}
