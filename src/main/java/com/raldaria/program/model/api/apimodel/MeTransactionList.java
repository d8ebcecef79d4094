/*
 * Loads pages of transactions from the TRANSACTIONS resource and parses each response into
 * MeTransaction items with a ListResponseParser. The user given at construction supplies the auth
 * headers for each request.
 */
package com.raldaria.program.model.api.apimodel;

import com.raldaria.net.api.ApiCallback;
import com.raldaria.net.api.ApiParams;
import com.raldaria.net.api.ListResponseParser;
import com.raldaria.program.model.api.core.PagedList;

public class MeTransactionList extends PagedList<MeTransaction> {
    private User user;

    public MeTransactionList(User user, ApiCallback<PagedList<MeTransaction>> callback) {
        super(callback);

        this.user = user;

        // The type token gives the parser the full List<MeTransaction> type despite generic
        // erasure.
        setResponseAdapter(new ListResponseParser<MeTransaction>(new MeTransactionListTypeToken(this)));
        setResourceName(RestResources.TRANSACTIONS);
    }



    @Override
    public ApiParams getParamSource() {
        ApiParams paramSource = new ApiParams();

        // With a null user no headers are set on these params.
        if (user != null) {
            paramSource.setHeaders(user.getAuthHeader());
        }

        return paramSource;
    }
}
