/*
 * Captures the Bankcard type for Gson; its owner field starts out null.
 */
package com.raldaria.program.model.api.apimodel;

import com.google.gson.reflect.TypeToken;

class BankcardToken extends TypeToken<Bankcard> {
    User owner;
}
