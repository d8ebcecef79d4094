/*
 * Holds one profit or transaction history row as parsed from the API. It is keyed by
 * investmentHistoryId, and every amount is kept as the raw string it arrived as. The fields marked
 * transient, user, apiManager and TAG, are skipped by Gson, so they are never filled from JSON and
 * this class never sets them.
 */
package com.raldaria.program.model.api.apimodel;

import com.raldaria.program.model.api.core.ApiManager;
import com.raldaria.program.model.api.core.Identifiable;

import java.util.Date;

public class MeProfit implements Identifiable {
    private String balance; //账户余额
    /**
     * Returned by getKey, so rows with the same id are treated as the same item.
     */
    private String investmentHistoryId;//主键id
    private String investmentId;
    private String loanName;
    /**
     * A string rather than BigDecimal, so any number formatting has to happen in the caller.
     */
    private String investmentAmount;
    private Date receivedDate;
    private String receivedInterest;
    private CodeNameType transactionType;  //交易类型
    private transient User user;
    private transient ApiManager apiManager;
    /**
     * A final instance field, not static, so each object has its own copy; transient keeps it out
     * of JSON.
     */
    private final transient String TAG = "MeProfit";

    public MeProfit() {

    }

    @Override
    public String getKey() {
        return investmentHistoryId;
    }


    public String getBalance() {
        return balance;
    }

    public String getInvestmentHistoryId() {
        return investmentHistoryId;
    }

    public String getLoanName() {
        return loanName;
    }

    public String getInvestmentAmount() {
        return investmentAmount;
    }

    public Date getReceivedDate() {
        return receivedDate;
    }

    public String getReceivedInterest() {
        return receivedInterest;
    }

    public CodeNameType getTransactionType() {
        return transactionType;
    }

    @Override
    public String toString() {
        // The transient fields are left out, so only the parsed data shows.
        return "MeProfit{" +
                "balance='" + balance + '\'' +
                ", investmentHistoryId='" + investmentHistoryId + '\'' +
                ", investmentId='" + investmentId + '\'' +
                ", loanName='" + loanName + '\'' +
                ", investmentAmount='" + investmentAmount + '\'' +
                ", receivedDate=" + receivedDate +
                ", receivedInterest='" + receivedInterest + '\'' +
                ", transactionType=" + transactionType +
                '}';
    }
}
