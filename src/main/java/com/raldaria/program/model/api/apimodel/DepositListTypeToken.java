/*
 * Gives Gson the generic type List<Deposit> through a TypeToken subclass that also holds a User.
 */
package com.raldaria.program.model.api.apimodel;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class DepositListTypeToken extends TypeToken<List<Deposit>> {
    private final User user;

    DepositListTypeToken(User user) {
        this.user = user;
    }
}
