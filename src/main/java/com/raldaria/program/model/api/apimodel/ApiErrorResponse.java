/*
 * Carries an API error as a code and a message, plus an optional verb that getFullMessage puts on
 * its own line ahead of the message. withMessage replaces the message and returns the same object,
 * so it can be chained.
 */
package com.raldaria.program.model.api.apimodel;

public class ApiErrorResponse {

    private String verb;
    private String message;
    private String code;

    public ApiErrorResponse() {
    }

    public ApiErrorResponse(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * With verb "Load failed" and message "timeout", the result is those two texts joined by a
     * newline; with a null verb only the message is returned. toString prints the code and message
     * but not the verb.
     */
    public String getFullMessage() {
        if (verb != null) {
            return verb + "\n" + message;
        } else {
            return message;
        }
    }

    public void setVerb(String verb) {
        this.verb = verb;
    }

    public ApiErrorResponse withMessage(String message) {
        setMessage(message);
        return this;
    }

    @Override
    public String toString() {
        return "ApiErrorResponse{" +
                "code='" + code + '\'' +
                ", message='" + message + '\'' +
                '}';
    }
}
