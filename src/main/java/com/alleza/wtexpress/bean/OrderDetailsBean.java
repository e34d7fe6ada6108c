/*
 * Holds the parsed response for one order's details: a result code, a reason text, and a Data
 * wrapper around a single OrderDetails object. Most order values, including times, fees and
 * amounts, are kept as strings. State, item type id, print flag and clearance type are ints, and
 * weight is a double. The JSON key "package" is mapped to packageName through @SerializedName,
 * because package is a Java keyword. The classes only store and return values and do no checking
 * or conversion.
 */
package com.alleza.wtexpress.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 功能：订单详情Bean
 */
public class OrderDetailsBean {

    /**
     * Holds the result code; what a given code means is decided by the callers that read it.
     */
    private int code;
    private String reason;

    /**
     * Stays null when the response has no data object, so chained calls such as
     * getData().getOrderDetails() then throw NullPointerException.
     */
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

    /**
     * A non-static inner class, so creating one by hand needs an enclosing OrderDetailsBean
     * instance, as WithdrawalRecordAdapter does for its own bean.
     */
    public class Data {

        private OrderDetails orderDetails;

        public OrderDetails getOrderDetails() {
            return orderDetails;
        }

        public void setOrderDetails(OrderDetails orderDetails) {
            this.orderDetails = orderDetails;
        }

        public class OrderDetails {
            private String orderSn;
            /**
             * Gson leaves an absent int at 0, so a missing state cannot be told apart from a state
             * of 0. The same holds for itemTypeId, isPrint and clearType.
             */
            private int orderState;
            private String deliveryTime;
            private String protectPrice;
            /**
             * Stays 0.0 when the key is absent.
             */
            private double itemWeight;
            private String itemType;
            private String doorTime;
            private String orderAmount;
            /**
             * Kept as raw text. SendASingleAdapter parses a recipientInfo string of the same name
             * as JSON into RecipientBean, while this bean only stores it, as it does senderInfo.
             */
            private String recipientInfo;
            private String userCreateTime;
            private String otherFee;
            private String senderInfo;
            private String itemPrice;
            private int itemTypeId;
            private String expressOrderSn;
            private int isPrint;
            //清关
            private int clearType;
            /**
             * Stored as free text beside clearType and not checked against it.
             */
            private String clearReason;

            /**
             * These times are strings and are never parsed here, so any comparison or formatting
             * has to parse them first.
             */
            private String arriveTime;
            private String collectTime;
            private String completeTime;
            private String courierPickTime;

            /**
             * Fee and amount values are strings, so any arithmetic needs parsing by the caller.
             */
            private String totalFreightFee;
            private String firstFee;

            private String receivedLat; //元素纬度
            private String receivedLng; //元素经度

            //物流商家信息
            private String expressName; /*物流公司名称*/
            private String expressLogo; /*物流公司Logo*/

            /**
             * Gson matches the key by this annotation, not by the field name, so renaming
             * packageName does not change parsing.
             */
            @SerializedName("package")
            private String packageName;

            /**
             * The accessor is named after the JSON key rather than the field. Gson reads fields
             * directly, so these accessors play no part in parsing.
             */
            public String getPackage() {
                return packageName;
            }

            public void setPackage(String packageName) {
                this.packageName = packageName;
            }

            public int getOrderState() {
                return orderState;
            }

            public void setOrderState(int orderState) {
                this.orderState = orderState;
            }

            public String getReceivedLng() {
                return receivedLng;
            }

            public void setReceivedLng(String receivedLng) {
                this.receivedLng = receivedLng;
            }

            public String getReceivedLat() {
                return receivedLat;
            }

            public void setReceivedLat(String receivedLat) {
                this.receivedLat = receivedLat;
            }

            public String getDeliveryTime() {
                return deliveryTime;
            }

            public void setDeliveryTime(String deliveryTime) {
                this.deliveryTime = deliveryTime;
            }

            public String getOrderSn() {
                return orderSn;
            }

