/*
 * Forwards a click to the held InvestActivity's openAgreement. The view argument is ignored, so
 * any view this listener is set on opens the agreement.
 */
package com.raldaria.program.activities.loan;

import android.view.View;

/**
 * Click on the action bar's right button, which opens the agreement.
 */
class AgreementClickListener implements View.OnClickListener {
    final InvestActivity activity;

    AgreementClickListener(InvestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openAgreement();
    }
}
