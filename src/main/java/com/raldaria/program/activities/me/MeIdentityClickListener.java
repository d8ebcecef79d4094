/*
 * Starts MeIdentityActivity's submit when the attached view is clicked.
 */
package com.raldaria.program.activities.me;

import android.view.View;

class MeIdentityClickListener implements View.OnClickListener {
    private final MeIdentityActivity activity;

    MeIdentityClickListener(MeIdentityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.submit();
    }
}
