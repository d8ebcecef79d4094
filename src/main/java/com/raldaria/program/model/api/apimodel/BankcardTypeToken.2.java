package com.raldaria.program.model.api.apimodel;

import com.google.gson.reflect.TypeToken;

/**
 * Subclassing lets Gson read the Bankcard target type at runtime.
 */
class BankcardTypeToken extends TypeToken<Bankcard> {
    private final User user;
    BankcardTypeToken(User user) {
        this.user = user;
    }
}
