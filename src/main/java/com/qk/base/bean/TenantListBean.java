/*
 * Gson fills these private fields from the login reply's JSON keys of the same names. A key
 * missing from the reply leaves its field null or 0. There are no setters, only getters.
 */
package com.qk.base.bean;

/**
 * The login reply of the cloud server (Gson).
 */
public class TenantListBean {

    private String token;
    private long memberId;
    private String session;
    private String screenSocketIOHost;
    private int screenSocketIOPort;
    private String realName;
    private String headImage;

    public String getToken() {
        return token;
    }

    public long getMemberId() {
        return memberId;
    }

    public String getSession() {
        return session;
    }

    public String getScreenSocketIOHost() {
        return screenSocketIOHost;
    }

    public int getScreenSocketIOPort() {
        return screenSocketIOPort;
    }

    public String getRealName() {
        return realName;
    }

    public String getHeadImage() {
        return headImage;
    }
}
