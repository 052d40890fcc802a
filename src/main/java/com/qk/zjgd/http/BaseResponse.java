package com.qk.zjgd.http;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

/**
 * The cloud server's reply envelope: {"code": int, "msg": String, "value": T}. Code 0 is success,
 * 10001 a login that expired, 10003 a session that is no longer valid (logged in elsewhere).
 */
public class BaseResponse<T> {
    private int code;
    private String msg;
    private T value;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getValue() {
        return value;
    }

    /**
     * The value read as the given bean (Gson), or null when the reply has none.
     */
    public <V> V getValue(Class<V> clazz) {
        if (value == null) {
            return null;
        }
        Gson gson = new Gson();
        JsonElement element = value instanceof JsonElement ? (JsonElement) value : gson.toJsonTree(value);
        return gson.fromJson(element, clazz);
    }
}
