/*
 * Pages through the "loans" resource and parses each page as a JSON array of LoanSummary through
 * ListResponseParser; the paging itself is inherited from PagedList.
 */
package com.raldaria.program.model.api.apimodel;

import com.google.gson.reflect.TypeToken;
import com.raldaria.net.api.ApiCallback;
import com.raldaria.net.api.ListResponseParser;
import com.raldaria.program.model.api.core.PagedList;

import java.util.List;

public class LoanSummaryList extends PagedList<LoanSummary> {
    public LoanSummaryList(ApiCallback<PagedList<LoanSummary>> callback) {
        super(callback);
        setResponseAdapter(new ListResponseParser<LoanSummary>(new TypeToken<List<LoanSummary>>() {
        }));
        setResourceName("loans");
    }
}
