/*
 * Response holding the freight rules: code, reason, and a data object with the first-weight fee
 * and the additional-weight fee.
 */
package com.alleza.wtexpress.bean;

/**
 * 功能：运费规则Bean
 */
public class FreightRulesBean {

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
         * Both fees are doubles, so fractional amounts come through as binary floating-point
         * values, and sums of them can show rounding such as 0.1 + 0.2 giving 0.30000000000000004.
         */
        private double firstHeavyFee; //首重费用
        private double nextHeavyFee; //续重费用

        public double getFirstHeavyFee() {
            return firstHeavyFee;
        }

        public void setFirstHeavyFee(double firstHeavyFee) {
            this.firstHeavyFee = firstHeavyFee;
        }

        public double getNextHeavyFee() {
            return nextHeavyFee;
        }

        public void setNextHeavyFee(double nextHeavyFee) {
            this.nextHeavyFee = nextHeavyFee;
        }
    }
}
