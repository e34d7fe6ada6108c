/*
 * Models the order history reply. Code and reason wrap a Data whose notesList holds one NotesList
 * row per order. NotesList extends IViewType, so history rows and the title rows the adapter
 * creates can share one list. state is an int code, time is a String, and the two party fields are
 * JSON strings that must be parsed separately.
 */
package com.alleza.wtexpress.bean;

import com.drasalin.interfaces.IViewType;

import java.util.List;

/**
 * 功能：订单记录Bean
 */
public class OrderRecordBean {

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

        private List<NotesList> notesList;

        public List<NotesList> getNotesList() {
            return notesList;
        }

        public void setNotesList(List<NotesList> notesList) {
            this.notesList = notesList;
        }

        /**
         * The adapter creates title rows with order.new Data() and data.new NotesList(), so Data and
         * NotesList stay non-static.
         */
        public class NotesList extends IViewType {

            /**
             * A title row built by the adapter leaves orderId and state at 0. Since 0 is also the
             * cancelled-pickup state, checking state alone cannot tell a title row from a
             * cancelled pickup.
             */
            private int orderId;
            private int state; //0 取消取件, 40 已取件, 80 已送达, 90 取消派送
            /**
             * time is kept as the server's text, and nothing in this bean parses it.
             */
            private String time;
            private String recipientInfo; //收件人信息(JSON字符串)
            private String sendInfo; //寄件人信息(JSON字符串)

            public int getOrderId() {
                return orderId;
            }

            public void setOrderId(int orderId) {
                this.orderId = orderId;
            }

            public int getState() {
                return state;
            }

            public void setState(int state) {
                this.state = state;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public String getRecipientInfo() {
                return recipientInfo;
            }

            public void setRecipientInfo(String recipientInfo) {
                this.recipientInfo = recipientInfo;
            }

            public String getSendInfo() {
                return sendInfo;
            }

            public void setSendInfo(String sendInfo) {
                this.sendInfo = sendInfo;
            }
        }
    }
}
