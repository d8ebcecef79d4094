/*
 * Gson type token for List<RedPacketReceiveDetail> that also keeps the RedPacketReceiveDetailList
 * that created it.
 */
package com.raldaria.program.model.api.apimodel;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class RedPacketReceiveDetailListTypeToken extends TypeToken<List<RedPacketReceiveDetail>> {
    final RedPacketReceiveDetailList list;

    RedPacketReceiveDetailListTypeToken(RedPacketReceiveDetailList list) {
        this.list = list;
    }
}
