/*
 * Keeps registration input in one shared object reached through getInstance: the mobile number,
 * captcha id and answer, code fields and password. Because the constructor is private, every
 * caller receives the same instance. A value set at one step stays visible to later callers until
 * it is overwritten.
 */
package com.raldaria.program.model.api.apimodel;

public class UserRegInfo {
    private static UserRegInfo userRegInfo;

    private String mobile;

    private String captchaId, captcha, iCode, smsCodeId, smsCode, password;

    private UserRegInfo() {

    }

    public static UserRegInfo getInstance() {
        // The first check avoids taking the lock once the instance exists; the second, inside the
        // lock, stops two threads that both saw null from each creating an object.
        if (userRegInfo == null) {
            synchronized (UserRegInfo.class) {
                if (userRegInfo == null) {
                    userRegInfo = new UserRegInfo();
                }
            }
        }

        return userRegInfo;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMobile() {
        return this.mobile;
    }

    public void setCaptchaId(String id) {
        this.captchaId = id;
    }

    public String getCaptchaId() {
        return this.captchaId;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }

    public String getCaptcha() {
        return this.captcha;
    }

    public void setICode(String iCode) {
        this.iCode = iCode;
    }

    public String getSmsCodeId() {
        return smsCodeId;
    }

    public void setSmsCodeId(String smsCodeId) {
        this.smsCodeId = smsCodeId;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    @Override
    public String toString() {
        // Quotes each field, so an unset field appears as 'null'.
        return "UserRegInfo{" +
                "mobile='" + mobile + '\'' +
                ", captchaId='" + captchaId + '\'' +
                ", captcha='" + captcha + '\'' +
                ", iCode='" + iCode + '\'' +
                ", smsCodeId='" + smsCodeId + '\'' +
                ", smsCode='" + smsCode + '\'' +
                ", password='" + password + '\'' +
                '}';
    }
}
