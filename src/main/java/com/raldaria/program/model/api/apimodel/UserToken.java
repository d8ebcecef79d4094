/*
 * Gson type token for a single User, holding its owning User.
 */
package com.raldaria.program.model.api.apimodel;

import com.google.gson.reflect.TypeToken;

class UserToken extends TypeToken<User> {
    final User owner;

    UserToken(User owner) {
        this.owner = owner;
    }
}