            public void setOrderSn(String orderSn) {
                this.orderSn = orderSn;
            }

            public String getDoorTime() {
                return doorTime;
            }

            public void setDoorTime(String doorTime) {
                this.doorTime = doorTime;
            }

            public String getOrderAmount() {
                return orderAmount;
            }

            public void setOrderAmount(String orderAmount) {
                this.orderAmount = orderAmount;
            }

            public String getRecipientInfo() {
                return recipientInfo;
            }

            public void setRecipientInfo(String recipientInfo) {
                this.recipientInfo = recipientInfo;
            }

            public String getSenderInfo() {
                return senderInfo;
            }

            public void setSenderInfo(String senderInfo) {
                this.senderInfo = senderInfo;
            }

            /**
             * Returns 0.0 when the response had no weight.
             */
            public double getItemWeight() {
                return itemWeight;
            }

            public void setItemWeight(double itemWeight) {
                this.itemWeight = itemWeight;
            }

            public String getItemType() {
                return itemType;
            }

            public void setItemType(String itemType) {
                this.itemType = itemType;
            }

            public String getProtectPrice() {
                return protectPrice;
            }

            public void setProtectPrice(String protectPrice) {
                this.protectPrice = protectPrice;
            }

            public String getExpressOrderSn() {
                return expressOrderSn;
            }

            public void setExpressOrderSn(String expressOrderSn) {
                this.expressOrderSn = expressOrderSn;
            }

            /**
             * Returns 0 when the response had no print flag.
             */
            public int getIsPrint() {
                return isPrint;
            }

            public void setIsPrint(int isPrint) {
                this.isPrint = isPrint;
            }

            public int getClearType() {
                return clearType;
            }

            public void setClearType(int clearType) {
                this.clearType = clearType;
            }

            public String getClearReason() {
                return clearReason;
            }

            public void setClearReason(String clearReason) {
                this.clearReason = clearReason;
            }

            public String getUserCreateTime() {
                return userCreateTime;
            }

            public void setUserCreateTime(String userCreateTime) {
                this.userCreateTime = userCreateTime;
            }

            public String getArriveTime() {
                return arriveTime;
            }

            public void setArriveTime(String arriveTime) {
                this.arriveTime = arriveTime;
            }

            public String getCollectTime() {
                return collectTime;
            }

            public void setCollectTime(String collectTime) {
                this.collectTime = collectTime;
            }

            public String getCompleteTime() {
                return completeTime;
            }

            public void setCompleteTime(String completeTime) {
                this.completeTime = completeTime;
            }

            public String getCourierPickTime() {
                return courierPickTime;
            }

            public void setCourierPickTime(String courierPickTime) {
                this.courierPickTime = courierPickTime;
            }

            public String getTotalFreightFee() {
                return totalFreightFee;
            }

            public void setTotalFreightFee(String totalFreightFee) {
                this.totalFreightFee = totalFreightFee;
            }

            public String getFirstFee() {
                return firstFee;
            }

            public void setFirstFee(String firstFee) {
                this.firstFee = firstFee;
            }

            public String getOtherFee() {
                return otherFee;
            }

            public void setOtherFee(String otherFee) {
                this.otherFee = otherFee;
            }

            public String getItemPrice() {
                return itemPrice;
            }

            public void setItemPrice(String itemPrice) {
                this.itemPrice = itemPrice;
            }

            public int getItemTypeId() {
                return itemTypeId;
            }

            public void setItemTypeId(int itemTypeId) {
                this.itemTypeId = itemTypeId;
            }

            /**
             * Company name and logo are stored exactly as received. Any loading or display of the
             * logo happens outside this bean.
             */
            public String getExpressName() {
                return expressName;
            }

            public void setExpressName(String expressName) {
                this.expressName = expressName;
            }

            public String getExpressLogo() {
                return expressLogo;
            }

            public void setExpressLogo(String expressLogo) {
                this.expressLogo = expressLogo;
            }
        }
    }
}
