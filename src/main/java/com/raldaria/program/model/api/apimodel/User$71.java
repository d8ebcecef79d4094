package com.raldaria.program.model.api.apimodel;

import com.google.gson.reflect.TypeToken;

/**
 * Supplies the RedPacketShareSummary type to Gson when the response is parsed.
 */
class User$71
        extends TypeToken<RedPacketShareSummary> {
    final User user;

    User$71(User user) {
        this.user = user;
    }
}
