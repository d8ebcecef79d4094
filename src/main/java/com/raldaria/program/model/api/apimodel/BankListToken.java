/*
 * Captures the generic type List<Bank> for Gson and holds the User it was made for.
 */
package com.raldaria.program.model.api.apimodel;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class BankListToken extends TypeToken<List<Bank>> {
    final User owner;

    BankListToken(User owner) {
        this.owner = owner;
    }
}
