/*
 * Gson type token for SmsCodeId, holding the owning User.
 */
package com.raldaria.program.model.api.apimodel;

import com.google.gson.reflect.TypeToken;

class SmsCodeIdToken extends TypeToken<SmsCodeId> {
    final User owner;

    SmsCodeIdToken(User owner) {
        this.owner = owner;
    }
}
