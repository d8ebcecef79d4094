/*
 * Holds the single device code constant "WAP".
 */
package com.raldaria.program.model.api.apimodel;

public class DeviceCode {
    public static final String WAP = "WAP";
}
