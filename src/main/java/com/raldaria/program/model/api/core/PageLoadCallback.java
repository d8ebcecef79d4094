package com.raldaria.program.model.api.core;

import com.raldaria.net.api.ApiListener;
import com.raldaria.net.api.HeaderEntry;
import com.raldaria.program.model.api.apimodel.ApiErrorResponse;

import java.util.Map;

/**
 * Handles one PagedList page request by updating that list's shared state. It merges the items,
 * decides whether more pages exist, advances the pagination and clears the loading flag. It then
 * reports to the list's callback with page 0 for a fresh load and 1 for a further load.
 */
class PageLoadCallback<T extends Identifiable> extends ApiListener<PageResult<T>> {
    final PagedList owner;
    final int page;

    PageLoadCallback(PagedList owner, int page) {
        this.owner = owner;
        this.page = page;
    }

    @Override
    public void onComplete() {
        super.onComplete();
        owner.isLoading = false;
        // Moves to the next offset and keeps the cursor; with the default limit of 100, offset 0
        // becomes 100.
        if (owner.currentPagination != null) {
            owner.currentPagination = owner.currentPagination.nextPage();
        }
        if (owner.callback != null) {
            owner.callback.onStart(page);
        }
    }

    @Override
    public void onSuccess(int loadId, Map<String, HeaderEntry> headers, PageResult<T> response) {
        super.onSuccess(loadId, headers, response);
        if (response != null && response.getItems() != null) {
            if (response.getItems().size() > 0) {
                Pagination pagination = response.getPagination();
                owner.applyPage(response);
                // A server total of 40 with a limit of 100 ends paging, while 100 or more allows
                // another load. An empty page also ends paging. A null response or a null item
                // list leaves canLoadMore unchanged.
                if (pagination.getTotal() < owner.currentPagination.getLimit()) {
                    owner.canLoadMore = false;
                } else {
                    owner.canLoadMore = true;
                }
                owner.currentPagination.setCursor(pagination.getCursor());
            } else {
                owner.canLoadMore = false;
            }
        }
        if (owner.callback != null) {
            owner.callback.onSuccess(page, loadId, headers, owner);
        }
    }

    @Override
    public void onError(int loadId, Map<String, HeaderEntry> headers, ApiErrorResponse error) {
        super.onError(loadId, headers, error);
        owner.isLoading = false;
        if (owner.callback != null) {
            owner.callback.onError(page, loadId, headers, error);
        }
    }
}
