package com.raldaria.program.model.api.apimodel;

import com.google.gson.reflect.TypeToken;

/**
 * Supplies the Token type to Gson when the response is parsed.
 */
class User$8
        extends TypeToken<Token> {
    final User user;

    User$8(User user) {
        this.user = user;
    }
}
