/*
 * Exercises the caller API, ConnectRtcHelper over ConnectCallManager, against the test
 * SignalServer. It covers login and conflicts, screen calls answered and hung up, member lists and
 * messages, push, pull and audio/video switching, camera, USB and screen-share sources, and
 * BeautifyProcessor. setUp registers one Callbacks object as room, notice and texture callback and
 * waits for the manager's socket, so every test starts connected but outside any room. Callbacks
 * log into Events as "name:arg" text, and onGetAllPartner fills members for startPull. Devices
 * made by deviceIn are kept in devices so tearDown can disconnect them before clearing the
 * manager, destroying the helper and stopping the server.
 */
package com.cydarex.qkwebrtcsdk.connect;

import static com.cydarex.qkwebrtcsdk.RtcTestSupport.await;
import static com.cydarex.qkwebrtcsdk.RtcTestSupport.device;
import static com.cydarex.qkwebrtcsdk.RtcTestSupport.emit;
import static com.cydarex.qkwebrtcsdk.RtcTestSupport.offer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.cydarex.qkwebrtcsdk.QkWebRTC;
import com.cydarex.qkwebrtcsdk.RtcTestSupport;
import com.cydarex.qkwebrtcsdk.RtcTestSupport.Events;
import com.cydarex.qkwebrtcsdk.SignalServer;
import com.cydarex.qkwebrtcsdk.bean.CallerCallBean;
import com.cydarex.qkwebrtcsdk.bean.ConnectCalleeCallBean;
import com.cydarex.qkwebrtcsdk.bean.ConnectEnterRoomBean;
import com.cydarex.qkwebrtcsdk.bean.ConnectParticipatorBean;
import com.cydarex.qkwebrtcsdk.bean.ConnectRTCLoginBean;
import com.cydarex.qkwebrtcsdk.callback.ConnectNoticeCallback;
import com.cydarex.qkwebrtcsdk.callback.QkConnectRoomCallback;
import com.cydarex.qkwebrtcsdk.screen.ScreenShareX;
import com.cydarex.qkwebrtcsdk.widget.BeautifyProcessor;
import com.qk.base.util.QKSPUtils;

import io.socket.client.Socket;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.webrtc.EglBase;
import org.webrtc.StatsReport;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.VideoFrame;

/** The caller stack (ConnectCallManager + ConnectRtcHelper) against the signalling server's replacement. */
@RunWith(RobolectricTestRunner.class)
public class ConnectRtcHelperTest {
    private final Events events = new Events();
    private final List<ConnectParticipatorBean> members = new ArrayList<>();
    private SignalServer server;
    private ConnectRtcHelper helper;
    private final List<Socket> devices = new ArrayList<>();

    private final Callbacks callbacks = new Callbacks();

    @Before
    public void setUp() {
        RtcTestSupport.addCameras();
        server = new SignalServer();
        ConnectCallManager.getInstance().setServiceUrl(server.url);
        QkWebRTC.initConnect(RuntimeEnvironment.getApplication(), true);
        helper = ConnectRtcHelper.getInstance(RuntimeEnvironment.getApplication());
        helper.initRes();
        helper.registerRoomCallback(callbacks);
        helper.resignNoticeCallback(callbacks);
        // One object serves all three registrations, so room, notice and texture events land in
        // the same log in arrival order.
        helper.settextrure2dCallback(callbacks);
        await("connection", () -> !ConnectCallManager.getInstance().isSocketDisConnect());
    }

    @After
    public void tearDown() {
        for (Socket d : devices) d.disconnect();
        helper.unregisterRoomCallback();
        helper.unresignNoticeCallback();
        ConnectCallManager.getInstance().clearCallManager();
        helper.destroy();
        server.stop();
    }

    private void login(String id, String roomId) {
        ConnectRTCLoginBean bean = new ConnectRTCLoginBean();
        bean.setId(id);
        bean.setRoomId(roomId);
        // The nonce is the current time in milliseconds, so each login carries a fresh value.
        bean.setNonce(System.currentTimeMillis());
        bean.setSession("session-" + id);
        bean.setLoginSig("sig-" + id);
        helper.callerLogin(bean);
    }

