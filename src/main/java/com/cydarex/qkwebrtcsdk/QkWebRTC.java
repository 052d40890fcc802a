/*
 * Entry point for the SDK: it keeps the application Context in a static field that getInstance
 * returns, sets LogUtil's debug switch, and starts one of two socket managers. The integer
 * constants are error codes passed to QkCloudWebRTCCallback.onError; RTCCallManager uses
 * ERROR_ENTER and ERROR_LEAVE.
 */
package com.cydarex.qkwebrtcsdk;

import android.content.Context;

import com.cydarex.qkwebrtcsdk.connect.ConnectCallManager;
import com.qk.base.util.LogUtil;

public class QkWebRTC {
    private static Context mApplication;

    public static final int ERROR_JSON = 111;
    public static final int ERROR_LOGIN_REMOTE = 112;
    public static final int ERROR_SOCKET_IO = 113;
    public static final int ERROR_SOCKET_NOT_CONNECT=114;

    public static final int ERROR_SCREEN_SHARE = 115;
    public static final int ERROR_PUSH_ERROR = 116;
    public static final int ERROR_LEAVE = 117;

    public static final int ERROR_ENTER = 118;
    public static final int ERROR_PULL = 119;

    private QkWebRTC() {

    }


    public static Context getInstance() {
        return mApplication;
    }

    /**
     * Call this before using RTCCallManager. If no socket address is stored yet, initCallManager
     * returns without connecting.
     */
    public static void init(Context application, boolean isDebug) {
        mApplication = application;
        LogUtil.isEnableDebug(isDebug);
        RTCCallManager.getInstance().initCallManager();
    }


    public static void initConnect(Context application, boolean isDebug) {
        mApplication = application;
        LogUtil.isEnableDebug(isDebug);
        ConnectCallManager.getInstance().initCallManager();
    }
}
