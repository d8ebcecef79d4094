/*
 * Captures List<UserInfo> for Gson deserialization and keeps the owning User.
 */
package com.raldaria.program.model.api.apimodel;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class UserInfoListToken extends TypeToken<List<UserInfo>> {
    final User owner;

    UserInfoListToken(User owner) {
        this.owner = owner;
    }
}
