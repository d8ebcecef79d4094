/*
 * Read-only pair of a string name and a string value, with a debug toString.
 */
package com.raldaria.program.model.api.apimodel;

/**
 * 名字，值的通用类
 */
public class NameValueModel {
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        // Null fields still print inside quotes, for example name='null'.
        return "NameValueModel{" +
                "name='" + name + '\'' +
                ", value='" + value + '\'' +
                '}';
    }
}
