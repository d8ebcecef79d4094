/*
 * Captures the generic type List<Bankcard> for Gson by subclassing TypeToken, and holds a User.
 */
package com.raldaria.program.model.api.apimodel;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class BankcardListTypeToken extends TypeToken<List<Bankcard>> {
    private final User user;

    BankcardListTypeToken(User user) {
        this.user = user;
    }
}
