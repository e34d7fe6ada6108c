/*
 * Response for an Alipay payment: code and reason, plus data holding the order string that the
 * payment step uses.
 */
package com.alleza.wtexpress.bean;

/**
 * 功能：支付宝支付Bean
 */
public class AlipayBean {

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

        private String payInfo; //支付宝订单信息

        public String getPayInfo() {
            return payInfo;
        }

        public void setPayInfo(String payInfo) {
            this.payInfo = payInfo;
        }
    }
}
