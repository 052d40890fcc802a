package com.cydarex.qkwebrtcsdk.callback;

import com.cydarex.qkwebrtcsdk.bean.EnterRoomBean;

/**
 * What RTCCallManager reports from the room stack's signalling; WebRtcHelper implements it.
 */
public interface QkCloudWebRTCCallback {
    void onHasNewMessage();

    void onDeviceConflict();

    void onRtcRoomStop();

    void onRoomMemberInfos(EnterRoomBean enterRoomBean);

    void onDeviceOtherLogin();

    void onError(int code, String reason);

    void onReconnected(EnterRoomBean enterRoomBean);

    void onNewMessages(String messages);
}
