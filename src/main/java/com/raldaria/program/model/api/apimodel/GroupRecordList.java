/*
 * Pages through the investment records of one group project. It sets up the paged list with a
 * GroupRecord list parser and the "groups" resource, and supplies the path
 * "{groupLoanId}/investments" for each page request.
 */
package com.raldaria.program.model.api.apimodel;

import com.google.gson.reflect.TypeToken;
import com.raldaria.net.api.ApiCallback;
import com.raldaria.net.api.ApiParams;
import com.raldaria.net.api.ListResponseParser;
import com.raldaria.program.model.api.core.PagedList;

import java.util.List;

public class GroupRecordList extends PagedList<GroupRecord> {

    public GroupRecordList(String groupLoanId,ApiCallback<PagedList<GroupRecord>> apiCallback) {
        super(apiCallback);
        this.groupLoanId = groupLoanId ;
        setResponseAdapter(new ListResponseParser<GroupRecord>(new TypeToken<List<GroupRecord>>() {
        }));
        setResourceName("groups");
    }

    /**
     * Set once in the constructor and read by every call to getParamSource.
     */
    private String groupLoanId ;

    @Override
    public ApiParams getParamSource() {
        ApiParams params = new ApiParams() ;
        // For groupLoanId "42" every page is requested at path "42/investments"; a null id gives
        // "null/investments".
        params.setPath(groupLoanId +"/investments");
        return params;
    }
}
