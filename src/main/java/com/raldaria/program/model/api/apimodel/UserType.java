/*
 * Holds the string constant for the investor user type.
 */
package com.raldaria.program.model.api.apimodel;

public class UserType {
    /**
     * 投资者
     */
    public static final String INVESTOR = "INVESTOR";
}
