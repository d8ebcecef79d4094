/*
 * Loads pages of recommended group summaries from the GROUPS resource under the RECOMMEND path.
 * Unlike the other lists here, it takes no user: each time params are built, it loads the current
 * user and adds that user's id as CUSTID. It also adds a fixed client id and the app version on
 * every call.
 */
package com.raldaria.program.model.api.apimodel;

import com.raldaria.net.api.ApiCallback;
import com.raldaria.net.api.ApiParams;
import com.raldaria.net.api.ListResponseParser;
import com.raldaria.program.activities.LjsApplication;
import com.raldaria.program.model.api.core.PagedList;

/**
 * 推荐的分组列表
 */
public class RecommendGroupSummaryList  extends PagedList<GroupSummary> {

    public RecommendGroupSummaryList(ApiCallback<PagedList<GroupSummary>> callback) {
        super(callback);

        setResponseAdapter(new ListResponseParser<>(new RecommendGroupSummaryListTypeToken(this)));
        setResourceName(RestResources.GROUPS);
    }

    @Override
    public ApiParams getParamSource() {
        ApiParams paramSource = new ApiParams();

        paramSource.setPath(RestResources.RECOMMEND);

        // A null user drops only the CUSTID parameter; no auth headers are set here either way.
        User user =User.loadUser();

        if (user != null) {
            paramSource.getQueryParams().put(RestResources.CUSTID, user.getId());
        }

        // Fixed value, not derived from the user or the device.
        paramSource.getQueryParams().put(RestResources.CLIENT_ID, "1005");
        paramSource.getQueryParams().put(RestResources.APP_VERSION,
                LjsApplication.getVersionName());

        return paramSource;
    }
}
