/*
 * Pages the signed-in user's "gift" resource into MeExperienceGold items. Each request takes its
 * auth headers from the user given at construction.
 */
package com.raldaria.program.model.api.apimodel;

import com.google.gson.reflect.TypeToken;
import com.raldaria.net.api.ApiCallback;
import com.raldaria.net.api.ApiParams;
import com.raldaria.net.api.ListResponseParser;
import com.raldaria.program.model.api.core.PagedList;

import java.util.List;

public class MeExperienceGoldList extends PagedList<MeExperienceGold> {
    private User user;

    public MeExperienceGoldList(User user, ApiCallback<PagedList<MeExperienceGold>> callback) {
        super(callback);
        this.user = user;
        setResponseAdapter(new ListResponseParser<MeExperienceGold>(new TypeToken<List<MeExperienceGold>>() {
        }));
        setResourceName("gift");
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
