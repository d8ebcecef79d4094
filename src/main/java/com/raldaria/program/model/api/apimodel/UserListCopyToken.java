/*
 * Captures List<User> for Gson, the same type as UserListToken, with its own owner.
 */
package com.raldaria.program.model.api.apimodel;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class UserListCopyToken extends TypeToken<List<User>> {
    final User owner;

    UserListCopyToken(User owner) {
        this.owner = owner;
    }
}
