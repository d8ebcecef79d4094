/*
 * Gson type token for a String reply, holding the owning User.
 */
package com.raldaria.program.model.api.apimodel;

import com.google.gson.reflect.TypeToken;

class SmsStringToken extends TypeToken<String> {
    final User owner;

    SmsStringToken(User owner) {
        this.owner = owner;
    }
}
