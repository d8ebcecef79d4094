package com.raldaria.program.activities.me;

import android.view.View;

/**
 * Click handler for the invite screen's share button; it opens the share screen.
 */
class InviteFriendClickListener implements View.OnClickListener {
    final MeInviteFriendActivity activity;
    InviteFriendClickListener(MeInviteFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.openShareIfNeeded();
    }
}
