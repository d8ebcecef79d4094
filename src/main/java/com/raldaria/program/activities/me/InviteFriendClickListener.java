package com.raldaria.program.activities.me;

import android.view.View;

/**
 * Click handler for the invite screen; it only asks the activity for its progress dialog.
 */
class InviteFriendClickListener implements View.OnClickListener {
    final MeInviteFriendActivity activity;
    InviteFriendClickListener(MeInviteFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.getProgressDialog();
    }
}
