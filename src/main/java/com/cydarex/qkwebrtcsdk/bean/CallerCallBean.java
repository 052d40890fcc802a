package com.cydarex.qkwebrtcsdk.bean;

/**
 * A big screen's call: the caller's name and avatar and the room it calls into; the data of a /caller/screen/call or /caller/screen/hangup message.
 */
public class CallerCallBean {
    private String name;
    private String avatar;
    private String roomId;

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

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
