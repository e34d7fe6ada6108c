/*
 * Response for the account statement: code and reason, then data.accountList with the overall
 * income and expense totals and a list of day groups. Each group holds its own day totals and the
 * entries for that day. The nested classes are inner, not static, so building one by hand needs an
 * enclosing instance, for example data.new AccountList().
 */
package com.alleza.wtexpress.bean;

import java.util.List;

/**
 * 功能：账户明细Bean
 */
public class AccountDetailsBean {

    /**
     * Status code of the response, with reason as its text.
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

        private AccountList accountList;

        public AccountList getAccountList() {
            return accountList;
        }

        public void setAccountList(AccountList accountList) {
            this.accountList = accountList;
        }

        public class AccountList {

            private List<MouthList> mouthList; //按天分组
            /**
             * The totals, like every amount in this bean, are kept as the text received; any
             * arithmetic has to parse them first.
             */
            private String totalInCome; //总收入
            private String totalExpend; //总支出

            public List<MouthList> getMouthList() {
                return mouthList;
            }

            public void setMouthList(List<MouthList> mouthList) {
                this.mouthList = mouthList;
            }

            public String getTotalInCome() {
                return totalInCome;
            }

            public void setTotalInCome(String totalInCome) {
                this.totalInCome = totalInCome;
            }

            public String getTotalExpend() {
                return totalExpend;
            }

            public void setTotalExpend(String totalExpend) {
                this.totalExpend = totalExpend;
            }

            /**
             * One group of the statement: the records of one day.
             */
            public class MouthList {

                /**
                 * Day label of the group, kept as text.
                 */
                private String day;
                /**
                 * Read with Integer.valueOf, so it must hold a number (1-7).
                 */
                private String week;
                /**
                 * Expense and income totals for this one day, separate from the overall totals
                 * above.
                 */
                private String dayExpend;
                private String dayIncome;
                /**
                 * The entries of this day; may be null if the response has none.
                 */
                private List<DayList> dayList;

                public String getDay() {
                    return day;
                }

                public void setDay(String day) {
                    this.day = day;
                }

                public String getWeek() {
                    return week;
                }

                public void setWeek(String week) {
                    this.week = week;
                }

                public String getDayExpend() {
                    return dayExpend;
                }

                public void setDayExpend(String dayExpend) {
                    this.dayExpend = dayExpend;
                }

                public String getDayIncome() {
                    return dayIncome;
                }

                public void setDayIncome(String dayIncome) {
                    this.dayIncome = dayIncome;
                }

                public List<DayList> getDayList() {
                    return dayList;
                }

                public void setDayList(List<DayList> dayList) {
                    this.dayList = dayList;
                }

                public class DayList {

                    /**
                     * Order the entry belongs to.
                     */
                    private String orderNumber;
                    private int isIncome; //0 收入, 其他 支出
                    /**
                     * Amount as text; whether it counts as income or expense comes from isIncome,
                     * not from its sign.
                     */
                    private String money;

                    public String getOrderNumber() {
                        return orderNumber;
                    }

                    public void setOrderNumber(String orderNumber) {
                        this.orderNumber = orderNumber;
                    }

                    public int getIsIncome() {
                        return isIncome;
                    }

                    public void setIsIncome(int isIncome) {
                        this.isIncome = isIncome;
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
}
