/*
 * Pages profit records for one user. It uses the same "investments" resource as MeInvestList but
 * adds the "profit" path, and it parses each page into MeProfit items.
 */
package com.raldaria.program.model.api.apimodel;

import com.google.gson.reflect.TypeToken;
import com.raldaria.net.api.ApiCallback;
import com.raldaria.net.api.ApiParams;
import com.raldaria.net.api.ListResponseParser;
import com.raldaria.program.model.api.core.PagedList;

import java.util.List;

public class MeProfitList extends PagedList<MeProfit> {
    private User user;

    public MeProfitList(User user, ApiCallback<PagedList<MeProfit>> callback) {
        super(callback);
        this.user = user;
        setResponseAdapter(new ListResponseParser<MeProfit>(new TypeToken<List<MeProfit>>() {
        }));
        setResourceName("investments");
    }

    @Override
    public ApiParams getParamSource() {
        ApiParams apiParams = new ApiParams();
        if (user != null) {
            apiParams.setHeaders(user.getAuthHeader());
        }
        apiParams.setPath("profit");
        return apiParams;
    }

}
