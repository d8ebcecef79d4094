/*
 * Sets up the base request manager with an error parser, a service type, and a listener that syncs
 * the clock from response headers. sendRequest adds pagination to the query before delegating.
 */
package com.raldaria.program.model.api.core;

import android.content.Context;

import com.raldaria.net.api.ApiBaseManager;
import com.raldaria.net.api.ApiListener;
import com.raldaria.net.api.ApiParams;
import com.raldaria.net.api.ErrorResponseParser;
import com.raldaria.net.api.ResponseParser;
import com.raldaria.core.service.ServiceFactory;

public class ApiManager extends ApiBaseManager {

    public ApiManager() {
        errorParser = new ErrorResponseParser();
        apiConfig = ServiceFactory.ServiceType.LvJinService;
        setResponseListener(new TimestampHeaderListener(this));
    }

    @Override
    public String sendRequest(Context context, RequestType requestType, String resourceName, ApiParams params, ApiListener listener, ResponseParser responseParser) {
        // Offset and limit are written into the query map on each call, so a reused ApiParams
        // sends the current page's values. For example, a default Pagination adds offset=0 and
        // limit=100.
        if (params != null && params.getPagination() != null) {
            params.getQueryParams().put("offset", params.getPagination().getOffset().toString());
            params.getQueryParams().put("limit", params.getPagination().getLimit().toString());
        }
        return super.sendRequest(context, requestType, resourceName, params, listener, responseParser);
    }
}
