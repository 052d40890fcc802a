/*
 * Holds the caller stack's login: user id, room, session, login signature and a numeric nonce,
 * with plain accessors.
 */
package com.cydarex.qkwebrtcsdk.bean;

/**
 * Login of the caller stack (/caller/login).
 */
public class ConnectRTCLoginBean {
    private String id;
    private String roomId;
    /**
     * A long, so it reads as 0 when unset and can hold values beyond the int range.
     */
    private long nonce;
    private String session;
    private String loginSig;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public long getNonce() {
        return nonce;
    }

    public void setNonce(long nonce) {
        this.nonce = nonce;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public String getLoginSig() {
        return loginSig;
    }

    public void setLoginSig(String loginSig) {
        this.loginSig = loginSig;
    }
}
