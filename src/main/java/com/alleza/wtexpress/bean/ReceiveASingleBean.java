/*
 * Models the list of pickup orders available to grab, and feeds pull-to-refresh paging through
 * IPullToRefreshResponse, whose getList returns Data.orderList. Each OrderList row holds the order
 * id, the recipient and sender as JSON strings, the distance and the door-time window. It also has
 * a type field that the adapter rewrites after a grab attempt, so the rows carry both server data
 * and per-row UI state.
 */
package com.alleza.wtexpress.bean;

import com.drasalin.interfaces.IPullToRefreshResponse;

import java.util.List;

/**
 * 功能：收件抢单列表Bean
 */
public class ReceiveASingleBean implements IPullToRefreshResponse {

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
     * Returns the raw orderList from data. data must be set first, because a null data throws
     * NullPointerException here.
     */
    @Override
    public List getList() {
        return getData().getOrderList();
    }

    public class Data {

        /**
         * The adapter changes type on these row objects. Replacing the list with new rows
         * therefore resets every row's type to the value the server sent.
         */
        private List<OrderList> orderList;

        public List<OrderList> getOrderList() {
            return orderList;
        }

        public void setOrderList(List<OrderList> orderList) {
            this.orderList = orderList;
        }

        public class OrderList {

            /**
             * The field names here are camelCase, unlike the snake_case names in the
             * waiting-pickup bean, so the two row types are not interchangeable.
             */
            private int orderId;
            private String recipientInfo; //收件人信息(JSON字符串)
            private String senderInfo; //寄件人信息(JSON字符串)
            private String distance;
            private String doorTime; //"开始|结束" 10位时间戳
            /**
             * 0 as sent by the server; the adapter sets 1 after a successful grab and 2 after a
             * failed one.
             */
            private int type;

            public int getOrderId() {
                return orderId;
            }

            public void setOrderId(int orderId) {
                this.orderId = orderId;
            }

            public String getRecipientInfo() {
                return recipientInfo;
            }

            public void setRecipientInfo(String recipientInfo) {
                this.recipientInfo = recipientInfo;
            }

            public String getSenderInfo() {
                return senderInfo;
            }

            public void setSenderInfo(String senderInfo) {
                this.senderInfo = senderInfo;
            }

            public String getDistance() {
                return distance;
            }

            public void setDistance(String distance) {
                this.distance = distance;
            }

            public String getDoorTime() {
                return doorTime;
            }

            public void setDoorTime(String doorTime) {
                this.doorTime = doorTime;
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
