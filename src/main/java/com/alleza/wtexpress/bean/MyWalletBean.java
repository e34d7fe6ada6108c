/*
 * Models the wallet reply. Under code and reason, Data wraps a MyWallet that holds the balance,
 * total income and today's income, plus a cashList of CashList entries. All money values are
 * Strings, so any arithmetic needs a parse step first, and the text displays exactly as it
 * arrived. Reaching an entry takes getData().getMyWallet().getCashList(), and any step in that
 * chain may be null.
 */
package com.alleza.wtexpress.bean;

import java.util.List;

/**
 * 功能：我的钱包Bean
 */
public class MyWalletBean {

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

        private MyWallet myWallet;

        public MyWallet getMyWallet() {
            return myWallet;
        }

        public void setMyWallet(MyWallet myWallet) {
            this.myWallet = myWallet;
        }

        public class MyWallet {

            /**
             * The balance is kept as a String, so no rounding happens in this bean; the text is
             * shown or parsed as it arrived.
             */
            private String balance; //余额
            private String sumInCome; //总收入
            private String todayInCome; //今日收入
            /**
             * This is null until it is set. An empty list and a missing list are different cases,
             * so check for both before showing rows.
             */
            private List<CashList> cashList;

            public String getBalance() {
                return balance;
            }

            public void setBalance(String balance) {
                this.balance = balance;
            }

            public String getSumInCome() {
                return sumInCome;
            }

            public void setSumInCome(String sumInCome) {
                this.sumInCome = sumInCome;
            }

            public String getTodayInCome() {
                return todayInCome;
            }

            public void setTodayInCome(String todayInCome) {
                this.todayInCome = todayInCome;
            }

            public List<CashList> getCashList() {
                return cashList;
            }

            public void setCashList(List<CashList> cashList) {
                this.cashList = cashList;
            }

            /**
             * Each row pairs the int orderId with the String order_number, so it carries both the
             * numeric key and the readable order number.
             */
            public class CashList {

                private int orderId;
                private String order_number;
                /**
                 * gmt_create is a String. Its format comes from the server, and this bean does not
                 * parse it.
                 */
                private String gmt_create;
                /**
                 * The amount is also a String, like the wallet totals above.
                 */
                private String money;

                public int getOrderId() {
                    return orderId;
                }

                public void setOrderId(int orderId) {
                    this.orderId = orderId;
                }

                public String getOrder_number() {
                    return order_number;
                }

                public void setOrder_number(String order_number) {
                    this.order_number = order_number;
                }

                public String getGmt_create() {
                    return gmt_create;
                }

                public void setGmt_create(String gmt_create) {
                    this.gmt_create = gmt_create;
                }

                public String getMoney() {
                    return money;
                }

                public void setMoney(String money) {
                    this.money = money;
                }
            }
        }
    }
}
