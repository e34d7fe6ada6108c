/*
 * Wraps the response of checking a pickup code: a status code, a reason text and a data block with
 * the matching order id.
 */
package com.alleza.wtexpress.bean;

/**
 * 功能：取件码校验Bean
 */
public class VerifyPickupCodeBean {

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
         * This is a primitive int, so it stays 0 when the field is absent. Check code before
         * trusting it.
         */
        private int orderId;

        public int getOrderId() {
            return orderId;
        }

        public void setOrderId(int orderId) {
            this.orderId = orderId;
        }
    }
}
