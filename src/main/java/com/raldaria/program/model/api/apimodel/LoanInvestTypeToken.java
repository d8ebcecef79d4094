/*
 * Gives Gson the LoanInvest type through a TypeToken subclass that keeps a User.
 */
package com.raldaria.program.model.api.apimodel;

import com.google.gson.reflect.TypeToken;

class LoanInvestTypeToken extends TypeToken<LoanInvest> {
    final User user;
    LoanInvestTypeToken(User user) {
        this.user = user;
    }
}
