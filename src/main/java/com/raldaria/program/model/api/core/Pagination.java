/*
 * Paging state made of an offset and a limit plus a server cursor and total. The defaults are
 * offset 0, limit 100, cursor 0 and total 0.
 */
package com.raldaria.program.model.api.core;

public class Pagination {
    private Integer cursor = 0;
    private Integer total = 0;
    private Integer offset = 0;
    private Integer limit = 100;

    public Integer getCursor() {
        return cursor;
    }

    public void setCursor(Integer cursor) {
        this.cursor = cursor;
    }

    public Integer getLimit() {
        return limit;
    }

    public void setOffset(Integer offset) {
        this.offset = offset;
    }

    public Integer getOffset() {
        return offset;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public Integer getTotal() {
        return total;
    }

    /**
     * Returns a new object and leaves this one unchanged. For example, offset 200 with limit 100
     * gives offset 300 with the same limit and cursor, and the total reset to 0.
     */
    public Pagination nextPage() {
        Pagination nextPage = new Pagination();
        nextPage.offset = offset + limit;
        nextPage.limit = limit;
        nextPage.setCursor(cursor);
        return nextPage;
    }
}
