/*
 * Wraps a response with a status code, a reason text and a data block carrying the server's
 * current time.
 */
package com.alleza.wtexpress.bean;

/**
 * 功能：服务器时间Bean
 */
public class ServerTimeBean {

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
         * The time is kept as text and nothing here parses it, so callers must convert it using
         * the pattern in the note beside it.
         */
        private String systemTime; //yyyy-MM-dd HH:mm:ss

        public String getSystemTime() {
            return systemTime;
        }

        public void setSystemTime(String systemTime) {
            this.systemTime = systemTime;
        }
    }
}
