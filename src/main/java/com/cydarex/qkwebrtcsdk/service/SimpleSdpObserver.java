/*
 * SdpObserver that only logs. Successes go to info level, and failures go to error level with
 * their error text. The created SessionDescription is neither applied nor stored.
 */
package com.cydarex.qkwebrtcsdk.service;

import com.qk.base.util.LogUtil;

import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;

public class SimpleSdpObserver implements SdpObserver {
    private static final String TAG = "QkWebRtcSdk";

    @Override
    public void onCreateSuccess(SessionDescription sessionDescription) {
        // The session description is dropped; only the fact of success is logged.
        LogUtil.i(TAG, "SdpObserver: onCreateSuccess !");
    }

    @Override
    public void onSetSuccess() {
        LogUtil.i(TAG, "SdpObserver: onSetSuccess");
    }

    @Override
    public void onCreateFailure(String s) {
        LogUtil.e(TAG, "SdpObserver onCreateFailure: " + s);
    }

    @Override
    public void onSetFailure(String s) {
        LogUtil.e(TAG, "SdpObserver onSetFailure: " + s);
    }
}
