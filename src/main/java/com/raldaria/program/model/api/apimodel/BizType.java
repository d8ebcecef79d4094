/*
 * Business type name with day, month and per-time payment limits, all stored as strings.
 */
package com.raldaria.program.model.api.apimodel;

public class BizType {
    private String name;
    private String dayPaymentLimit;
    private String monthPaymentLimit;
    private String timePaymentLimit;
}
