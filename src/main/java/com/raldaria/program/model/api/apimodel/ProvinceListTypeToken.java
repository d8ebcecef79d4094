/*
 * Captures the generic type List<Province> for Gson by subclassing TypeToken, and holds a User.
 */
package com.raldaria.program.model.api.apimodel;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class ProvinceListTypeToken extends TypeToken<List<Province>> {
    private final User user;

    ProvinceListTypeToken(User user) {
        this.user = user;
    }
}
