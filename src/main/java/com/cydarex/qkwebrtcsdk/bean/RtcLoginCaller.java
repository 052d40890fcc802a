package com.cydarex.qkwebrtcsdk.bean;

/**
 * The caller of a login's room state (/caller/login value.caller).
 */
public class RtcLoginCaller {
    private String name;
    private String avatar;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
