package com.raldaria.program.model.api.core;

import java.util.List;

/**
 * One page of a list response: the items plus the pagination the server sent back with them.
 */
public class PageResult<T> {
    private Pagination pagination;
    private List<T> items;

    public Pagination getPagination() {
        return pagination;
    }

    public void setPagination(Pagination pagination) {
        this.pagination = pagination;
    }

    public void setItems(List<T> items) {
        this.items = items;
    }

    public List<T> getItems() {
        return items;
    }
}
