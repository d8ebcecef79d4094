/*
 * Query parameters that sign a request as the given user: user id, token, timestamp and token
 * secret, all read once when the map is built.
 */
package com.raldaria.program.activities.home;

import com.raldaria.program.model.api.apimodel.User;

import java.util.HashMap;

final class SignedParams extends HashMap<String, String> {
    final User user;

    SignedParams(User user) {
        this.user = user;
        put("uid", this.user.getIdString());
        put("tid", this.user.getTokenString());
        put("ts", this.user.getTimestamp());
        put("tokenSecret", this.user.getTokenSecret());
    }
}
