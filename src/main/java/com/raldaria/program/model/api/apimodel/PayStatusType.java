package com.raldaria.program.model.api.apimodel;

/**
 * 支付状态
 */
public class PayStatusType {
    /**
     * 成功
     */
    public final static String SUCCEED = "SUCCEED";

}
