/*
 * Carries the list of item types. Code and reason describe the outcome, and Data.list holds List1
 * entries that each pair an int itemTypeId with an itemName for display. The types are nested as
 * non-static inner classes, so each List1 belongs to a Data and each Data belongs to a bean.
 */
package com.alleza.wtexpress.bean;

import java.util.List;

/**
 * 功能：物品类型列表Bean
 */
public class ItemTypeListBean {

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

        /**
         * Named List1 so that it does not clash with java.util.List; the JSON key is "list".
         */
        public class List1 {

            /**
             * itemTypeId is a primitive int, so an entry whose id was never set reads 0 rather
             * than null.
             */
            private int itemTypeId;
            private String itemName;

            public int getItemTypeId() {
                return itemTypeId;
            }

            public void setItemTypeId(int itemTypeId) {
                this.itemTypeId = itemTypeId;
            }

            public String getItemName() {
                return itemName;
            }

            public void setItemName(String itemName) {
                this.itemName = itemName;
            }
        }
    }
}
