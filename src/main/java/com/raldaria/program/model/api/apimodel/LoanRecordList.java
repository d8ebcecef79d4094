/*
 * Lists the investment records of one loan page by page. It uses the "loans" resource with a path
 * made from the stored loan id, and parses each page into a list of LoanRecord.
 */
package com.raldaria.program.model.api.apimodel;

import com.google.gson.reflect.TypeToken;
import com.raldaria.net.api.ApiCallback;
import com.raldaria.net.api.ApiParams;
import com.raldaria.net.api.ListResponseParser;
import com.raldaria.program.model.api.core.PagedList;

import java.util.List;

public class LoanRecordList extends PagedList<LoanRecord> {

    private String loanId;

    public LoanRecordList(String loanId, ApiCallback<PagedList<LoanRecord>> callback) {
        super(callback);
        this.loanId = loanId;
        TypeToken<List<LoanRecord>> typeToken = new TypeToken<List<LoanRecord>>() {};
        setResponseAdapter(new ListResponseParser<LoanRecord>(typeToken));
        setResourceName("loans");
    }

    @Override
    public ApiParams getParamSource() {
        ApiParams params = new ApiParams();
        // With loanId "9" the path is "9/investments"; this shares the "loans" resource with the
        // repayment list but uses a different sub-path.
        params.setPath(loanId + "/investments");
        return params;
    }
}
