/*
 * Generic code-and-name pair used for enumerated fields in Bankcard and Deposit.
 * Bankcard.isVerified reads only the code, and toString prints both values.
 */
package com.raldaria.program.model.api.apimodel;

public class CodeNameType {
    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "CodeNameType{" +
                "code='" + code + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
