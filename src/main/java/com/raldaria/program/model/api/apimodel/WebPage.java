/*
 * Pairs a content string with a WebAddition record; toString nests the addition's own toString
 * text, or prints null when that field is null.
 */
package com.raldaria.program.model.api.apimodel;

public class WebPage {
    private String content;

    private WebAddition addition;

    public String getContent() {
        return content;
    }

    public WebAddition getAddition() {
        return addition;
    }

    @Override
    public String toString() {
        return "WebPage{" +
                "content='" + content + '\'' +
                ", addition=" + addition +
                '}';
    }
}
