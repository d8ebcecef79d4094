/*
 * Gives Gson the GroupTrades type through a TypeToken subclass that keeps a User.
 */
package com.raldaria.program.model.api.apimodel;

import com.google.gson.reflect.TypeToken;

class GroupTradesTypeToken extends TypeToken<GroupTrades> {
    private final User user;
    GroupTradesTypeToken(User user) {
        this.user = user;
    }
}
