/*
 * Holds the reply to a request for an SMS verification code. Code and reason give the outcome, and
 * Data.passKey carries the key to submit when the code is checked.
 */
package com.alleza.wtexpress.bean;

/**
 * 功能：短信验证码Bean
 */
public class MessageVerifyCodeBean {

    private int code;
    private String reason;

    private Data data;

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

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Data stays null until setData is called, so check it before reading passKey.
     */
    public class Data {

        private String passKey; //校验验证码时提交

        public String getPassKey() {
            return passKey;
        }

        public void setPassKey(String passKey) {
            this.passKey = passKey;
        }
    }
}
