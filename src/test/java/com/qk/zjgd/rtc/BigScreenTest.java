/*
 * Drives the big-screen call flow after login, with SignalServer and CloudServer in place of the
 * real services. setUp adds cameras, grants permissions, sets the HMAC key property, tells the
 * cloud server the signal server's port, and logs temp-42 in from a MainActivity host. It then
 * waits until ConnectCallManager reports that the RTC login has entered. The tests check the
 * stored screen authentication, a refused authentication, the incoming-call popup and the call
 * screen. answerCall plays both the calling big screen and a second room member. tearDown undoes
 * the state held by singletons and the system property.
 */
package com.qk.zjgd.rtc;

import static com.cydarex.qkwebrtcsdk.RtcTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydarex.qkwebrtcsdk.RtcTestSupport;
import com.cydarex.qkwebrtcsdk.SignalServer;
import com.cydarex.qkwebrtcsdk.bean.ConnectRTCLoginBean;
import com.cydarex.qkwebrtcsdk.bean.RTCLoginBean;
import com.cydarex.qkwebrtcsdk.bean.ResolutionBean;
import com.cydarex.qkwebrtcsdk.connect.ConnectCallManager;
import com.cydarex.qkwebrtcsdk.connect.ConnectRtcHelper;
import com.cydarex.qkwebrtcsdk.widget.RtcVideoView;
import com.galvovex.media_edit.MainActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qk.base.util.QKSPUtils;
import com.qk.base.util.SPUtils;
import com.qk.zjgd.CloudServer;
import com.qk.zjgd.R;
import com.qk.zjgd.bean.TokenBean;
import com.qk.zjgd.callback.LoginCallback;
import com.qk.zjgd.rtc.BigScreen.BigScreenConnectActivity;
import com.qk.zjgd.rtc.BigScreen.BigScreenPopwindow;
import com.qk.zjgd.rtc.BigScreen.BigScreenService;
import com.qk.zjgd.util.QKLoginCallback;
import com.qk.zjgd.util.QKUtils;

import io.socket.client.Socket;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.webrtc.PeerConnection;

