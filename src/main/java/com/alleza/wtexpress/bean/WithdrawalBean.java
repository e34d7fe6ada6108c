/*
 * Wraps the response to a withdrawal request: a status code, a reason text and a data block with
 * the created record's id.
 */
package com.alleza.wtexpress.bean;

/**
 * 功能：提现Bean
 */
public class WithdrawalBean {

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
     * Data is null when the response lacks it, so reading recordId needs a null check on getData
     * first.
     */
    public class Data {

        /**
         * Passed on as a String extra to the details screen.
         */
        private String recordId;

        public String getRecordId() {
            return recordId;
        }

        public void setRecordId(String recordId) {
            this.recordId = recordId;
        }
    }
}
