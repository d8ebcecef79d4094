/*
 * Gson type token for List<RedPacketShareDetail> that also keeps the RedPacketShareDetailList that
 * created it.
 */
package com.raldaria.program.model.api.apimodel;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class RedPacketShareDetailListTypeToken extends TypeToken<List<RedPacketShareDetail>> {
    final RedPacketShareDetailList list;

    RedPacketShareDetailListTypeToken(RedPacketShareDetailList list) {
        this.list = list;
    }
}
