/*
 * Wraps a login response: a status code, a reason text and a data block whose only field is the
 * passport string. The data block is null when the response has none.
 */
package com.alleza.wtexpress.bean;

/**
 * 功能：用户登录Bean
 */
public class UserBean {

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

        /**
         * Kept as an opaque string; nothing here checks, parses or expires it.
         */
        private String passport;

        public String getPassport() {
            return passport;
        }

        public void setPassport(String passport) {
            this.passport = passport;
        }
    }
}
