/*
 * Holds an id, a hash and a refresh token; id and hash have getters, and toString prints all three
 * fields.
 */
package com.raldaria.program.model.api.apimodel;

public class Token {

    private String id;
    private String hash;
    private String refreshToken;

    public String getId() {
        return id;
    }

    public String getHash() {
        return hash;
    }

    @Override
    public String toString() {
        return "Token{" +
                "id='" + id + '\'' +
                ", hash='" + hash + '\'' +
                ", refreshToken='" + refreshToken + '\'' +
                '}';
    }
}
