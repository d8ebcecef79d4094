package com.raldaria.program.model.api.apimodel;

import com.google.gson.reflect.TypeToken;

/**
 * Supplies the RedPacketShareDetail type to Gson when the response is parsed.
 */
class User$73
        extends TypeToken<RedPacketShareDetail> {
    final User user;

    User$73(User user) {
        this.user = user;
    }
}
