/*
 * Carries a login token; getToken returns an empty string rather than null.
 */
package com.qk.zjgd.bean;

public class TokenBean {

    private String token;

    public String getToken() {
        return token == null ? "" : token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
