/*
 * Models a response for the user's own message list: a status code, a reason text and a data block
 * whose messageList reaches pull-to-refresh lists through getList. Its MessageList rows have the
 * same four string fields as the system message rows. It is still a separate type, so changes to
 * one do not carry over to the other.
 */
package com.alleza.wtexpress.bean;

import com.drasalin.interfaces.IPullToRefreshResponse;

import java.util.List;

/**
 * 功能：我的消息列表Bean
 */
public class TheMessageListBean implements IPullToRefreshResponse {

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
        // There is no null check on data, so an absent data block throws NullPointerException. An
        // absent messageList is returned as null.
        return getData().getMessageList();
    }

    public class Data {

        private List<MessageList> messageList;

        public List<MessageList> getMessageList() {
            return messageList;
        }

        public void setMessageList(List<MessageList> messageList) {
            this.messageList = messageList;
        }

        public class MessageList {

            private String title;
            private String gmtCreate;
            private String desc;
            /**
             * The parameters are stored untouched as a JSON string, with no decoding in this
             * class.
             */
            private String params; //跳转参数(JSON字符串), 见ParamsBean

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getGmtCreate() {
                return gmtCreate;
            }

            public void setGmtCreate(String gmtCreate) {
                this.gmtCreate = gmtCreate;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public String getParams() {
                return params;
            }

            public void setParams(String params) {
                this.params = params;
            }
        }
    }
}
