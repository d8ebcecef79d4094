/*
 * String constants naming three claim kinds: mobile, ID name and ID number.
 */
package com.raldaria.program.model.api.apimodel;

public class ClaimType {
    public static final String MOBILE = "MOBILE";
    public static final String ID_NAME = "IDNAME";
    public static final String ID_NUMBER = "IDNUMBER";
}
