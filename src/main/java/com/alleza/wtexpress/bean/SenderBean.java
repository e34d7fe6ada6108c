/*
 * Holds a sender's name, phone and address. The region is given only by names at province, city,
 * county and street level, with no region ids, unlike the recipient holder, which also carries
 * ids. It is a plain mutable holder with no validation, so any field left unset stays null.
 */
package com.alleza.wtexpress.bean;

/**
 * 功能：寄件人信息Bean
 * <p>
 * Parsed from the sender JSON string of an order.
 */
public class SenderBean {

    private String name;
    private String phone;
    /**
     * Only display names are kept, so nothing in this class can identify a region by code.
     */
    private String provName;
    private String cityName;
    private String countyName;
    private String streetName;
    private String address; //详细地址

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getProvName() {
        return provName;
    }

    public void setProvName(String provName) {
        this.provName = provName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCountyName() {
        return countyName;
    }

    public void setCountyName(String countyName) {
        this.countyName = countyName;
    }

    public String getStreetName() {
        return streetName;
    }

    public void setStreetName(String streetName) {
        this.streetName = streetName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
