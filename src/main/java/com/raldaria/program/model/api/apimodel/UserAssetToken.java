/*
 * Gson type token for UserAsset, holding the owning User.
 */
package com.raldaria.program.model.api.apimodel;

import com.google.gson.reflect.TypeToken;

class UserAssetToken extends TypeToken<UserAsset> {
    final User owner;

    UserAssetToken(User owner) {
        this.owner = owner;
    }
}
