/*
 * Holds shared string constants: three banner type codes, a phone number value, and keys for the
 * client id, user id, salt, timeout, user type, timestamp, nonce, hash, password and mobile
 * fields.
 */
package com.raldaria.program.model.api.apimodel;

public class APIDefs {
    public static final String BANNER_DISPERSER_LOAN = "DISPERSER_LOAN";
    public static final String BANNER_HOME = "HOME";
    public static final String BANNER_GROUP_LOAN = "LOAN";
    public static final String CSS_PHONE_NUMBER="4000000000";
    public static final String CID = "cid";
    public static final String UID = "uid";
    public static final String SALT = "salt";
    public static final String TIMEOUT = "timeout";
    public static final String USERTYPE = "type";
    public static final String TS = "ts";
    public static final String NONCE = "nonce";
    public static final String HASH = "hash";
    public static final String PASSWORD = "password";
    public static final String MOBILE = "mobile";
}
