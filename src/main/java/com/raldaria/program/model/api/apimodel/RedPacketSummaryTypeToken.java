/*
 * Gives Gson the RedPacketReceiveSummary type through a TypeToken subclass that keeps a User.
 */
package com.raldaria.program.model.api.apimodel;

import com.google.gson.reflect.TypeToken;

class RedPacketSummaryTypeToken extends TypeToken<RedPacketReceiveSummary> {
    final User user;
    RedPacketSummaryTypeToken(User user) {
        this.user = user;
    }
}
