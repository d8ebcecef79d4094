/*
 * Holds FAST_PAY, whose uppercase value differs from PayMethod.FASTPAY.
 */
package com.raldaria.program.model.api.apimodel;

/**
 * 支付方法
 */
public class PaymentMethod {
    public final static String FAST_PAY = "FAST_PAY";
}
