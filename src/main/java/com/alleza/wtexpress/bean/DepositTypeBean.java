/*
 * Response holding the deposit type: code, reason, and data.settleType as an integer.
 */
package com.alleza.wtexpress.bean;

/**
 * 功能：押金类型Bean
 */
public class DepositTypeBean {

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

        /**
         * Type of settlement, kept as a number.
         */
        private int settleType;

        public int getSettleType() {
            return settleType;
        }

        public void setSettleType(int settleType) {
            this.settleType = settleType;
        }
    }
}
