/*
 * Response for orders waiting to be delivered: code, reason, and data.orderlist. Each order
 * carries its id, a distance and the recipient details as one JSON string, which has to be parsed
 * separately. The nested classes are inner, so building one directly needs an enclosing instance,
 * for example data.new Orderlist().
 */
package com.alleza.wtexpress.bean;

import java.util.List;

/**
 * 功能：待派送订单Bean
 */
public class ForTheShippingBean {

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

        private List<Orderlist> orderlist;

        public List<Orderlist> getOrderlist() {
            return orderlist;
        }

        public void setOrderlist(List<Orderlist> orderlist) {
            this.orderlist = orderlist;
        }

        public class Orderlist {

            private String recipient_info; //收件人信息(JSON字符串)
            /**
             * Numeric id of the order.
             */
            private int orderId;
            /**
             * Distance kept as the text received, not as a number.
             */
            private String distance;

            public String getRecipient_info() {
                return recipient_info;
            }

            public void setRecipient_info(String recipient_info) {
                this.recipient_info = recipient_info;
            }

            public int getOrderId() {
                return orderId;
            }

            public void setOrderId(int orderId) {
                this.orderId = orderId;
            }

            public String getDistance() {
                return distance;
            }

            public void setDistance(String distance) {
                this.distance = distance;
            }
        }
    }
}
