/*
 * Carries one user information record as seven strings and exposes only its type and value through
 * getters; isPrimary and isVerified are held as strings, not booleans.
 */
package com.raldaria.program.model.api.apimodel;

public class UserInfo {
    private String description;

    private String id;

    private String isPrimary;

    private String isVerified;

    private String type;

    private String value;

    private String verificationComment;

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        // Quotes each string field, so a null field prints as 'null' inside quotes.
        return "UserInfo{" +
                "description='" + description + '\'' +
                ", id='" + id + '\'' +
                ", isPrimary='" + isPrimary + '\'' +
                ", isVerified='" + isVerified + '\'' +
                ", type='" + type + '\'' +
                ", value='" + value + '\'' +
                ", verificationComment='" + verificationComment + '\'' +
                '}';
    }
}