    /** Logs in and waits for the room, and for the camera it opens. */
    private void enter(String id, String roomId, String enterEvent) {
        login(id, roomId);
        events.await(enterEvent);
        await("entered", ConnectCallManager.getInstance()::isEnter);
        // Runs the main-thread work queued by entering before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Socket deviceIn(String id, String roomId, String... pushes) throws Exception {
        Socket d = device(server.url);
        devices.add(d);
        // Each device login and push must be acknowledged with code 0, otherwise the setup itself
        // fails.
        assertEquals(0, emit(d, "/caller/login", Map.of("id", id, "roomId", roomId)).getInt("code"));
        for (String type : pushes) {
            assertEquals(0, emit(d, "/caller/push/sdp", Map.of("roomId", roomId, "type", type, "video", 1, "audio", 1,
                    "resolution", "720P", "sdp", offer(id))).getInt("code"));
        }
        return d;
    }

    @Test
    public void callerLoginEntersTheRoomAndAnotherDevicesLoginGetsMinus8() throws Exception {
        // u1 is already logged in from another device, so the helper's u1 login is answered with
        // onDeviceOtherLogin and does not enter.
        deviceIn("u1", "r1");
        login("u1", "r1");
        events.await("onDeviceOtherLogin");
        assertFalse(ConnectCallManager.getInstance().isEnter());

        // In onEnterRoom:0:0 the values are call state 0 and latest message id 0, as Callbacks
        // logs them.
        enter("u2", "r1", "onEnterRoom:0:0");
        assertEquals("r1", server.members.get("u2").roomId);
    }

    @Test
    public void answerAndHangUpABigScreenCall() throws Exception {
        // r0 is stored as the default room, and the hang-up below reports it through
        // onCallerByUnknownToReAuth.
        QKSPUtils.getInstance().setDefault_roomid("r0");
        enter("u1", "r1", "onEnterRoom:0:0");

        helper.leaveRoom();
        // Leaving while no call is active is refused with 117.
        events.await("onError:117:not in a call");

        server.screenCall("r1", "Hall", "hall.png");
        events.await("onCallerCall:Hall:r1");
        ConnectCalleeCallBean callee = new ConnectCalleeCallBean();
        callee.setId("u1");
        callee.setRoomId("r1");
        callee.setName("Ann");
        callee.setType(2);
        // The answer moves the server's call state for r1 to 3. Hanging up returns it to 0, and
        // calleeCall later sets it to 1.
        helper.calleeAnswer(callee, (code, response) -> events.add("answer", code));
        events.await("answer:0");
        assertEquals(3, server.rooms.get("r1").callState);

        helper.leaveRoom();
        events.await("onLeaveRoom");
        // After the hang-up, the test expects the re-auth event for r0, the default room stored at
        // the start.
        events.await("onCallerByUnknownToReAuth:r0");
        assertEquals(0, server.rooms.get("r1").callState);

        helper.calleeCall(callee, (code, response) -> events.add("call", code));
        events.await("call:0");
        assertEquals(1, server.rooms.get("r1").callState);
    }

    @Test
    public void membersMessagesAndNotices() throws Exception {
        enter("u1", "r1", "onEnterRoom:0:0");
        deviceIn("u2", "r1", "main");

        helper.getParticipatorList();
        await("members", () -> members.size() == 2);
        // The test does not rely on list order and picks u2 by its id.
        ConnectParticipatorBean u2 = members.get(0).getId().equals("u2") ? members.get(0) : members.get(1);
        assertTrue(u2.isMain());
        assertEquals("main", u2.getPushList().get(0).getType());

        // Matched by prefix: the first message, id 1, is u2's /caller/push/sdp event, with the
        // slash written as \/ in the JSON text.
        await("the push message in " + events, () -> events.first("onNewMessages:[{\"mId\":1,\"eventType\":\"\\/caller\\/push\\/sdp\"") != null);
        helper.getNewMsg();
        // A second fetch is expected to return an empty list.
        events.await("onNewMessages:[]");

        // u3 logs in, then its socket logs in again as u1 without waiting for an ack. The helper
        // is expected to hear this as onDeviceConflict.
        deviceIn("u3", "r1").emit("/caller/login", new org.json.JSONObject(Map.of("id", "u1", "roomId", "r1")));
        events.await("onDeviceConflict");
        // The server's call from an unknown party asks the helper to re-authenticate into r9.
        server.callByUnknown("u1", "r9", "Lobby");
        events.await("onCallerByUnknownToReAuth:r9");
    }

