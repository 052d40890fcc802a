/*
 * Wraps one socket message: a numeric mId, an event type and a JSON payload kept as text until
 * getData(Class) parses it.
 */
package com.cydarex.qkwebrtcsdk.bean;

import com.google.gson.Gson;

public class SocketMsgBean {
    private long mId;
    private String eventType = "";
    private String data;

    public long getMId() {
        return mId;
    }

    public void setMId(long mId) {
        this.mId = mId;
    }

    public String getEventType() {
        return eventType == null ? "" : eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getData() {
        return data == null ? "" : data;
    }

    /**
     * Parses the raw field, not the "" fallback, with a new Gson each call; Gson returns null when
     * data is null.
     */
    public <T> T getData(Class<T> clazz) {
        return new Gson().fromJson(data, clazz);
    }

    public void setData(String data) {
        this.data = data;
    }


}
