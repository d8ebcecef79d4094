/*
 * Holds an amount, a business serial number and a creation time, all as strings; only bizSn has a
 * getter, and toString quotes every field.
 */
package com.raldaria.program.model.api.apimodel;

public class WebAddition {
    private String amount;
    private String bizSn;
    private String createTime;

    public String getBizSn() {
        return this.bizSn;
    }

    @Override
    public String toString() {
        return "WebAddition{" +
                "amount='" + amount + '\'' +
                ", bizSn='" + bizSn + '\'' +
                ", createTime='" + createTime + '\'' +
                '}';
    }
}
