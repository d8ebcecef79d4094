/*
 * Gives Gson the Bankcard type through a TypeToken subclass that keeps a User.
 */
package com.raldaria.program.model.api.apimodel;

import com.google.gson.reflect.TypeToken;

class BankcardTypeTokenSingle extends TypeToken<Bankcard> {
    private final User user;
    BankcardTypeTokenSingle(User user) {
        this.user = user;
    }
}
