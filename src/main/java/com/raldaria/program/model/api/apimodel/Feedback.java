/*
 * Holds the content and subject of one feedback entry. It is the type a feedback submission's
 * response is parsed into, and toString prints both fields.
 */
package com.raldaria.program.model.api.apimodel;

/**
 * 意见反馈
 */
public class Feedback {

    private String content;
    private String subject;

    @Override
    public String toString() {
        return "Feedback{" +
                "content='" + content + '\'' +
                ", subject='" + subject + '\'' +
                '}';
    }
}
