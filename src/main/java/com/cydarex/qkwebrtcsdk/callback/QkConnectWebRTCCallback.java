/*
 * Narrow listener between the caller-stack signalling and its helper. It covers the room state on
 * login, the member list, raw message bodies, and conflict, other-login and error events.
 */
package com.cydarex.qkwebrtcsdk.callback;

import com.cydarex.qkwebrtcsdk.bean.ConnectEnterRoomBean;
import com.cydarex.qkwebrtcsdk.bean.ConnectParticipatorBean;

import java.util.List;

/**
 * What ConnectCallManager reports from the caller stack's signalling; ConnectRtcHelper implements
 * it.
 */
public interface QkConnectWebRTCCallback {
    void onCallerEnter(ConnectEnterRoomBean roomBean);

    void onDeviceConflict();

    void onDeviceOtherLogin();

    void onError(int code, String reason);

    void onGetAllMember(List<ConnectParticipatorBean> participators);

    void onNewMessages(String body);
}
