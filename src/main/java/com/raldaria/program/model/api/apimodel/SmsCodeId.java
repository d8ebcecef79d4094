/*
 * Holds one code id string, readable through its getter and printed by toString.
 */
package com.raldaria.program.model.api.apimodel;

public class SmsCodeId {

    private String codeId;

    public String getCodeId() {
        return codeId;
    }

    @Override
    public String toString() {
        return "SmsCodeId{" +
                "codeId='" + codeId + '\'' +
                '}';
    }
}