/** The big-screen call after login, against the cloud API and signalling servers' replacements. */
@RunWith(RobolectricTestRunner.class)
public class BigScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private CloudServer cloud;
    private SignalServer signal;
    private MainActivity host;
    /**
     * The second member's socket, set by answerCall and disconnected in tearDown.
     */
    private Socket other;
    /**
     * Set only by answerCall. tearDown runs it through pause, stop and destroy when it is present.
     */
    private ActivityController<BigScreenConnectActivity> call;

    @Before
    public void setUp() throws Exception {
        // Gives Robolectric cameras to open, so capture can start during the call.
        RtcTestSupport.addCameras();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The login signature is an HMAC made with this key. The first test recomputes it with the
        // same value.
        System.setProperty("qk.rtc.hmacKey", "test-hmac-key");
        signal = new SignalServer();
        cloud = new CloudServer();
        cloud.addAccount("temp-42", 42);
        // The port is the text after the last colon of the signal URL. For example, a URL ending
        // in :5001 gives 5001.
        cloud.setSignalPort(Integer.parseInt(signal.url.substring(signal.url.lastIndexOf(':') + 1)));
        host = Robolectric.buildActivity(MainActivity.class).setup().get();
        QKUtils.loginByFz(host, "temp-42", "wan", cloud.url(), new LoginCallback() {
            public void onLoginSuccess(TokenBean bean) {
            }

            public void onLoginFailure(String errMsg) {
            }
        });
        // The RTC login happens after the cloud login and screen authentication, so setUp blocks
        // until isEnter is true.
        await("RTC login", () -> ConnectCallManager.getInstance().isEnter());
    }

    @After
    public void tearDown() throws Exception {
        // The other member is disconnected and the call screen destroyed before logout, so they do
        // not react to the session ending.
        if (other != null) other.disconnect();
        if (call != null) call.pause().stop().destroy();
        QKUtils.loginOut();
        ConnectRtcHelper helper = ConnectRtcHelper.getInstance(app);
        helper.unresignNoticeCallback();
        // the SDK's singleton outlives the test: its switches back to their start values
        helper.isFront = helper.isAudioOpen = helper.isVideoOpen = helper.isBeautyOpen = true;
        signal.stop();
        cloud.close();
        System.clearProperty("qk.rtc.hmacKey");
    }

    @Test
    public void loginAuthenticatesTheScreenAndLogsInToTheRtcSdk() throws Exception {
        QKSPUtils sp = QKSPUtils.getInstance();
        assertEquals("room42", sp.getRoomid());
        assertEquals("room42", sp.getDefault_roomid());
        // Keep days, the resolution list and the default resolution are the values stored from the
        // screen authentication. 1500 * 1024 gives a default bitrate of 1,536,000.
        assertEquals(7, sp.getKeepday());
        List<ResolutionBean> list = new Gson().fromJson(sp.getResolutionList(), new TypeToken<List<ResolutionBean>>() {}.getType());
        assertEquals(640, list.get(0).getWidth());
        assertEquals("720P", list.get(1).getType());
        assertTrue(sp.getDefaultResolution().contains("\"bitrate\":" + 1500 * 1024));

        ConnectRTCLoginBean login = ConnectCallManager.getInstance().mLoginBean;
        assertEquals("42", login.getId());
        assertEquals(SPUtils.getInstance().getRtcSession(), login.getSession());
        // Expected signature: HMAC-SHA1 with the test key over the id, an underscore and the nonce
        // (for example "42_" + nonce), Base64 encoded without line breaks.
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec("test-hmac-key".getBytes("UTF-8"), "HmacSHA1"));
        String sig = Base64.encodeToString(mac.doFinal(("42_" + login.getNonce()).getBytes("UTF-8")), Base64.NO_WRAP);
        assertEquals(sig, login.getLoginSig());
        // The signal server saw member 42 join room42.
        assertEquals("room42", signal.members.get("42").roomId);
    }

    @Test
    public void aRefusedScreenAuthReachesTheLoginCallback() {
        // A one-element array, so the anonymous callback can record the result in a local the test
        // reads.
        String[] failed = new String[1];
        QKUtils.setLoginCallback(new QKLoginCallback() {
            public void onAuthFailed(String msg, int code) {
                failed[0] = msg + ":" + code;
            }

            public void onLoginOut(String msg, int code) {
            }

            public void onUploadLocationFailed(String msg, int code) {
            }
        });
        // With a token the server rejects, startAuth reports the RTC auth-failure message with
        // code 10001 through onAuthFailed.
        SPUtils.getInstance().setToken("stale");
        QKRtcManager.getInstance().startAuth(null);
        await("auth refused", () -> failed[0] != null);
        assertEquals("rtc鉴权失败:10001", failed[0]);
    }

    @Test
    public void aBigScreenCallShowsThePopupRejectLeavesAndAcceptOpensTheCall() {
        signal.screenCall("room42", "大厅", "");
        // The popup is a shared instance for the host, so the same object can be checked for both
        // calls.
        BigScreenPopwindow popup = BigScreenPopwindow.getInstance(host);
        await("popup", popup::isShowing);
        assertEquals("呼叫者：大厅", ((TextView) popup.getContentView().findViewById(R.id.tv_name)).getText().toString());
        popup.getContentView().findViewById(R.id.tv_back).performClick();
        // Rejecting sets the room's call state back to 0 and closes the popup.
        await("rejected", () -> signal.rooms.get("room42").callState == 0);
        assertFalse(popup.isShowing());

        signal.screenCall("room42", "大厅", "");
        await("popup again", popup::isShowing);
        popup.getContentView().findViewById(R.id.tv_interact).performClick();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(BigScreenConnectActivity.class.getName(), started.getComponent().getClassName());
        // The call state reaches the call screen as the string "2".
        assertEquals("2", started.getStringExtra("callstate"));
        RTCLoginBean bean = new Gson().fromJson(started.getStringExtra("requestData"), RTCLoginBean.class);
        assertEquals("42", bean.getId());
        assertEquals("room42", bean.getRoomId());
        assertEquals(QKSPUtils.getInstance().getSig(), bean.getSig());
    }

    /** A big screen calls, another member pushes in the room, the call screen answers. */
    private BigScreenConnectActivity answerCall() throws Exception {
        // The big screen calls, then a second member (id 7) logs in and pushes a main and a
        // preview stream, each with an SDP offer.
        signal.screenCall("room42", "大厅", "");
        other = RtcTestSupport.device(signal.url);
        RtcTestSupport.emit(other, "/caller/login", Map.of("id", "7", "roomId", "room42"));
        for (String type : new String[]{"main", "preview"}) {
            RtcTestSupport.emit(other, "/caller/push/sdp", Map.of("roomId", "room42", "type", type, "video", 1, "audio", 1,
                    "resolution", "720P", "sdp", RtcTestSupport.offer("7")));
        }
        RTCLoginBean login = new RTCLoginBean();
        login.setId("42");
        login.setName("member42");
        login.setRoomId("room42");
        login.setSig(QKSPUtils.getInstance().getSig());
        login.setSession(SPUtils.getInstance().getRtcSession());
        // Builds the call screen as the popup's accept would: the login data as JSON, with call
        // state 2.
        Intent intent = BigScreenConnectActivity.Companion.getIntent(app, new Gson().toJson(login), 2);
        call = Robolectric.buildActivity(BigScreenConnectActivity.class, intent).setup();
        // The room's call state 3 marks the call as answered. The preview strip then holds 2
        // items.
        await("answered", () -> signal.rooms.get("room42").callState == 3);
        RecyclerView strip = call.get().findViewById(R.id.rv_review);
        await("preview strip", () -> strip.getAdapter() != null && strip.getAdapter().getItemCount() == 2);
        return call.get();
    }

    @Test
    public void theCallScreenAnswersAndShowsTheRoom() throws Exception {
        BigScreenConnectActivity call = answerCall();
        View focus = ((android.view.ViewGroup) call.findViewById(R.id.fl_contain)).getChildAt(0);
        assertTrue(focus instanceof RtcVideoView);
        assertEquals("member42", ((TextView) call.findViewById(R.id.tv_connect_name)).getText().toString());
        assertEquals("720P", ((TextView) call.findViewById(R.id.tv_resolution)).getText().toString());
        // Pushing has started once the signal server records a main push for member 42.
        await("pushing", () -> signal.members.get("42").pushes.containsKey("main"));

        TextView timer = call.findViewById(R.id.tv_connect_time);
        String before = timer.getText().toString();
        // One second of main-looper time advances the call timer. Its text must then change and
        // keep the 00:mm:ss form.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(timer.getText().toString().matches("00:\\d\\d:\\d\\d"));
        assertFalse(before.equals(timer.getText().toString()));
        View hud = call.findViewById(R.id.fl_hud);
        // The HUD's first child shows stats text. Once stats arrive, its second child starts with
        // the main stream's ssrc line.
        await("stats", () -> String.valueOf(((TextView) ((android.view.ViewGroup) ((android.view.ViewGroup) hud).getChildAt(0)).getChildAt(1)).getText()).startsWith("main\nssrc_"));

        // The call screen started BigScreenService. The service is built from that intent and must
        // go foreground with id 110 on the screen channel.
        Intent service = shadowOf(app).getNextStartedService();
        BigScreenService screen = Robolectric.buildService(BigScreenService.class, service).create().startCommand(0, 1).get();
        assertEquals(110, shadowOf(screen).getLastForegroundNotificationId());
        assertEquals("screen", shadowOf(screen).getLastForegroundNotification().getChannelId());
    }

    @Test
    public void theCallControlsReachTheRoomAndHangUpQuits() throws Exception {
        BigScreenConnectActivity call = answerCall();
        await("pushing", () -> signal.members.get("42").pushes.containsKey("main"));
        // The same Push record is read after each toggle, so its video and audio fields show what
        // the room last received.
        SignalServer.Push push = signal.members.get("42").pushes.get("main");

        call.findViewById(R.id.iv_switch_camera).performClick();
        // Switching camera flips the SDK helper's isFront at once, without waiting.
        assertFalse(ConnectRtcHelper.getInstance(app).isFront);

        call.findViewById(R.id.iv_open_camera).performClick();
        await("camera off", () -> !call.isVideoOpen());
        assertEquals(0, push.video);
        assertEquals(R.drawable.main_ic_connect_camera_close,
                shadowOf(((ImageView) call.findViewById(R.id.iv_open_camera)).getDrawable()).getCreatedFromResId());
        call.findViewById(R.id.iv_open_mir).performClick();
        await("mic off", () -> !call.isAudioOpen());
        assertEquals(0, push.audio);

        ConnectRtcHelper helper = ConnectRtcHelper.getInstance(app);
        // The peer connection and its bitrate bounds are private, so they are read through
        // reflection.
        PeerConnection main = (PeerConnection) field(helper, "mPCMain");
        assertEquals(1500 * 1024, field(main, "maxBitrate")); // the default resolution's
        call.findViewById(R.id.tv_resolution).performClick();
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        // Item 0 is 360P. It sets maxBitrate to 600 * 1024 = 614,400 and the capture size to 640
        // by 360.
        shadowOf(chooser).clickOnItem(0);
        assertEquals("360P", ((TextView) call.findViewById(R.id.tv_resolution)).getText().toString());
        await("360P bitrate", () -> Integer.valueOf(600 * 1024).equals(field(main, "maxBitrate")));
        assertTrue((Integer) field(main, "minBitrate") > 0);
        assertEquals(640, field(helper, "mVideoWidth"));
        assertEquals(360, field(helper, "mVideoHeight"));

        call.findViewById(R.id.iv_connect_close).performClick();
        // Runs pending main-looper work so the close confirmation view exists before it is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        call.getPopupView().findViewById(R.id.btn_dialog_logout_confirm).performClick();
        await("hung up", call::isFinishing);
        // Hanging up from the call screen resets the room's call state to 0.
        assertEquals(0, signal.rooms.get("room42").callState);
    }

    @Test
    public void theBigScreenHangingUpClosesTheCallScreen() throws Exception {
        BigScreenConnectActivity call = answerCall();
        await("pushing", () -> signal.members.get("42").pushes.containsKey("main"));
        // The hang-up comes from the big-screen side this time. The call screen must close on its
        // own.
        signal.screenHangup("room42");
        await("call screen closed", call::isFinishing);
    }

    /**
     * Looks the field up on the object's own runtime class only, so a field declared in a
     * superclass is not found. Any reflection failure becomes an AssertionError, which fails the
     * test.
     */
    private static Object field(Object owner, String name) {
        try {
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
