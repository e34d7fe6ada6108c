/*
 * Wraps the detail of one message. Code and reason report the outcome, and Data.details holds the
 * message's title and body. The body in content is HTML, so whatever displays it must render
 * markup rather than plain text.
 */
package com.alleza.wtexpress.bean;

/**
 * 功能：消息详情Bean
 */
public class MessageInfoBean {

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
         * This adds an extra level of nesting. Title and content sit one object below data, so
         * callers must go through getData().getDetails(), and either step can return null.
         */
        private Details details;

        public Details getDetails() {
            return details;
        }

        public void setDetails(Details details) {
            this.details = details;
        }

        public class Details {

            private String title;
            private String content; //HTML

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }
        }
    }
}
