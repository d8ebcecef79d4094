/*
 * Gives Gson the Token type through a TypeToken subclass that keeps a User.
 */
package com.raldaria.program.model.api.apimodel;

import com.google.gson.reflect.TypeToken;

class TokenTypeToken extends TypeToken<Token> {
    private final User user;
    TokenTypeToken(User user) {
        this.user = user;
    }
}
