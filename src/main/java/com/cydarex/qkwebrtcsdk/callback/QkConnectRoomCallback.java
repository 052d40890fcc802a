/*
 * Listener that a caller-room screen implements, with one method per event: room entry and the
 * member list, member pushes and data channels, key frames, stats, own push start, resolution and
 * media switches, messages, leaving, conflicts and errors. It mirrors QkRoomCallback but uses the
 * Connect beans and has no onRtcRoomStop or onHasNewMessage.
 */
package com.cydarex.qkwebrtcsdk.callback;

import com.cydarex.qkwebrtcsdk.bean.ConnectEnterRoomBean;
import com.cydarex.qkwebrtcsdk.bean.ConnectParticipatorBean;

import java.util.List;

import org.webrtc.StatsReport;

/**
 * What ConnectRtcHelper reports to the screen of a caller room: members and their streams, own pushes, messages, errors (QkWebRTC.ERROR_*).
 */
public interface QkConnectRoomCallback {
    void onError(int code, String reason);

    void onRoomMemberPush(String id, String type);

    void onDataChannelOpen(String id, String type);

    void onGetKeyFrame(String id);

    void onStatsReport(StatsReport[] reports);

    void onStatsReportLow(StatsReport[] reports);

    void onStartPush(String type);

    void onNewMessages(String messages);

    void onDeviceOtherLogin();

    void onDeviceConflict();

    void onLeaveRoom();

    void onSwitchVideo(boolean audio, boolean video);

    void onSetMyResolution(String resolution);

    void onEnterRoom(ConnectEnterRoomBean bean);

    void onGetAllPartner(List<ConnectParticipatorBean> participators);
}
