/*
 * Holds the room stack's login fields: user id, session, room, signature, display name and avatar,
 * plus a forceEnter flag. It has only plain accessors, so an instance passed between screens
 * carries exactly these seven values.
 */
package com.cydarex.qkwebrtcsdk.bean;

/**
 * Login of the room stack (/rtc/enter, /rtc/reconnect); also handed between screens as JSON.
 */
public class RTCLoginBean {
    private String id;
    private String session;
    private String roomId;
    private String sig;
    private String name;
    private String avatar;
    /**
     * Defaults to false when unset; the getter follows the boolean is-prefix naming.
     */
    private boolean forceEnter;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getSig() {
        return sig;
    }

    public void setSig(String sig) {
        this.sig = sig;
    }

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

    public boolean isForceEnter() {
        return forceEnter;
    }

    public void setForceEnter(boolean forceEnter) {
        this.forceEnter = forceEnter;
    }
}
