/*
 * Models the list of orders that have already been picked up. A code and a reason wrap a Data
 * object whose orderlist holds Orderlist rows. Orderlist extends IViewType, so these rows can
 * share one multi-type list with the title rows that the adapter builds. Several fields keep the
 * server's encodings: order_state and is_print are int codes, and sender_info is a JSON string
 * that still has to be parsed.
 */
package com.alleza.wtexpress.bean;

import com.drasalin.interfaces.IViewType;

import java.util.List;

/**
 * 功能：已取件订单Bean
 */
public class HaveToTakeBean {

    /**
     * code is a primitive int, so it reads 0 until a value is set.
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
         * This is null until it is set. The setter stores the list reference as given, so later
         * changes to that list show through here.
         */
        private List<Orderlist> orderlist;

        public List<Orderlist> getOrderlist() {
            return orderlist;
        }

        public void setOrderlist(List<Orderlist> orderlist) {
            this.orderlist = orderlist;
        }

        /**
         * The adapter also creates title rows with new HaveToTakeBean().new Data().new Orderlist(),
         * so Data and Orderlist stay non-static.
         */
        public class Orderlist extends IViewType {

            /**
             * A title row built with new Orderlist() sets no fields. Its orderId therefore stays
             * at 0, and so do order_state and is_print.
             */
            private int orderId;
            private int order_state; //25 未支付, 30 已支付
            private int is_print; //0 未打印, 1 已打印
            private String sender_info; //寄件人信息(JSON字符串)
            private String arriveTime;
            private String order_sn;

            public int getOrderId() {
                return orderId;
            }

            public void setOrderId(int orderId) {
                this.orderId = orderId;
            }

            public int getOrder_state() {
                return order_state;
            }

            public void setOrder_state(int order_state) {
                this.order_state = order_state;
            }

            public int getIs_print() {
                return is_print;
            }

            public void setIs_print(int is_print) {
                this.is_print = is_print;
            }

            public String getSender_info() {
                return sender_info;
            }

            public void setSender_info(String sender_info) {
                this.sender_info = sender_info;
            }

            public String getArriveTime() {
                return arriveTime;
            }

            public void setArriveTime(String arriveTime) {
                this.arriveTime = arriveTime;
            }

            public String getOrder_sn() {
                return order_sn;
            }

            public void setOrder_sn(String order_sn) {
                this.order_sn = order_sn;
            }
        }
    }
}
