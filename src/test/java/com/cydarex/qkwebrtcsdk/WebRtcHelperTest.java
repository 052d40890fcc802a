/*
 * Runs the room API (QkWebRTC.init, WebRtcHelper, RTCCallManager) against the test SignalServer,
 * with socket.io clients acting as other devices, and checks the QkRoomCallback events the helper
 * raises. Each callback is logged into Events as "name:arg" text that the tests wait for.
 * onGetAllPartner instead fills members, which is later passed to startPull. Every test creates
 * its own server. tearDown disconnects the extra device, unregisters the callback, clears the call
 * manager and destroys the helper before stopping the server.
 */
package com.cydarex.qkwebrtcsdk;

import static com.cydarex.qkwebrtcsdk.RtcTestSupport.await;
import static com.cydarex.qkwebrtcsdk.RtcTestSupport.device;
import static com.cydarex.qkwebrtcsdk.RtcTestSupport.emit;
import static com.cydarex.qkwebrtcsdk.RtcTestSupport.offer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cydarex.qkwebrtcsdk.RtcTestSupport.Events;
import com.cydarex.qkwebrtcsdk.bean.EnterRoomBean;
import com.cydarex.qkwebrtcsdk.bean.ParticipatorBean;
import com.cydarex.qkwebrtcsdk.bean.RTCLoginBean;
import com.cydarex.qkwebrtcsdk.callback.QkRoomCallback;

import io.socket.client.Socket;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.webrtc.StatsReport;

/** The room stack (QkWebRTC.init, RTCCallManager, WebRtcHelper) against the signalling server's replacement. */
@RunWith(RobolectricTestRunner.class)
public class WebRtcHelperTest {
    private final Events events = new Events();
    private final List<ParticipatorBean> members = new ArrayList<>();
    private SignalServer server;
    private WebRtcHelper helper;
    private Socket other;

    @After
    public void tearDown() {
        // Only the first test sets other, hence the null check.
        if (other != null) other.disconnect();
        helper.unregisterRoomCallback();
        RTCCallManager.getInstance().clearCallManager();
        helper.destroy();
        server.stop();
    }

    private RTCLoginBean login(String id, boolean force) {
        RTCLoginBean bean = new RTCLoginBean();
        bean.setId(id);
        bean.setRoomId("r1");
        bean.setName("Ann");
        // The session and signature are derived from the id, for example session-u1 and sig-u1.
        bean.setSession("session-" + id);
        bean.setSig("sig-" + id);
        // force decides whether entering displaces another login with the same id, as
        // enterPushPullSwitchAndLeave shows.
        bean.setForceEnter(force);
        return bean;
    }

    @Test
    public void enterPushPullSwitchAndLeave() throws Exception {
        RtcTestSupport.addCameras();
        server = new SignalServer();
        RTCCallManager.getInstance().setServiceUrl(server.url.substring("http://".length()));
        QkWebRTC.init(RuntimeEnvironment.getApplication(), true);
        helper = WebRtcHelper.getInstance(RuntimeEnvironment.getApplication());
        helper.initRes();
        helper.registerRoomCallback(new Callbacks());
        // Entering starts only after the manager reports its socket connected.
        await("connection", () -> !RTCCallManager.getInstance().isSocketDisConnect());
        other = device(server.url);
        // u2 enters r1 and pushes main and preview before u1 arrives, so u1 later finds two
        // members and two pushes to pull.
        emit(other, "/rtc/enter", Map.of("id", "u2", "roomId", "r1"));
        for (String type : new String[]{"main", "preview"}) {
            emit(other, "/rtc/push/sdp", Map.of("roomId", "r1", "type", type, "video", 1, "audio", 1, "resolution", "720P", "sdp", offer("u2")));
        }
        // A second socket logged in as u1 makes the first, unforced enter report
        // onDeviceOtherLogin. The forced enter after it succeeds with both participants.
        Socket sameId = device(server.url);
        emit(sameId, "/rtc/enter", Map.of("id", "u1", "roomId", "r1"));

        helper.enterConnectRoom(login("u1", false));
        events.await("onDeviceOtherLogin");
        helper.enterConnectRoom(login("u1", true));
        events.await("onEnterRoom:2");
        await("members", () -> members.size() == 2);
        sameId.disconnect();
        // Asks for messages from id 0. The wait matches the log entry by prefix and expects the
        // list to begin with message id 1.
        helper.getNewMsg(0);
        await("messages", () -> events.first("onNewMessages:[{\"mId\":1") != null);

        helper.initCameraView(true, true);
        // Runs any main-thread work that initCameraView queued, before pushing starts.
        shadowOf(Looper.getMainLooper()).idle();
        helper.startPush();
        events.await("onStartPush:main");
        events.await("onStartPush:preview");
        events.await("onHasNewMessage");
        // The server keeps each member's pushes by type, and the preview push carries audio.
        assertEquals(1, server.members.get("u1").pushes.get("preview").audio);

        helper.startPull(members);
        events.await("onRoomMemberPush:u2:main");
        events.await("onRoomMemberPush:u2:preview");

        // With arguments (true, false), the test expects onSwitchVideo(false, true) and the
        // server's main push to lose its audio.
        helper.updateConnectState(true, false);
        events.await("onSwitchVideo:false:true");
        assertEquals(0, server.members.get("u1").pushes.get("main").audio);

        // Stopping the room on the server side must reach the helper as onRtcRoomStop.
        server.stopRoom("r1");
        events.await("onRtcRoomStop");
        helper.leaveRoom();
        events.await("onLeaveRoom");
        // Leaving removes u1 from the server's member map.
        assertFalse(server.members.containsKey("u1"));
    }

