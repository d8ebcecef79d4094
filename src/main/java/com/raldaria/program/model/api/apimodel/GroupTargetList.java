/*
 * Lists the targets of one group loan page by page. The constructor fixes the "groups" resource
 * and a list parser. Each request then takes its path from the stored group loan id.
 */
package com.raldaria.program.model.api.apimodel;

import com.google.gson.reflect.TypeToken;
import com.raldaria.net.api.ApiCallback;
import com.raldaria.net.api.ApiParams;
import com.raldaria.net.api.ListResponseParser;
import com.raldaria.program.model.api.core.PagedList;

import java.util.List;

public class GroupTargetList extends PagedList<GroupTarget> {

    private String groupLoanId;

    public GroupTargetList(String groupLoanId, ApiCallback<PagedList<GroupTarget>> callback) {
        super(callback);
        this.groupLoanId = groupLoanId;
        setResourceName("groups");
        // The anonymous subclass keeps the generic type List<GroupTarget> at runtime, so the
        // parser knows which element type to build.
        TypeToken<List<GroupTarget>> typeToken = new TypeToken<List<GroupTarget>>() {
        };
        setResponseAdapter(new ListResponseParser<GroupTarget>(typeToken));
    }

    @Override
    public ApiParams getParamSource() {
        ApiParams params = new ApiParams();
        // With groupLoanId "42" the path is "42/targets" under the "groups" resource; a null id
        // becomes "null/targets" through string concatenation.
        params.setPath(groupLoanId + "/targets");
        return params;
    }
}
