/*
 * Gson type token for List<GroupSummary> that also keeps the RecommendGroupSummaryList that
 * created it.
 */
package com.raldaria.program.model.api.apimodel;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class RecommendGroupSummaryListTypeToken extends TypeToken<List<GroupSummary>> {
    final RecommendGroupSummaryList list;

    RecommendGroupSummaryListTypeToken(RecommendGroupSummaryList list) {
        this.list = list;
    }
}
