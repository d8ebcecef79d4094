/*
 * Plain bank record with a name, a code and a business type; only the name and code have getters.
 */
package com.raldaria.program.model.api.apimodel;

public class Bank {
    private final transient String TAG = "Bank";
    private String name;
    private String code;
    private BizType bizType;

    public Bank() {

    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
