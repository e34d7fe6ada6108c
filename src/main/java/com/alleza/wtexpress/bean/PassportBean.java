package com.alleza.wtexpress.bean;

/**
 * 功能：登录失效Bean
 * <p>
 * Parsed from the body of a 10015 response; none of its members is read.
 */
public class PassportBean {

    private int code;
    private String reason;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
