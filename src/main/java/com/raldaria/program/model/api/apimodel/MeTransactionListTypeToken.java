/*
 * Gson type token for List<MeTransaction> that also keeps the MeTransactionList that created it.
 */
package com.raldaria.program.model.api.apimodel;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class MeTransactionListTypeToken extends TypeToken<List<MeTransaction>> {
    final MeTransactionList list;

    MeTransactionListTypeToken(MeTransactionList list) {
        this.list = list;
    }
}
