/*
 * Carries the fields of a callee's call or answer: id, signature, target room, display name and
 * avatar, client type, session, a numeric type and a nested ConnectAddress. It has accessors only
 * and does no validation.
 */
package com.cydarex.qkwebrtcsdk.bean;

/**
 * A callee's call or answer to a big screen (/caller/callee/call, /caller/callee/answer).
 */
public class ConnectCalleeCallBean {
    private String id;
    private String sig;
    private String roomId;
    private String name;
    private String avatar;
    private String clientType;
    private String session;
    /**
     * A primitive int, so an absent value reads as 0 rather than null.
     */
    private int type;
    /**
     * Held by reference, because setAddress does not copy it; later changes to the same
     * ConnectAddress show here.
     */
    private ConnectAddress address;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSig() {
        return sig;
    }

    public void setSig(String sig) {
        this.sig = sig;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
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

    public String getClientType() {
        return clientType;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ConnectAddress getAddress() {
        return address;
    }

    public void setAddress(ConnectAddress address) {
        this.address = address;
    }
}
