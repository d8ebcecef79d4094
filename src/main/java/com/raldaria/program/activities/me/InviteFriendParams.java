/*
 * Builds the request parameters for the invite page as a string map holding the current user's id,
 * token string, timestamp and token secret.
 */
package com.raldaria.program.activities.me;

import java.util.HashMap;

class InviteFriendParams extends HashMap<String, String> {
    final MeInviteFriendActivity activity;
    InviteFriendParams(MeInviteFriendActivity activity) {
        this.activity = activity;
        // All four values are read once, here in the constructor, so a map built earlier does not
        // reflect later changes to the user.
        put("uid", activity.getCurrentUser().getId());
        put("tid", activity.getCurrentUser().getTokenString());
        put("ts", activity.getCurrentUser().getTimestamp());
        put("tokenSecret", activity.getCurrentUser().getTokenSecret());
    }
}
