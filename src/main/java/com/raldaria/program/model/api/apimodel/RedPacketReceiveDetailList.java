/*
 * Loads pages of received red packets from the RED_PACKET_RECEIVE resource under the LIST path,
 * limited by a DAYS query value. The user given at construction supplies the auth headers.
 */
package com.raldaria.program.model.api.apimodel;

import com.raldaria.net.api.ApiCallback;
import com.raldaria.net.api.ApiParams;
import com.raldaria.net.api.ListResponseParser;
import com.raldaria.program.model.api.core.PagedList;

public class RedPacketReceiveDetailList extends PagedList<RedPacketReceiveDetail> {
    private User user;
    /**
     * Sent as the DAYS query value on every request; it is a fixed string, not a computed number.
     */
    private final String limitDays = "30";

    public RedPacketReceiveDetailList(User user, ApiCallback<PagedList<RedPacketReceiveDetail>> callback) {
        super(callback);

        this.user = user;

        setResourceName(RestResources.RED_PACKET_RECEIVE);
        setResponseAdapter(new ListResponseParser<>(new RedPacketReceiveDetailListTypeToken(this)));
    }


    @Override
    public ApiParams getParamSource() {
        ApiParams paramSource = new ApiParams();

        // Without a user no auth headers are set, but the path and days are still added.
        if (user != null) {
            paramSource.setHeaders(user.getAuthHeader());
        }

        paramSource.setPath(RestResources.LIST);
        paramSource.getQueryParams().put(RestResources.DAYS, limitDays);

        return paramSource;
    }
}
