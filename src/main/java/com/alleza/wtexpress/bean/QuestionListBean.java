/*
 * Carries the help question categories: code and reason, then Data.list, whose List1 entries each
 * hold an int classId and a display name. Unlike QuestionBean, it does not implement
 * IPullToRefreshResponse, so it provides no getList for the paging interface.
 */
package com.alleza.wtexpress.bean;

import java.util.List;

/**
 * 功能：问题分类Bean
 */
public class QuestionListBean {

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

        private List<List1> list;

        public List<List1> getList() {
            return list;
        }

        public void setList(List<List1> list) {
            this.list = list;
        }

        public class List1 {

            /**
             * classId identifies the category. As a primitive int, it reads 0 when it was never
             * set.
             */
            private int classId;
            private String name;

            public int getClassId() {
                return classId;
            }

            public void setClassId(int classId) {
                this.classId = classId;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
