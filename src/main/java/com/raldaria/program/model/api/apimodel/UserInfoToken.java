/*
 * Gson type token for a single UserInfo, holding the owning User.
 */
package com.raldaria.program.model.api.apimodel;

import com.google.gson.reflect.TypeToken;

class UserInfoToken extends TypeToken<UserInfo> {
    final User owner;

    UserInfoToken(User owner) {
        this.owner = owner;
    }
}
