/*
 * Keeps a growing list of keyed items loaded page by page from one API resource. loadNew starts a
 * fresh Pagination and marks the next page to replace the list. loadMore reuses the current
 * pagination. Both send a JSON GET through a private ApiManager with a PageLoadCallback, which
 * merges the page via applyPage and updates canLoadMore, currentPagination and isLoading. While
 * isLoading is true, further loads are refused. The resource name and the response parser come
 * only from their setters.
 */
package com.raldaria.program.model.api.core;

import android.content.Context;

import com.google.common.collect.Collections2;
import com.raldaria.net.api.ApiBaseManager;
import com.raldaria.net.api.ApiCallback;
import com.raldaria.net.api.ApiListener;
import com.raldaria.net.api.ApiParams;
import com.raldaria.net.api.ListResponseParser;
import com.raldaria.program.log.Logger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public abstract class PagedList<T extends Identifiable> {
    private static final String TAG = "LjsList";
    /**
     * These fields are package-visible so that PageLoadCallback can update them.
     */
    boolean canLoadMore;
    Pagination currentPagination;
    ApiCallback<PagedList<T>> callback;
    boolean isLoading;
    private ApiManager apiManager = new ApiManager();
    private String resourceName;
    private ApiParams paramSource;
    private ListResponseParser<T> responseAdapter;
    private ArrayList<T> list;
    private Boolean isCleanUp;

    public PagedList(ApiCallback<PagedList<T>> callback) {
        this.callback = callback;
    }

    private ApiListener<PageResult<T>> createLoadCallback(int page) {
        return new PageLoadCallback(this, page);
    }

    void applyPage(PageResult<T> result) {
        // isCleanUp is a Boolean set by loadNew and loadMore. applyPage therefore relies on one of
        // them having run first, because unboxing a null value throws.
        if (isCleanUp) {
            getList().clear();
        }
        List<T> items = result.getItems();
        if (items != null) {
            // entries that come again in the new page are moved to its end
            HashSet<String> pageKeys = new HashSet<>();
            for (T item : items) {
                pageKeys.add(item.getKey());
            }
            // Example: the list [a, b, c] and the page [b, d] give [a, c, b, d], and the kept
            // entries stay in their original order.
            Object[] keptEntries = Collections2.filter(getList(), new ExcludeIdsPredicate(this, pageKeys)).toArray();
            getList().clear();
            for (Object entry : keptEntries) {
                getList().add((T) entry);
            }
            getList().addAll(items);
        }
    }


    /**
     * Returns null without sending anything if a load is already running. Otherwise it reuses the
     * stored params or makes a new ApiParams, and attaches a fresh Pagination with offset 0 and
     * limit 100.
     */
    public String loadNew(Context context) {
        String loadId = null;
        if (!isLoading) {
            isLoading = true;
            isCleanUp = true;
            paramSource = getParamSource();
            if (paramSource == null) {
                paramSource = new ApiParams();
            }
            currentPagination = new Pagination();
            paramSource.setPagination(currentPagination);
            loadId = apiManager.sendRequest(context, ApiBaseManager.RequestType.JsonGet, resourceName, paramSource, createLoadCallback(0), responseAdapter);
        } else {
            Logger.info(TAG, "finish startLoadNew " + resourceName + "" + "with isLoading = true");
        }
        return loadId;
    }

    public ArrayList<T> getList() {
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    public void setResponseAdapter(ListResponseParser<T> adapter) {
        responseAdapter = adapter;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public Boolean getCanLoadMore() {
        return canLoadMore;
    }

    /**
     * Also returns null while a load is running. It sends the pagination that the callback last
     * advanced. If no params exist yet, it sends null, so no offset or limit is added.
     */
    public String loadMore(Context context) {
        String loadId = null;
        if (!isLoading) {
            isLoading = true;
            isCleanUp = false;
            paramSource = getParamSource();
            if (currentPagination != null && paramSource != null) {
                paramSource.setPagination(currentPagination);
            }
            loadId = apiManager.sendRequest(context, ApiBaseManager.RequestType.JsonGet, resourceName, paramSource, createLoadCallback(1), responseAdapter);
        }
        return loadId;
    }

    public Pagination getCurrentPagination() {
        return currentPagination;
    }

    public ApiParams getParamSource() {
        return paramSource;
    }
}
