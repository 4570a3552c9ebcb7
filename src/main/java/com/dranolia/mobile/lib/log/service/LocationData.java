/*
 * Holds location fields as public mutable strings, each starting from a default instead of null.
 */
package com.dranolia.mobile.lib.log.service;

public class LocationData {
    public String lat = "未知";
    public String lon = "未知";
    public String country = "未知";
    public String province = "未知";
    public String city = "未知";
    public String street = "未知";
    public String address = "";
    public String district = "";

    public LocationData() {
    }

    /**
     * Sets only the first five fields, so street keeps its placeholder and address and district
     * stay empty.
     */
    public LocationData(String lat, String lon, String country, String province, String city) {
        this.lat = lat;
        this.lon = lon;
        this.country = country;
        this.province = province;
        this.city = city;
    }
}
