/*
 * Gives Gson the Withdraw type through a TypeToken subclass that keeps a User.
 */
package com.raldaria.program.model.api.apimodel;

import com.google.gson.reflect.TypeToken;

class WithdrawTypeToken extends TypeToken<Withdraw> {
    final User user;
    WithdrawTypeToken(User user) {
        this.user = user;
    }
}
