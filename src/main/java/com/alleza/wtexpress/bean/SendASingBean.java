/*
 * Models a response for a list of delivery orders: a numeric status code, a reason text and a data
 * block holding the order list. It implements IPullToRefreshResponse, so a pull-to-refresh list
 * can read the rows through getList without knowing the nested types. Each row keeps the recipient
 * details as a raw JSON string rather than a parsed object.
 */
package com.alleza.wtexpress.bean;

import com.drasalin.interfaces.IPullToRefreshResponse;

import java.util.List;

/**
 * 功能：派件抢单列表Bean
 */
public class SendASingBean implements IPullToRefreshResponse {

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

    @Override
    public List getList() {
        // Reads through data without a null check, so a response with no data block throws
        // NullPointerException here. A data block without orderList returns null.
        return getData().getOrderList();
    }

    /**
     * Data and OrderList are non-static inner classes, so each instance is tied to an enclosing
     * outer instance.
     */
    public class Data {

        private List<OrderList> orderList;

        public List<OrderList> getOrderList() {
            return orderList;
        }

        public void setOrderList(List<OrderList> orderList) {
            this.orderList = orderList;
        }

        public class OrderList {

            private int orderId;
            private String expressSn;
            private String recipientInfo; //收件人信息(JSON字符串)
            private String address; //网点地址
            /**
             * Distance stays as text exactly as received, and nothing here parses or formats it.
             */
            private String distance;
            private int type; //0 可抢, 1 已抢

            public int getOrderId() {
                return orderId;
            }

            public void setOrderId(int orderId) {
                this.orderId = orderId;
            }

            public String getExpressSn() {
                return expressSn;
            }

            public void setExpressSn(String expressSn) {
                this.expressSn = expressSn;
            }

            public String getRecipientInfo() {
                return recipientInfo;
            }

            public void setRecipientInfo(String recipientInfo) {
                this.recipientInfo = recipientInfo;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getDistance() {
                return distance;
            }

            public void setDistance(String distance) {
                this.distance = distance;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }
        }
    }
}
