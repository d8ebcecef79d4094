/*
 * Gives Gson the generic type List<City> through a TypeToken subclass that holds a User.
 */
package com.raldaria.program.model.api.apimodel;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class CityListTypeToken extends TypeToken<List<City>> {
    private final User user;

    CityListTypeToken(User user) {
        this.user = user;
    }
}
