/*
 * Province record with code and name getters; ProvinceId has no getter.
 */
package com.raldaria.program.model.api.apimodel;

/**
 * 省份
 */
public class Province {
    private String ProvinceId;
    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
