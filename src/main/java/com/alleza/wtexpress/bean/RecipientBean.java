/*
 * Holds one recipient's name, phone and address, where the region is split into province, city,
 * county and street levels, each given both as an id and as a name, followed by a free-text detail
 * line. It is a plain mutable holder with one getter and one setter per field and no validation,
 * so any field left unset stays null.
 */
package com.alleza.wtexpress.bean;

/**
 * 功能：收件人信息Bean
 * <p>
 * Parsed from the recipient JSON string of an order, and also written back with toJson, so
 * every non-null field here ends up in the request.
 */
public class RecipientBean {

    /**
     * Name and phone are free strings, and no format is checked here.
     */
    private String name;
    private String phone;
    /**
     * The id and the name of the same level are separate fields, and setting one never updates the
     * other. A caller that changes a region must set both to keep them matching.
     */
    private String provId;
    private String provName;
    private String cityId;
    private String cityName;
    private String countyId;
    private String countyName;
    private String streetId;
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

    public String getProvId() {
        return provId;
    }

    public void setProvId(String provId) {
        this.provId = provId;
    }

    public String getProvName() {
        return provName;
    }

    public void setProvName(String provName) {
        this.provName = provName;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCountyId() {
        return countyId;
    }

    public void setCountyId(String countyId) {
        this.countyId = countyId;
    }

    public String getCountyName() {
        return countyName;
    }

    public void setCountyName(String countyName) {
        this.countyName = countyName;
    }

    public String getStreetId() {
        return streetId;
    }

    public void setStreetId(String streetId) {
        this.streetId = streetId;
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
