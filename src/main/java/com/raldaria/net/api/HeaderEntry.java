/*
 * Holds one response header name and its value, as collected by headersToMap with one entry per
 * name.
 */
package com.raldaria.net.api;

public class HeaderEntry {
    public String name, value;
    public HeaderEntry(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