    @Test
    public void pushPullAndSwitch() throws Exception {
        deviceIn("u2", "r1", "main", "preview");
        // u2 pushes main and preview before u1 enters, and the enter is expected to report 2 as
        // the latest message id.
        enter("u1", "r1", "onEnterRoom:0:2");

        helper.startPush();
        events.await("onStartPush:main");
        events.await("onStartPush:preview");
        assertEquals(1, server.members.get("u1").pushes.get("main").video);
        // The logged value is the length of the report array, expected to be 2.
        events.await("onStatsReport:2");

        helper.getParticipatorList();
        await("members", () -> members.size() == 2);
        helper.startPull(members);
        events.await("onRoomMemberPush:u2:main");
        events.await("onRoomMemberPush:u2:preview");
        events.await("onDataChannelOpen:u2:main");
        // Remote views are keyed by user id plus push type, for example u2main.
        assertNotNull(helper.getRtcVideoView("u2main"));

        helper.updateConnectState(false, true);
        // Arguments (false, true) are expected back as onSwitchVideo(true, false), with the
        // server's main push dropping its video.
        events.await("onSwitchVideo:true:false");
        assertEquals(0, server.members.get("u1").pushes.get("main").video);
    }

    @Test
    public void cameraBeautyUsbSourceAndScreenShare() throws Exception {
        enter("u1", "r1", "onEnterRoom:0:0");
        // The local view is keyed by the user id alone.
        assertNotNull(helper.getRtcVideoView("u1"));
        helper.switchCamera(false);
        // Switching the camera is expected to release the current one, which the texture callback
        // logs as cameraRelease.
        events.await("cameraRelease");
        shadowOf(Looper.getMainLooper()).idle();

        helper.setCaptureFormat(1920, 1080, 20, 2048 * 1024);
        SurfaceTexture usb = helper.switchUsb(true);
        RtcTestSupport.frameArrives(usb);
        // After two frame arrivals, the draw callback is expected to report the capture size set
        // above, 1920x1080.
        RtcTestSupport.frameArrives(usb);
        events.await("onTextureAfterDraw:1920:1080");

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // ScreenShareX asks for capture permission through the activity. Its callback gets the
        // grant and the result data, and uses them to start the screen push at 1080x2340.
        new ScreenShareX(activity).requestScreenShare((granted, data) -> {
            events.add("screenShare", granted);
            helper.initScreenShare(data, 1080, 2340);
        });
        // Robolectric records the activity started for a result. Replying RESULT_OK with an empty
        // Intent grants the request.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent());
        events.await("screenShare:true");
        events.await("onStartPush:screen");
        assertTrue(server.members.get("u1").pushes.containsKey("screen"));
    }

    @Test
    public void aPushSdpRequestWithoutAConnectionStillAnswers() {
        ConnectCallManager.getInstance().clearCallManager();
        ConnectCallManager.getInstance().getServicePushSdp("{}", "main", 1, 1, "720P", (code, response) -> events.add("push", code));
        // Checked right after the call with no wait, so -1 must be delivered synchronously when
        // there is no connection.
        assertTrue(events.toString(), events.has("push:-1"));
    }

    @Test
    public void destroyTwiceAfterTheCameraOpened() {
        enter("u1", "r1", "onEnterRoom:0:0");
        // The second destroy must not throw, and tearDown then calls destroy a third time.
        helper.destroy();
        helper.destroy();
    }

