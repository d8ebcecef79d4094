/*
 * Deposit record with the amount and cash balance as strings, a creation time, an id, status and
 * type as code-name pairs, and a status message. Only the amount, time, id, status and type have
 * getters.
 */
package com.raldaria.program.model.api.apimodel;

import java.util.Date;

public class Deposit {

    private String amount;
    private Date createTime;
    private String id;
    private CodeNameType status;
    private String statusMsg;
    private CodeNameType type;
    private String cashBalance;

    public String getAmount() {
        return amount;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public String getId() {
        return id;
    }

    public CodeNameType getStatus() {
        return status;
    }

    public CodeNameType getType() {
        return type;
    }


}
