package com.qk.zjgd.util;

/**
 * The last location reported by the host app (QKUtils.upLocation), kept in memory so that a
 * login made later can upload it.
 */
public class MapGetLocalPath {
    private static final MapGetLocalPath INSTANCE = new MapGetLocalPath();

    private String address;
    private String province;
    private String city;
    private double latitude;
    private double longitude;

    public static MapGetLocalPath instance() {
        return INSTANCE;
    }

    public void init(String address, String city, double latitude, double longitude) {
        this.address = address;
        this.city = city;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
