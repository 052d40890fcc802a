/*
 * Plain holder for a location in four string levels, from country down to district, with no
 * checks. A ConnectCalleeCallBean embeds it as its address.
 */
package com.cydarex.qkwebrtcsdk.bean;

/**
 * Where a callee places or answers a call from (/caller/callee/call, /caller/callee/answer address).
 */
public class ConnectAddress {
    /**
     * Any level left unset stays null; nothing here fills in defaults.
     */
    private String country;
    private String province;
    private String city;
    private String district;

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }
}
