/*
 * Response for the bound bank cards: code, reason, and data.bankList with one entry for each card.
 * Each entry has an id, the bank name, the card number and the card logo. The nested classes are
 * inner, so constructing one directly needs an enclosing instance, for example data.new
 * BankList().
 */
package com.alleza.wtexpress.bean;

import java.util.List;

/**
 * 功能：银行卡列表Bean
 */
public class BankCardListBean {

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

        private List<BankList> bankList;

        public List<BankList> getBankList() {
            return bankList;
        }

        public void setBankList(List<BankList> bankList) {
            this.bankList = bankList;
        }

        public class BankList {

            /**
             * Numeric id of the card record, separate from the card number.
             */
            private int id;
            /**
             * Bank name, shown as text.
             */
            private String bank_name;
            /**
             * The list masks all but the first 4 characters, so it needs at least 4.
             */
            private String card_number;
            /**
             * Logo of the card's bank, kept as a string.
             */
            private String card_logo;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getBank_name() {
                return bank_name;
            }

            public void setBank_name(String bank_name) {
                this.bank_name = bank_name;
            }

            public String getCard_number() {
                return card_number;
            }

            public void setCard_number(String card_number) {
                this.card_number = card_number;
            }

            public String getCard_logo() {
                return card_logo;
            }

            public void setCard_logo(String card_logo) {
                this.card_logo = card_logo;
            }
        }
    }
}
