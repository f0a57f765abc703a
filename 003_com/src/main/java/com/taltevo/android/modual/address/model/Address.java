package com.taltevo.android.modual.address.model;

import java.io.Serializable;

/**
 * 地图上选中的地点：城市、名称、详细地址和经纬度。
 */
public class Address implements Serializable {

    private static final long serialVersionUID = 1L;

    private String cityName;
    private String name;
    private String address;
    private double latitude;
    private double longitude;

    public Address() {
    }

    public Address(String cityName, String address, double latitude, double longitude) {
        this(cityName, "", address, latitude, longitude);
    }

    public Address(String cityName, String name, String address, double latitude, double longitude) {
        this.cityName = cityName;
        this.name = name;
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
