/*
 * Response for the list of courier companies: code, reason, and data.expressList with a logo and a
 * name for each company. The nested classes are inner, so a hand-made entry needs a Data instance,
 * as in data.new ExpressList().
 */
package com.alleza.wtexpress.bean;

import java.util.List;

/**
 * 功能：快递公司列表Bean
 */
public class CourierBean {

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

        private List<ExpressList> expressList;

        public List<ExpressList> getExpressList() {
            return expressList;
        }

        public void setExpressList(List<ExpressList> expressList) {
            this.expressList = expressList;
        }

        public class ExpressList {

            /**
             * Logo of the courier company, kept as a string.
             */
            private String expressLogo;
            private String expressName;

            public String getExpressLogo() {
                return expressLogo;
            }

            public void setExpressLogo(String expressLogo) {
                this.expressLogo = expressLogo;
            }

            public String getExpressName() {
                return expressName;
            }

            public void setExpressName(String expressName) {
                this.expressName = expressName;
            }
        }
    }
}
