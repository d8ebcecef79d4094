/*
 * Subclassing TypeToken captures RedPacketShareDetail as its type argument, which Gson reads back
 * through getType.
 */
package com.raldaria.program.model.api.apimodel;

import com.google.gson.reflect.TypeToken;

/**
 * Supplies the RedPacketShareDetail type to Gson when the response is parsed.
 */
class RedPacketShareDetailTypeToken
        extends TypeToken<RedPacketShareDetail> {
    final User user;

    RedPacketShareDetailTypeToken(User user) {
        this.user = user;
    }
}
