package com.alleza.wtexpress.bean;

/**
 * 功能：通用返回Bean
 * <p>
 * Only code and reason are read; any data the server sends is ignored.
 */
public class CommonBean {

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
