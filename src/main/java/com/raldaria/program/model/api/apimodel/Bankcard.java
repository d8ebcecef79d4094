/*
 * Holds a bank card record in which the bank, city, province, verification and business flags are
 * code-name pairs. toString prints every field.
 */
package com.raldaria.program.model.api.apimodel;

import android.text.TextUtils;

public class Bankcard {
    private CodeNameType bankCode;
    private String branchName;
    private String cardId;
    private String cardNo;
    private CodeNameType city;
    private String custId;
    private String idCard;
    private CodeNameType isBusiness;
    private CodeNameType isVerified;
    private String mobile;
    private String name;
    private CodeNameType province;

    /**
     * City, province and branch name are the only fields with setters, so they are the only ones
     * that can be replaced after the card is built.
     */
    public void setCity(CodeNameType city) {
        this.city = city;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    /**
     * Returns true only when the verification code is exactly "Y", compared case-sensitively. A
     * null flag, a null or empty code, or any other value such as "y" or "N" gives false.
     */
    public boolean isVerified() {
        // TextUtils.isEmpty runs first so that equals is never called on a null code.
        if (isVerified != null && !TextUtils.isEmpty(isVerified.getCode())) {
            return isVerified.getCode().equals("Y") ? true : false;
        }
        return false;
    }

    public CodeNameType getBankCode() {
        return bankCode;
    }

    public void setProvince(CodeNameType province) {
        this.province = province;
    }

    public String getBranchName() {
        return branchName;
    }

    public String getCardId() {
        return cardId;
    }

    public String getCardNo() {
        return cardNo;
    }

    public CodeNameType getCity() {
        return city;
    }

    public CodeNameType getProvince() {
        return province;
    }

    @Override
    public String toString() {
        return "Bankcard{" +
                "bankCode=" + bankCode +
                ", branchName='" + branchName + '\'' +
                ", cardId='" + cardId + '\'' +
                ", cardNo='" + cardNo + '\'' +
                ", city=" + city +
                ", custId='" + custId + '\'' +
                ", idCard='" + idCard + '\'' +
                ", isBusiness=" + isBusiness +
                ", isVerified=" + isVerified +
                ", mobile='" + mobile + '\'' +
                ", name='" + name + '\'' +
                ", province=" + province +
                '}';
    }
}
