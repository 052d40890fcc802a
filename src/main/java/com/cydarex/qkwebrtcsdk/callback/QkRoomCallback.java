/*
 * Listener that a room screen implements, with one method per event: entry and members, member
 * pushes and data channels, key frames, stats, own push start, messages, resolution and media
 * switches, leaving, room stop, a new-message notice, conflicts and errors.
 */
package com.cydarex.qkwebrtcsdk.callback;

import com.cydarex.qkwebrtcsdk.bean.EnterRoomBean;
import com.cydarex.qkwebrtcsdk.bean.ParticipatorBean;

import java.util.List;

import org.webrtc.StatsReport;

/**
 * What WebRtcHelper reports to the screen of a room: members and their streams, own pushes, messages, errors (QkWebRTC.ERROR_*).
 */
public interface QkRoomCallback {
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

    void onEnterRoom(EnterRoomBean bean);

    void onGetAllPartner(List<ParticipatorBean> participators);

    void onRtcRoomStop();

    /**
     * Unlike onNewMessages, this carries no text; it only signals that something arrived.
     */
    void onHasNewMessage();
}
