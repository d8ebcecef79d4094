/*
 * Holds the lowercase pay-method string constant FASTPAY.
 */
package com.raldaria.program.model.api.apimodel;

/**
 * 支付方式
 */
public class PayMethod {
    public static final String FASTPAY = "fastpay";//快捷支付
}
