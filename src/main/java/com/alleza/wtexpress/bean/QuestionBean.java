/*
 * Carries one page of help questions and plugs into pull-to-refresh paging. It implements
 * IPullToRefreshResponse, whose getList passes the question rows from Data.list to the shared list
 * code. Each List1 row pairs an int questionId with a title.
 */
package com.alleza.wtexpress.bean;

import com.drasalin.interfaces.IPullToRefreshResponse;

import java.util.List;

/**
 * 功能：问题列表Bean
 */
public class QuestionBean implements IPullToRefreshResponse {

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
     * Returns the raw List directly from data, so data must already be set. A null data throws
     * NullPointerException here, while a null list inside data is returned as it is.
     */
    @Override
    public List getList() {
        return getData().getList();
    }

    public class Data {

        private List<List1> list;

        public List<List1> getList() {
            return list;
        }

        public void setList(List<List1> list) {
            this.list = list;
        }

        public class List1 {

            private int questionId;
            private String title;

            public int getQuestionId() {
                return questionId;
            }

            public void setQuestionId(int questionId) {
                this.questionId = questionId;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }
}
