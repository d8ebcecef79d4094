/*
 * Gives Gson the GroupInvest type through a TypeToken subclass that keeps a User.
 */
package com.raldaria.program.model.api.apimodel;

import com.google.gson.reflect.TypeToken;

class GroupInvestTypeToken extends TypeToken<GroupInvest> {
    final User user;
    GroupInvestTypeToken(User user) {
        this.user = user;
    }
}
