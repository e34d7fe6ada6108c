/*
 * Response for the list of areas: code, reason, and data.areaList with one id and display name for
 * each area.
 */
package com.alleza.wtexpress.bean;

import java.util.List;

/**
 * 功能：地区列表Bean
 */
public class AreaListBean {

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

        private List<AreaList> areaList;

        public List<AreaList> getAreaList() {
            return areaList;
        }

        public void setAreaList(List<AreaList> areaList) {
            this.areaList = areaList;
        }

        /**
         * Inner class, so a hand-built item needs a Data instance, as in data.new AreaList().
         */
        public class AreaList {

            /**
             * Numeric id of the area, kept apart from its display name.
             */
            private int areaId;
            private String name;

            public int getAreaId() {
                return areaId;
            }

            public void setAreaId(int areaId) {
                this.areaId = areaId;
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
