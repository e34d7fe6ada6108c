/*
 * Models the orders still waiting for pickup. Code and reason wrap a Data whose orderlist holds
 * Orderlist rows. Each row keeps raw forms: recipient_info and sender_info are JSON strings,
 * door_time packs a start and an end timestamp into one string, and order_state, lat and lng are
 * Strings that screens test or parse. Unlike the picked-up order list, Orderlist here does not
 * extend IViewType.
 */
package com.alleza.wtexpress.bean;

import java.util.List;

/**
 * 功能：待取件订单Bean
 */
public class NotToTakeBean {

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
         * This is null until it is set, and the setter stores the list reference as given.
         */
        private List<Orderlist> orderlist;

        public List<Orderlist> getOrderlist() {
            return orderlist;
        }

        public void setOrderlist(List<Orderlist> orderlist) {
            this.orderlist = orderlist;
        }

        public class Orderlist {

            /**
             * orderId is the row's only int field. It reads 0 when unset, while every other field
             * reads null.
             */
            private int orderId;
            private String recipient_info; //收件人信息(JSON字符串)
            private String sender_info; //寄件人信息(JSON字符串)
            /**
             * distance, like the coordinates, stays a String, and this bean converts no units.
             */
            private String distance;
            /**
             * Ten-digit timestamps count seconds, so a window one hour long looks like
             * "1500000000|1500003600". To split it with String.split, use the pattern "\\|",
             * because a bare | is regex alternation.
             */
            private String door_time; //"开始|结束" 10位时间戳
            /**
             * Compared with equals("1"), so it is a String here.
             */
            private String order_state;
            /**
             * Passed on as String extras and parsed with Double.valueOf by the next screen.
             */
            private String lat;
            private String lng;
            private String packages;

            public int getOrderId() {
                return orderId;
            }

            public void setOrderId(int orderId) {
                this.orderId = orderId;
            }

            public String getRecipient_info() {
                return recipient_info;
            }

            public void setRecipient_info(String recipient_info) {
                this.recipient_info = recipient_info;
            }

            public String getSender_info() {
                return sender_info;
            }

            public void setSender_info(String sender_info) {
                this.sender_info = sender_info;
            }

            public String getDistance() {
                return distance;
            }

            public void setDistance(String distance) {
                this.distance = distance;
            }

            public String getDoor_time() {
                return door_time;
            }

            public void setDoor_time(String door_time) {
                this.door_time = door_time;
            }

            public String getOrder_state() {
                return order_state;
            }

            public void setOrder_state(String order_state) {
                this.order_state = order_state;
            }

            public String getLat() {
                return lat;
            }

            public void setLat(String lat) {
                this.lat = lat;
            }

            public String getLng() {
                return lng;
            }

            public void setLng(String lng) {
                this.lng = lng;
            }

            public String getPackages() {
                return packages;
            }

            public void setPackages(String packages) {
                this.packages = packages;
            }
        }
    }
}
