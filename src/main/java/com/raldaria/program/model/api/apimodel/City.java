/*
 * City record with an id, a name and a code; only the code and name are readable.
 */
package com.raldaria.program.model.api.apimodel;

public class City {
    private String cityId;
    private String name;
    private String code;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
