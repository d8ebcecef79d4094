/*
 * Subclassing TypeToken captures Token as its type argument, which Gson reads back through
 * getType.
 */
package com.raldaria.program.model.api.apimodel;

import com.google.gson.reflect.TypeToken;

/**
 * Supplies the Token type to Gson when the response is parsed.
 */
class RefreshTokenTypeToken
        extends TypeToken<Token> {
    final User user;

    RefreshTokenTypeToken(User user) {
        this.user = user;
    }
}
