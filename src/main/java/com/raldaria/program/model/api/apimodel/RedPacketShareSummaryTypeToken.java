/*
 * Subclassing TypeToken captures RedPacketShareSummary as its type argument, which Gson reads back
 * through getType.
 */
package com.raldaria.program.model.api.apimodel;

import com.google.gson.reflect.TypeToken;

/**
 * Supplies the RedPacketShareSummary type to Gson when the response is parsed.
 */
class RedPacketShareSummaryTypeToken
        extends TypeToken<RedPacketShareSummary> {
    final User user;

    RedPacketShareSummaryTypeToken(User user) {
        this.user = user;
    }
}
