/*
 * Loads pages of shared red packets from the RED_PACKET resource under the SHARES path and parses
 * them into RedPacketShareDetail items. The constructor's user supplies the auth headers.
 */
package com.raldaria.program.model.api.apimodel;

import com.raldaria.net.api.ApiCallback;
import com.raldaria.net.api.ApiParams;
import com.raldaria.net.api.ListResponseParser;
import com.raldaria.program.model.api.core.PagedList;

public class RedPacketShareDetailList extends PagedList<RedPacketShareDetail> {
    private User user;

    public RedPacketShareDetailList(User user, ApiCallback<PagedList<RedPacketShareDetail>> callback) {
        super(callback);

        this.user = user;

        setResourceName(RestResources.RED_PACKET);
        setResponseAdapter(new ListResponseParser<>(new RedPacketShareDetailListTypeToken(this)));
    }

    @Override
    public ApiParams getParamSource() {
        ApiParams paramSource = new ApiParams();

        if (user != null) {
            paramSource.setHeaders(user.getAuthHeader());
        }

        // The path is set whether or not a user is present; only the headers depend on the user.
        paramSource.setPath(RestResources.SHARES);

        return paramSource;
    }

}
