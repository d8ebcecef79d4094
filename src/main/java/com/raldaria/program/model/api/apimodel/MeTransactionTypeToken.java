/*
 * Captures List<MeTransaction> as a Gson type, holding no list reference.
 */
package com.raldaria.program.model.api.apimodel;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class MeTransactionTypeToken extends TypeToken<List<MeTransaction>> {
}
