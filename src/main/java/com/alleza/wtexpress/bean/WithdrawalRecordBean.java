/*
 * Parsed response for a page of withdrawal history: a code, a reason, and Data holding a total
 * page count and a list of WithdrawLog records. It implements IPullToRefreshResponse by returning
 * that record list from getList. Each WithdrawLog extends IViewType, which lets
 * WithdrawalRecordAdapter put its own date header items into the same list through setViewType and
 * setViewTypeTitle.
 */
package com.alleza.wtexpress.bean;

import com.drasalin.interfaces.IPullToRefreshResponse;
import com.drasalin.interfaces.IViewType;

import java.util.List;

/**
 * 功能：提现记录Bean
 */
public class WithdrawalRecordBean implements IPullToRefreshResponse {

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

    @Override
    public List getList() {
        // Throws NullPointerException when the response had no data, and returns null when data
        // has no withdrawLog. The list is returned as a raw List.
        return getData().getWithdrawLog();
    }

    public class Data {
        /**
         * Stays 0 when the key is absent.
         */
        private int totalPages;

        private List<WithdrawLog> withdrawLog;

        public List<WithdrawLog> getWithdrawLog() {
            return withdrawLog;
        }

        public void setWithdrawLog(List<WithdrawLog> withdrawLog) {
            this.withdrawLog = withdrawLog;
        }

        public int getTotalPages() {
            return totalPages;
        }

        public void setTotalPages(int totalPages) {
            this.totalPages = totalPages;
        }

        /**
         * A non-static inner class, which is why header items are built through the new
         * WithdrawalRecordBean().new Data().new WithdrawLog() chain.
         */
        public class WithdrawLog extends IViewType {
            private int id;
            private String withdraw_number;
            /**
             * Kept as a string and passed straight into a format string for display.
             */
            private String money;
            /**
             * Used twice: as the display time of a record, and, through
             * DateTimeUtil.divideTheDate, as the key that groups records under date headers.
             */
            private String gmt_create;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getWithdraw_number() {
                return withdraw_number;
            }

            public void setWithdraw_number(String withdraw_number) {
                this.withdraw_number = withdraw_number;
            }

            public String getMoney() {
                return money;
            }

            public void setMoney(String money) {
                this.money = money;
            }

            public String getGmt_create() {
                return gmt_create;
            }

            public void setGmt_create(String gmt_create) {
                this.gmt_create = gmt_create;
            }
        }
    }
}
