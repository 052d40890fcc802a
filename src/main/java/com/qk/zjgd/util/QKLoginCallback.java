package com.qk.zjgd.util;

/**
 * Session event callbacks, each given the server message and code.
 */
public interface QKLoginCallback {
    /**
     * token 校验失败
     * @param msg
     * @param code
     */
    void onAuthFailed(String msg, int code);

    void onLoginOut(String msg, int code);

    void onUploadLocationFailed(String msg, int code);
}