    @Test
    public void aPullSdpRequestWithoutAConnectionStillAnswers() {
        server = new SignalServer();
        helper = WebRtcHelper.getInstance(RuntimeEnvironment.getApplication());
        RTCCallManager.getInstance().clearCallManager();
        RTCCallManager.getInstance().sendPullSdp("u2", "{}", "main", (code, response) -> events.add("pull", code));
        // There is no wait here, so the -99 answer must come synchronously from the call itself
        // when the manager has no connection.
        assertEquals("[pull:-99]", events.toString());
    }

    @Test
    public void aRejectedEnterIsNotRetriedAndAnEnterWithoutCallbackCounts() throws Exception {
        server = new SignalServer();
        RTCCallManager.getInstance().setServiceUrl(server.url.substring("http://".length()));
        QkWebRTC.init(RuntimeEnvironment.getApplication(), true);
        helper = WebRtcHelper.getInstance(RuntimeEnvironment.getApplication());
        helper.registerRoomCallback(new Callbacks());
        await("connection", () -> !RTCCallManager.getInstance().isSocketDisConnect());
        RTCLoginBean noRoom = login("u1", false);
        // An empty room id makes the server reject the enter with code 118 and its message.
        noRoom.setRoomId("");
        helper.enterConnectRoom(noRoom);
        events.await("onError:118:id and roomId are required");
        // Five seconds of looper time give any retry timer the chance to fire. The exact two-entry
        // log below shows that no second enter or error followed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        RTCCallManager.getInstance().sendPullSdp("u2", "{}", "main", (code, response) -> events.add("pull", code));
        // After the rejected enter, the pull is expected to be answered with -2.
        events.await("pull:-2");
        assertEquals("[onError:118:id and roomId are required, pull:-2]", events.toString());

        // With no callback registered, a direct enterRoom must still succeed and set isEnter.
        helper.unregisterRoomCallback();
        RTCCallManager.getInstance().enterRoom(login("u1", false));
        await("entered", RTCCallManager.getInstance()::isEnter);
    }

    private class Callbacks implements QkRoomCallback {
        @Override public void onError(int code, String reason) { events.add("onError", code, reason); }
        @Override public void onRoomMemberPush(String id, String type) { events.add("onRoomMemberPush", id, type); }
        @Override public void onDataChannelOpen(String id, String type) { events.add("onDataChannelOpen", id, type); }
        @Override public void onGetKeyFrame(String id) { }
        @Override public void onStatsReport(StatsReport[] reports) { }
        @Override public void onStatsReportLow(StatsReport[] reports) { }
        @Override public void onStartPush(String type) { events.add("onStartPush", type); }
        @Override public void onNewMessages(String messages) { events.add("onNewMessages", messages); }
        @Override public void onDeviceOtherLogin() { events.add("onDeviceOtherLogin"); }
        @Override public void onDeviceConflict() { events.add("onDeviceConflict"); }
        @Override public void onLeaveRoom() { events.add("onLeaveRoom"); }
        @Override public void onSwitchVideo(boolean audio, boolean video) { events.add("onSwitchVideo", audio, video); }
        @Override public void onSetMyResolution(String resolution) { }
        @Override public void onEnterRoom(EnterRoomBean bean) { events.add("onEnterRoom", bean.getParticipatorList().size()); }
        @Override public void onRtcRoomStop() { events.add("onRtcRoomStop"); }
        @Override public void onHasNewMessage() { events.add("onHasNewMessage"); }

        @Override
        public void onGetAllPartner(List<ParticipatorBean> participators) {
            synchronized (members) {
                // Each delivery replaces the list rather than adding to it, so size 2 means the
                // latest delivery held both participants.
                members.clear();
                members.addAll(participators);
            }
        }
    }
}
