/*
 * Gson type token for PersonalInfo, holding the owning User.
 */
package com.raldaria.program.model.api.apimodel;

import com.google.gson.reflect.TypeToken;

class PersonalInfoToken extends TypeToken<PersonalInfo> {
    final User owner;

    PersonalInfoToken(User owner) {
        this.owner = owner;
    }
}
