/*
 * Error code strings for an illegal password and an illegal access token.
 */
package com.raldaria.program.model.api.apimodel;

public class ApiErrorResponseType {
    public static final String PASSWORD_INVALID = "identity.error.password_illegal";
    public static final String TOKEN_INVALID = "identity.error.access_token_illegal";
}
