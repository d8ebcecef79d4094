/*
 * Captures the Bankcard type for Gson and holds the owning User.
 */
package com.raldaria.program.model.api.apimodel;

import com.google.gson.reflect.TypeToken;

class BankcardTypeToken extends TypeToken<Bankcard> {
    final User owner;

    BankcardTypeToken(User owner) {
        this.owner = owner;
    }
}
