/*
 * Pages through group project summaries on the "groups" resource at path "summary", parsing each
 * page as a list of GroupSummary. Each page request carries a fixed client id, the app version
 * and, when a stored user exists, that user's id as custId.
 */
package com.raldaria.program.model.api.apimodel;

import com.google.gson.reflect.TypeToken;
import com.raldaria.net.api.ApiCallback;
import com.raldaria.net.api.ApiParams;
import com.raldaria.net.api.ListResponseParser;
import com.raldaria.program.activities.LjsApplication;
import com.raldaria.program.model.api.core.PagedList;

import java.util.List;

public class GroupSummaryList extends PagedList<GroupSummary> {

    public GroupSummaryList(ApiCallback<PagedList<GroupSummary>> apiCallback) {
        super(apiCallback);
        setResponseAdapter(new ListResponseParser<GroupSummary>(new TypeToken<List<GroupSummary>>() {
        }));
        setResourceName("groups");
    }

    @Override
    public ApiParams getParamSource() {
        ApiParams params = new ApiParams();
        params.setPath("summary");
        User user = User.loadUser();
        // Only a stored user is checked here, not whether it is logged in, as
        // GroupSummary.getCustId does. With no stored user, custId is left out rather than sent
        // empty.
        if (user != null)
            params.getQueryParams().put("custId", user.getId());
        // The client id is the same fixed value on every page request.
        params.getQueryParams().put("clientId", "1005");
        // The app version is read each time the params are built, so every page request carries
        // the current version name.
        params.getQueryParams().put("appVersion", LjsApplication.getVersionName());
        return params;
    }
}
