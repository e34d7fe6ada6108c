/*
 * Wraps the response of a waybill number request: a status code, a reason text and a data block.
 * The data block nests one express record with an express id, an express name and the number
 * string in expressSn.
 */
package com.alleza.wtexpress.bean;

/**
 * 功能：运单号Bean
 */
public class TrackingNumBean {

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

        private ExpressInfo expressInfo;

        public ExpressInfo getExpressInfo() {
            return expressInfo;
        }

        public void setExpressInfo(ExpressInfo expressInfo) {
            this.expressInfo = expressInfo;
        }

        /**
         * ExpressInfo holds a single record, not a list. If data or expressInfo is absent, the
         * getters return null, so callers must check.
         */
        public class ExpressInfo {

            /**
             * This is an int field, so it reads 0 when never set. That cannot be told apart from a
             * real id of 0.
             */
            private int expressId;
            private String expressName;
            private String expressSn;

            public int getExpressId() {
                return expressId;
            }

            public void setExpressId(int expressId) {
                this.expressId = expressId;
            }

            public String getExpressName() {
                return expressName;
            }

            public void setExpressName(String expressName) {
                this.expressName = expressName;
            }

            public String getExpressSn() {
                return expressSn;
            }

            public void setExpressSn(String expressSn) {
                this.expressSn = expressSn;
            }
        }
    }
}
