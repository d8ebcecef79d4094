/*
 * Personal profile data with an optional list of bank cards. Only invitationCode has a getter; the
 * other fields can be read only through toString, and there are no setters. The nested
 * BankCardsEntity likewise exposes its four fields only through toString.
 */
package com.raldaria.program.model.api.apimodel;

import java.util.List;

/**
 * 个人信息
 */
public class PersonalInfo {
    /**
     * 名字
     */
    private String idName;
    /**
     * 注册时间
     */
    private String registerTime;
    /**
     * 手机号
     */
    private String mobile;
    /**
     * 姓名
     */
    private String name;
    /**
     * 昵称
     */
    private String nickname;
    /**
     * 身份证
     */
    private String idNumber;
    /**
     * 邀请码
     */
    private String invitationCode;
    /**
     * 银行卡列表
     */
    private List<BankCardsEntity> bankCards;


    public String getInvitationCode() {
        return invitationCode;
    }

    @Override
    public String toString() {
        // Prints every field; bankCards appears through the List's toString, which calls each
        // entity's toString, or as null.
        return "PersonalInfo{" +
                "idName='" + idName + '\'' +
                ", registerTime='" + registerTime + '\'' +
                ", mobile='" + mobile + '\'' +
                ", name='" + name + '\'' +
                ", nickname='" + nickname + '\'' +
                ", idNumber='" + idNumber + '\'' +
                ", invitationCode='" + invitationCode + '\'' +
                ", bankCards=" + bankCards +
                '}';
    }

    /**
     * Static nested, so an entity holds no reference to an enclosing PersonalInfo.
     */
    public static class BankCardsEntity {
        /**
         * 银行code
         */
        private String bankCode;
        /**
         * 银行名
         */
        private String bankName;
        /**
         * 银行账户种类，普通还是其他
         */
        private String type;
        /**
         * 银行卡号
         */
        private String cardNo;

        @Override
        public String toString() {
            // Null fields print as 'null' inside quotes.
            return "BankCardsEntity{" +
                    "bankCode='" + bankCode + '\'' +
                    ", bankName='" + bankName + '\'' +
                    ", type='" + type + '\'' +
                    ", cardNo='" + cardNo + '\'' +
                    '}';
        }
    }
}
