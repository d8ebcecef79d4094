/*
 * Holds seven fields, mostly strings plus a CodeNameType payment method, and exposes only the
 * amount, which stays a string.
 */
package com.raldaria.program.model.api.apimodel;

public class Withdraw {
    private String amount;

    private String bankCode;

    private String bizSn;

    private String channelName;

    private String deviceCode;

    private CodeNameType paymentMethod;

    private String validTerm;

    public String getAmount() {
        return amount;
    }
}
