/*
 * Holds the parts of one API call that the manager turns into a request. Query params, headers and
 * post fields are copied into the OkHttp request. Path and pagination reach ApiService.buildApiUrl
 * and the log text only as part of the whole object.
 */
package com.raldaria.net.api;

import com.raldaria.program.model.api.core.Pagination;

import java.util.HashMap;

public class ApiParams {
    /**
     * The maps start empty and the getters return the live maps, so callers fill them through the
     * getters. setHeaders replaces the map outright, and the manager skips a null map.
     */
    private HashMap<String, String> queryParams = new HashMap();
    private String path;
    private HashMap<String, String> headers = new HashMap();
    private HashMap<String, String> postFields = new HashMap();

    private Pagination pagination;

    public HashMap<String, String> getQueryParams() {
        return queryParams;
    }

    public void setPagination(Pagination pagination) {
        this.pagination = pagination;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setHeaders(HashMap<String, String> headers) {
        this.headers = headers;
    }

    public String getPath() {
        return this.path;
    }

    public HashMap<String, String> getHeaders() {
        return this.headers;
    }

    public HashMap<String, String> getPostFields() {
        return this.postFields;
    }

    public Pagination getPagination() {
        return this.pagination;
    }

    @Override
    public String toString() {
        // This text is embedded in the request description that the manager writes to its log.
        return "ApiParamSource{" +
                "queryParams=" + queryParams +
                ", path='" + path + '\'' +
                ", headers=" + headers +
                ", postFields=" + postFields +
                ", pagination=" + pagination +
                '}';
    }
}
