/*
 * Holds the reply to creating a settlement application. An int code and a String reason describe
 * the outcome, and a nested Data carries the id of the new record. Each getter returns whatever
 * its setter last stored.
 */
package com.alleza.wtexpress.bean;

/**
 * 功能：生成入驻申请记录Bean
 */
public class GeneratedApplicationRecordBean {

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
     * Data is a non-static inner class, so a Data instance can only be created through an
     * enclosing bean instance.
     */
    public class Data {

        private String recordId;

        public String getRecordId() {
            return recordId;
        }

        public void setRecordId(String recordId) {
            this.recordId = recordId;
        }
    }
}
