/*
 * Pages the "investments" resource into Investment items for one user and adds that user's auth
 * headers to every request.
 */
package com.raldaria.program.model.api.apimodel;

import com.google.gson.reflect.TypeToken;
import com.raldaria.net.api.ApiCallback;
import com.raldaria.net.api.ApiParams;
import com.raldaria.net.api.ListResponseParser;
import com.raldaria.program.model.api.core.PagedList;

import java.util.List;

public class MeInvestList extends PagedList<Investment> {
    private User user;

    public MeInvestList(User user, ApiCallback<PagedList<Investment>> callback) {
        super(callback);
        this.user = user;
        setResponseAdapter(new ListResponseParser<Investment>(new TypeToken<List<Investment>>() {
        }));
        setResourceName("investments");
    }

    @Override
    public ApiParams getParamSource() {
        ApiParams apiParams = new ApiParams();
        if (user != null) {
            apiParams.setHeaders(user.getAuthHeader());
        }
        return apiParams;
    }

}