    @Test
    public void aRejectedLoginIsNotRetried() throws Exception {
        login("u1", "");
        events.await("onError:118:id and roomId are required");
        // Five seconds of looper time let any retry timer fire. The exact log below shows none
        // did.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // A message request sent after the rejected login is expected to be answered with -2.
        ConnectCallManager.getInstance().emit("/caller/msg/get", new JSONObject(), r -> events.add("msg", r.optInt("code")));
        events.await("msg:-2");
        assertEquals("[onError:118:id and roomId are required, msg:-2]", events.toString());
    }

    @Test
    public void beautyProcessorPassesOtherBuffersOnAndReleasesItsContext() throws Exception {
        // The helper is created with no shared EGL context, and the test disposes of it at the
        // end.
        SurfaceTextureHelper textures = SurfaceTextureHelper.create("t", null);
        BeautifyProcessor processor = new BeautifyProcessor(EglBase.create().getEglBaseContext(), textures);
        List<VideoFrame> sunk = new ArrayList<>();
        processor.setSink(sunk::add);
        // A plain buffer rather than a texture buffer. The sink must receive the very same frame
        // object, unchanged.
        VideoFrame i420 = new VideoFrame(new VideoFrame.Buffer() {
            @Override public int getWidth() { return 640; }
            @Override public int getHeight() { return 360; }
            @Override public void retain() { }
            @Override public void release() { }
        }, 0, 1);
        processor.onFrameCaptured(i420);
        assertEquals(List.of(i420), sunk);

        // eglBase is private, so it is read through reflection after the release.
        Field egl = BeautifyProcessor.class.getDeclaredField("eglBase");
        egl.setAccessible(true);
        processor.onRelease();
        // After onRelease the processor's EGL context can no longer be made current, so
        // makeCurrent throws a RuntimeException.
        assertThrows(RuntimeException.class, ((EglBase) egl.get(processor))::makeCurrent);
        textures.dispose();
    }

    private class Callbacks implements QkConnectRoomCallback, ConnectNoticeCallback, ConnectRtcHelper.Textrure2dCallback {
        @Override public void onError(int code, String reason) { events.add("onError", code, reason); }
        @Override public void onRoomMemberPush(String id, String type) { events.add("onRoomMemberPush", id, type); }
        @Override public void onDataChannelOpen(String id, String type) { events.add("onDataChannelOpen", id, type); }
        @Override public void onGetKeyFrame(String id) { events.add("onGetKeyFrame", id); }
        /**
         * Only the number of reports is logged.
         */
        @Override public void onStatsReport(StatsReport[] reports) { events.add("onStatsReport", reports.length); }
        @Override public void onStatsReportLow(StatsReport[] reports) { }
        @Override public void onStartPush(String type) { events.add("onStartPush", type); }
        @Override public void onNewMessages(String messages) { events.add("onNewMessages", messages); }
        @Override public void onDeviceOtherLogin() { events.add("onDeviceOtherLogin"); }
        @Override public void onDeviceConflict() { events.add("onDeviceConflict"); }
        @Override public void onLeaveRoom() { events.add("onLeaveRoom"); }
        @Override public void onSwitchVideo(boolean audio, boolean video) { events.add("onSwitchVideo", audio, video); }
        @Override public void onSetMyResolution(String resolution) { }
        @Override public void onEnterRoom(ConnectEnterRoomBean bean) { events.add("onEnterRoom", bean.getCallState(), bean.getLatestMId()); }

        @Override
        public void onGetAllPartner(List<ConnectParticipatorBean> participators) {
            synchronized (members) {
                members.clear();
                members.addAll(participators);
            }
        }

        @Override public void onCallerEnter(ConnectEnterRoomBean roomBean) { events.add("onCallerEnter"); }
        @Override public void onCallerCall(CallerCallBean callBean) { events.add("onCallerCall", callBean.getName(), callBean.getRoomId()); }
        @Override public void onCallerByUnknownToReAuth(String roomId) { events.add("onCallerByUnknownToReAuth", roomId); }
        @Override public void onCallerHangup() { events.add("onCallerHangup"); }
        /**
         * Returns the texture id unchanged, so the drawn texture is left as it was.
         */
        @Override public int onTextureAfterDraw(int text, int width, int height) { events.add("onTextureAfterDraw", width, height); return text; }
        @Override public void cameraRelease() { events.add("cameraRelease"); }
    }
}
