/*
 * Response to the check step of a password reset: code, reason, and data.key for the next step.
 */
package com.alleza.wtexpress.bean;

/**
 * 功能：忘记密码校验Bean
 */
public class ForgotPasswordCheckingBean {

    /**
     * Status code of the response; reason holds its message.
     */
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

    public class Data {

        private String key; //重置密码时提交

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }
    }
}
