/*
 * Gives Gson the RedPacketReceiveDetail type through a TypeToken subclass that keeps a User.
 */
package com.raldaria.program.model.api.apimodel;

import com.google.gson.reflect.TypeToken;

class RedPacketDetailTypeToken extends TypeToken<RedPacketReceiveDetail> {
    final User user;
    RedPacketDetailTypeToken(User user) {
        this.user = user;
    }
}
