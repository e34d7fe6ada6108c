/*
 * Wraps the response for one withdrawal record's details: a status code, a reason text and a data
 * block nesting a single detail object. The detail carries the withdrawal number, amount, creation
 * and modification times, a numeric state and a card number. All of these are kept as received,
 * with no parsing or formatting.
 */
package com.alleza.wtexpress.bean;

/**
 * 功能：提现详情Bean
 */
public class WithdrawalRecordDetailsBean {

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

        private WithdrawDetail withdrawDetail;

        public WithdrawDetail getWithdrawDetail() {
            return withdrawDetail;
        }

        public void setWithdrawDetail(WithdrawDetail withdrawDetail) {
            this.withdrawDetail = withdrawDetail;
        }

        public class WithdrawDetail {

            private String withdrawNumber;
            /**
             * The amount is a string, so it keeps the server's exact text. Compare or sum it only
             * after converting it, for example with BigDecimal.
             */
            private String money;
            private String createTime;
            /**
             * Both times are plain strings and are not checked against any format.
             */
            private String gmtModified;
            /**
             * State is a bare int with no mapping to meanings in this class, and it reads 0 when
             * the field is absent.
             */
            private int state;
            private String cardNumber;

            public String getWithdrawNumber() {
                return withdrawNumber;
            }

            public void setWithdrawNumber(String withdrawNumber) {
                this.withdrawNumber = withdrawNumber;
            }

            public String getMoney() {
                return money;
            }

            public void setMoney(String money) {
                this.money = money;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getGmtModified() {
                return gmtModified;
            }

            public void setGmtModified(String gmtModified) {
                this.gmtModified = gmtModified;
            }

            public int getState() {
                return state;
            }

            public void setState(int state) {
                this.state = state;
            }

            public String getCardNumber() {
                return cardNumber;
            }

            public void setCardNumber(String cardNumber) {
                this.cardNumber = cardNumber;
            }
        }
    }
}
