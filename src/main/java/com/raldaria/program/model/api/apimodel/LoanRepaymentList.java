/*
 * Lists the repayment schedule of one loan page by page. The constructor sets a list parser and
 * the "loans" resource, and each request builds its path from the stored loan id.
 */
package com.raldaria.program.model.api.apimodel;

import com.google.gson.reflect.TypeToken;
import com.raldaria.net.api.ApiCallback;
import com.raldaria.net.api.ApiParams;
import com.raldaria.net.api.ListResponseParser;
import com.raldaria.program.model.api.core.PagedList;

import java.util.List;

public class LoanRepaymentList extends PagedList<LoanRepayment> {

    private String loanId;

    public LoanRepaymentList(String loanId, ApiCallback<PagedList<LoanRepayment>> callback) {
        super(callback);
        this.loanId = loanId;
        // The anonymous TypeToken subclass keeps List<LoanRepayment> at runtime so the parser can
        // build the right element type.
        TypeToken<List<LoanRepayment>> typeToken = new TypeToken<List<LoanRepayment>>() {};
        setResponseAdapter(new ListResponseParser<LoanRepayment>(typeToken));
        setResourceName("loans");
    }

    @Override
    public ApiParams getParamSource() {
        ApiParams params = new ApiParams();
        // With loanId "9" the path is "9/repayments" under the "loans" resource; a null id becomes
        // "null/repayments".
        params.setPath(loanId + "/repayments");
        return params;
    }
}
