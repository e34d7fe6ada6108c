/*
 * Holds the reply with the insured-value rate: code and reason, plus a Data that contains a single
 * float rate.
 */
package com.alleza.wtexpress.bean;

/**
 * 功能：保价费率Bean
 */
public class PackingOptionsListBean {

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
         * rate is a float, so a decimal rate such as 0.005 is stored only approximately. A fee
         * computed from it may need rounding before display.
         */
        private float rate;

        public float getRate() {
            return rate;
        }

        public void setRate(float rate) {
            this.rate = rate;
        }
    }
}
