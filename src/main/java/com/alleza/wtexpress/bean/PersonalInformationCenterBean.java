/*
 * Models the personal center reply. Under code and reason, Data holds an Info with the user's
 * profile and account flags, and a Total with the order count and income. Status values are ints,
 * with their meanings noted beside each field, while names, the portrait and money amounts stay
 * Strings. A screen reaches them through getData().getInfo() or getData().getTotal(), and any step
 * can be null until set.
 */
package com.alleza.wtexpress.bean;

/**
 * 功能：个人中心Bean
 */
public class PersonalInformationCenterBean {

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

        /**
         * Info and Total are independent of each other, so either can be null while the other is
         * set.
         */
        private Info info;
        private Total total;

        public Info getInfo() {
            return info;
        }

        public void setInfo(Info info) {
            this.info = info;
        }

        public Total getTotal() {
            return total;
        }

        public void setTotal(Total total) {
            this.total = total;
        }

        public class Info {

            /**
             * real_name and mobile are plain Strings, held as received; this bean does no masking
             * or formatting.
             */
            private String real_name;
            private String mobile;
            private String type;
            private String head_portrait;
            /**
             * Only 1 means settled. With 2 and 4 an application exists, and with 4 the rejection
             * reason is in dismiss. An unset state reads 0, which counts as not settled.
             */
            private int state; //申请审核状态 0 未入驻 1 已入驻 2 审核中 3 禁用 4 驳回
            private int is_official; //快递公司官方认证结果状态
            /**
             * Unlike the int flags in this class, the on-duty flag is a String. Compare it as text
             * with equals, not with ==, which compares references.
             */
            private String is_on_duty;
            private int authState; //快递公司认证结果状态
            /**
             * remark is free text and is kept separate from dismiss, which holds the rejection
             * reason.
             */
            private String remark;
            /**
             * The pay password value is a String. Whether one has been set is tracked separately
             * by the int flag isSetPayPwd below.
             */
            private String payPassword;
            private String displayType;
            private String dismiss; //驳回原因
            /**
             * isPledge, isSetPayPwd and isSetPwd all follow one rule: 1 means done and 0 means not
             * done. Because an unset int reads 0, a flag that was never filled looks like "not
             * done".
             */
            private int isPledge; //保证金是否已缴纳 0 未缴纳 1 已缴纳
            private int isSetPayPwd; //是否已设置支付密码 0 未设置 1 已设置
            private int isSetPwd; //是否已设置登录密码 0 未设置 1 已设置

            public String getReal_name() {
                return real_name;
            }

            public void setReal_name(String real_name) {
                this.real_name = real_name;
            }

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getHead_portrait() {
                return head_portrait;
            }

            public void setHead_portrait(String head_portrait) {
                this.head_portrait = head_portrait;
            }

            public int getState() {
                return state;
            }

            public void setState(int state) {
                this.state = state;
            }

            public int getIs_official() {
                return is_official;
            }

            public void setIs_official(int is_official) {
                this.is_official = is_official;
            }

            public String getIs_on_duty() {
                return is_on_duty;
            }

            public void setIs_on_duty(String is_on_duty) {
                this.is_on_duty = is_on_duty;
            }

            public int getAuthState() {
                return authState;
            }

            public void setAuthState(int authState) {
                this.authState = authState;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public String getPayPassword() {
                return payPassword;
            }

            public void setPayPassword(String payPassword) {
                this.payPassword = payPassword;
            }

            public String getDisplayType() {
                return displayType;
            }

            public void setDisplayType(String displayType) {
                this.displayType = displayType;
            }

            public String getDismiss() {
                return dismiss;
            }

            public void setDismiss(String dismiss) {
                this.dismiss = dismiss;
            }

            public int getIsPledge() {
                return isPledge;
            }

            public void setIsPledge(int isPledge) {
                this.isPledge = isPledge;
            }

            public int getIsSetPayPwd() {
                return isSetPayPwd;
            }

            public void setIsSetPayPwd(int isSetPayPwd) {
                this.isSetPayPwd = isSetPayPwd;
            }

            public int getIsSetPwd() {
                return isSetPwd;
            }

            public void setIsSetPwd(int isSetPwd) {
                this.isSetPwd = isSetPwd;
            }
        }

        /**
         * Holds the account's running totals. The order count is an int, while the income is a
         * String, in the same form as the wallet amounts.
         */
        public class Total {

            private int totalDeal; //总订单量
            private String totalFee; //总收入

            public int getTotalDeal() {
                return totalDeal;
            }

            public void setTotalDeal(int totalDeal) {
                this.totalDeal = totalDeal;
            }

            public String getTotalFee() {
                return totalFee;
            }

            public void setTotalFee(String totalFee) {
                this.totalFee = totalFee;
            }
        }
    }
}
