/*
 * Runs one client's side of a WebRTC room. It builds an EGL context and PeerConnectionFactory,
 * captures camera frames (or a USB-fed SurfaceTexture) through a beauty processor into shared
 * video and audio tracks, and pushes them over up to three outgoing connections: main, small
 * "preview" and screen. Each remote stream is pulled over its own PeerConnection keyed by
 * memberId+type, and the received tracks, data channels and renderers sit in concurrent maps under
 * that same key. Offers go to the server through RTCCallManager, and the base64-wrapped answer
 * becomes the remote description, with retries after 2 or 3 seconds. initRes must run before
 * initCameraView and startPush, and destroy tears everything down and clears the singleton.
 */
package com.cydarex.qkwebrtcsdk;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.media.projection.MediaProjection;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Size;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.qk.base.QkApplication;
import com.cydarex.clientsdk.opengl.DeviceOrientation;
import com.cydarex.qkwebrtcsdk.bean.EnterRoomBean;
import com.cydarex.qkwebrtcsdk.bean.ParticipatorBean;
import com.cydarex.qkwebrtcsdk.bean.RTCLoginBean;
import com.cydarex.qkwebrtcsdk.callback.QkCloudWebRTCCallback;
import com.cydarex.qkwebrtcsdk.callback.QkResponseCallback;
import com.cydarex.qkwebrtcsdk.callback.QkRoomCallback;
import com.cydarex.qkwebrtcsdk.pickpic.DeviceManager;
import com.cydarex.qkwebrtcsdk.pickpic.RtcCameraRawDataCallback;
import com.cydarex.qkwebrtcsdk.pickpic.SingleCamera;
import com.cydarex.qkwebrtcsdk.service.PeerConnectionObserver;
import com.cydarex.qkwebrtcsdk.service.SimpleSdpObserver;
import com.qk.base.util.LogUtil;
import com.cydarex.qkwebrtcsdk.util.RTCAudioManager;
import com.cydarex.qkwebrtcsdk.util.RTCUtils;
import com.qk.base.util.ToastUtils;
import com.cydarex.qkwebrtcsdk.util.Utils;
import com.cydarex.qkwebrtcsdk.widget.BeautifyProcessor;
import com.cydarex.qkwebrtcsdk.widget.CustomVideoSource;
import com.cydarex.qkwebrtcsdk.widget.RtcVideoView;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.DataChannel;
import org.webrtc.EglBase;
import org.webrtc.MediaStream;
import org.webrtc.MediaStreamTrack;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RendererCommon;
import org.webrtc.RtpParameters;
import org.webrtc.RtpReceiver;
import org.webrtc.RtpSender;
import org.webrtc.ScreenCapturerAndroid;
import org.webrtc.SessionDescription;
import org.webrtc.StatsReport;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;
import org.webrtc.audio.AudioDeviceModule;
import org.webrtc.audio.JavaAudioDeviceModule;

public class WebRtcHelper implements QkCloudWebRTCCallback {
    /**
     * Single worker thread, so every posted task runs one at a time in the order it was submitted.
     * Connection fields and maps are mostly changed from here, which keeps creation, offers and
     * disposal in sequence. It is static, so it outlives destroy and is shared by every instance.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private Context mContext;
    private static final String TAG = "QkWebRtcSdk";
    // 连接状态锁
    private final Object stateLock = new Object();
    /**
     * Singleton slot filled by getInstance and reset to null at the end of destroy.
     */
    private static WebRtcHelper webRtcHelper;
    private PeerConnectionFactory mPeerConnectionFactory; //创建PeerConnection的类对象
    private PeerConnection mPCMain;          //主要的推流PeerConnection，同时推送视频和音频
    private PeerConnection mPCSmall;         //次要的推流PeerConnection,推送小流
    private PeerConnection mPCScreen;         //屏幕共享的推流PeerConnection
    /**
     * Pulled connections keyed by memberId followed by the stream type, e.g. member "u1" pulling
     * main gives "u1main", so one member can hold main, preview and screen connections at once.
     */
    private Map<String, PeerConnection> mPcMap = new ConcurrentHashMap<>();
    /**
     * Holds a data channel only once it reports OPEN and a room callback is registered; on CLOSED
     * it is removed again.
     */
    private Map<String, DataChannel> mChannelMap = new ConcurrentHashMap<>();
    /**
     * Renderers keyed by whatever string the caller passed to getRtcVideoView or
     * getEqualRtcVideoView, usually memberId+type.
     */
    private Map<String, RtcVideoView> mSurfaceMap = new ConcurrentHashMap<>();
    /**
     * Remote video tracks, filled from onAddTrack under the same memberId+type key as the
     * connection.
     */
    private Map<String, VideoTrack> mVideoMap = new ConcurrentHashMap<>();
    /**
     * Remote audio tracks; only preview connections store theirs, and they start disabled until a
     * view for that key is shown.
     */
    private Map<String, AudioTrack> mAudioMap = new ConcurrentHashMap<>();
    private AudioSource mAudioSource; //音频数据源
    /**
     * Video sender of the small push connection, captured in setPushSdp so changeCaptureFormat can
     * later rescale it without renegotiating.
     */
    private RtpSender mSmallVideoSender;  //小流视频的RtpSender，用于调整小流分辨率和帧率
    private AudioTrack mAudioTrack;  //音频轨
    private VideoTrack mVideoTrack;  //主要的视频轨，包含采集的视频
    private VideoTrack mVideoTrackLow;  //次要的视频轨，包含采集的视频
    private VideoTrack mScreenTrack;  //屏幕共享的视频轨
    /**
     * Track ids for the main and small local video tracks; both tracks are built on the same
     * camera VideoSource.
     */
    public static final String VIDEO_TRACK_ID = "ARDAMSv0"; //主要的视频track Id
    public static final String VIDEO_TRACK_ID_1 = "ARDAMSv1"; //次要的视频track Id
    private static final String VIDEO_TRACK_ID_2 = "ARDAMSv2"; //屏幕分享的视频track Id

    private static final String AUDIO_TRACK_ID = "ARDAMSa0"; //音频track id
    private VideoSource mVideoSource; //视频数据源
    private VideoSource mScreenSource; //屏幕分享的视频数据源
    private ScreenCapturerAndroid mScreenCapturer; //屏幕采集
    /**
     * Empty until onRoomMemberInfos copies the login id; while empty, the self checks in
     * startRemoteView match the bare type strings.
     */
    private String mSelfMemberId = "";
    /**
     * Capture size, possibly replaced by the device-adjusted size from DeviceManager; also used
     * for the small-stream scale and as the "720P" style label sent with push offers.
     */
    private int mVideoWidth = 1280;
    private int mVideoHeight = 720;
    private int mVideoFps = 15;
    /**
     * 1200 * 1024 = 1,228,800 bps; setCaptureFormat only replaces it with values in the range
     * (409,600, 4,096,000].
     */
    private int mBitrate = 1200 * 1024;
    private static final int BITRATE_DEFAULT = 1200 * 1024;
    private static final int FPS_DEFAULT = 15;
    /**
     * Applied to every connection through setAudioPlayout when it is created.
     */
    private boolean isPlayOut = true;
    /**
     * Set when screen capture starts and cleared by screenDispose; onReconnected reads it to end a
     * share that the reconnect broke.
     */
    private boolean isStartScreen = false;//屏幕分享没有断开
    /**
     * Stays true after startPush until stopPush, so onReconnected knows to push again.
     */
    private boolean isStartPush = false;//开启推流没有断开
    public boolean isAudioOpen = true;
    public boolean isVideoOpen = true;
    public boolean isBeautyOpen = true;
    private boolean isFront = false;//是否前置摄像头
    private SurfaceTextureHelper mSurfaceTextureHelper; //摄像头采集的视频数据辅助类
    private SurfaceTextureHelper mScreenSurfaceTextureHelper; //屏幕分享的视频数据辅助类
    private BeautifyProcessor mBeautifyProcessor;//美颜处理
    private EglBase mEglBase;
    /**
     * These type strings are the suffixes of every map key and are also the type sent to the
     * server with offers.
     */
    public static final String TYPE_MAIN = "main";//主流
    public static final String TYPE_REVIEW = "preview";//视频预览
    public static final String TYPE_SCREEN = "screen";//屏幕共享
    public static final int STATE_CANPUSH = 1;//能推流
    public static final int STATE_CANNOTPUSH = 0;//不能推流
    public static final String RULE_PARTNER = "participator";//合伙人
    public static final String RULE_OWNER = "owner";//用户
    public static final String RULE_WATCHER = "watcher";//观众
    /**
     * One timer thread drives both stats polls. After destroy cancels it, a later schedule on it
     * would throw IllegalStateException.
     */
    private final Timer statsTimer = new Timer();
    private TimerTask mMainStatsTask, mSmallStatsTask;
    private QkRoomCallback mRoomCallback;
    private UserMemberManager userMemberManager = new UserMemberManager();
    /**
     * True when the camera was opened in landscape (90 or 270 degrees); setBackgroundBitmap uses
     * it to decide how to rotate a background image.
     */
    private boolean thisLand = false;
    private int degrees = 0;
    private RTCAudioManager audioManager;
    private AudioDeviceModule audioDeviceModule;

    private SingleCamera singleCamera;
    DeviceManager mManger;
    /**
     * Display rotation index 0..3 from setRotation, turned into degrees when the camera is
     * registered.
     */
    int rotation = 0;
    public static final String ACTION_OPEN = "open";
    public static final String ACTION_CLOSE = "close";
    private CustomVideoSource customVideoSource;

    /**
     * Only the application context is kept, so the singleton does not hold on to an Activity.
     */
    public WebRtcHelper(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Double-checked lazy singleton locked on RTCCallManager.class; the context matters only on
     * the call that creates the instance.
     */
    public static WebRtcHelper getInstance(Context context) {
        if (webRtcHelper == null) {
            synchronized (RTCCallManager.class) {
                if (webRtcHelper == null) {
                    webRtcHelper = new WebRtcHelper(context);
                }
            }
        }
        return webRtcHelper;
    }

    /**
     * Rebuilds the media core: the audio manager is stopped first, and the new EGL context is
     * created before the old factory is disposed. The old EGL context is released only after the
     * factory that used it is gone. A fresh audio device module and factory are then built, the
     * audio manager is restarted, and the member list is emptied.
     */
    public void initRes() {
        if (audioManager != null) {
            audioManager.stop();
            audioManager = null;
        }
        EglBase oldEglBase = mEglBase;
        mEglBase = EglBase.create();
        if (mPeerConnectionFactory != null) {
            mPeerConnectionFactory.dispose();
        }
        if (oldEglBase != null) {
            oldEglBase.release();
        }
        // This module is kept so switchUsb can later change its audio source.
        audioDeviceModule = JavaAudioDeviceModule.builder(mContext).createAudioDeviceModule();
        mPeerConnectionFactory = RTCUtils.createPeerConnectionFactoryByChange(mEglBase, mContext, audioDeviceModule);
        audioManager = RTCAudioManager.create(QkApplication.getContext());
        audioManager.start(new RTCAudioManager.AudioManagerEvents() {
            @Override
            public void onAudioDeviceChanged(RTCAudioManager.AudioDevice selectedAudioDevice, Set<RTCAudioManager.AudioDevice> availableAudioDevices) {
                LogUtil.d(TAG, "onAudioManagerDevicesChanged: " + availableAudioDevices + ", "
                        + "selected: " + selectedAudioDevice);
            }
        });
        //清空数据
        userMemberManager.clearMembers();
    }

    /**
     * 设置摄像头预览界面
     */
    public boolean initCameraView(boolean isFront, boolean isBeautyOpen) {
        // The facing and beauty flags are stored even when the call returns early, so a later
        // regSingleCamera or switchCamera uses them.
        this.isFront = isFront;
        this.isBeautyOpen = isBeautyOpen;
        // A camera that already exists means the tracks are already built; returning false keeps
        // them, which onReconnected relies on.
        if (singleCamera != null)
            return false;

        // Needs initRes to have run, because both the EGL context and the factory are used here.
        mSurfaceTextureHelper = SurfaceTextureHelper.create("CaptureThread", mEglBase.getEglBaseContext());
        // false marks a camera source rather than a screencast.
        mVideoSource = mPeerConnectionFactory.createVideoSource(false);
        mBeautifyProcessor = new BeautifyProcessor(mEglBase.getEglBaseContext(), mSurfaceTextureHelper);
        mBeautifyProcessor.onChangeCamera(isFront);
        mBeautifyProcessor.setBeautyOpen(isBeautyOpen);
        // The forwarded callback may swap the texture drawn after beautifying; with no callback
        // set the texture id passes through unchanged.
        mBeautifyProcessor.settextrure2dCallback(new BeautifyProcessor.Textrure2dCallback() {
            @Override
            public int onTextureAfterDraw(int textureId, int width, int height) {
                if (textrure2dCallback != null) {
                    return textrure2dCallback.onTextureAfterDraw(textureId, width, height);
                }
                return textureId;
            }
        });
        // The processor is attached before the camera starts so that every frame goes through it.
        mVideoSource.setVideoProcessor(mBeautifyProcessor);

        // Must follow the source's creation, because the camera is given that source's capturer
        // observer.
        regSingleCamera();
        // Main and small tracks share one source; they differ only in the sender settings applied
        // later in setPushSdp.
        mVideoTrack = mPeerConnectionFactory.createVideoTrack(VIDEO_TRACK_ID, mVideoSource);
        mVideoTrack.setEnabled(isVideoOpen);
        mVideoTrackLow = mPeerConnectionFactory.createVideoTrack(VIDEO_TRACK_ID_1, mVideoSource);
        mVideoTrackLow.setEnabled(isVideoOpen);
        mAudioSource = mPeerConnectionFactory.createAudioSource(RTCUtils.createAudioConstraints());
        mAudioTrack = mPeerConnectionFactory.createAudioTrack(AUDIO_TRACK_ID, mAudioSource);
        mAudioTrack.setEnabled(isAudioOpen);
        return true;
    }

    /**
     * Does nothing while a camera exists. Otherwise it opens one, feeds frames into mVideoSource,
     * sets preview size and orientation from the current fields, and hooks its callbacks.
     */
    public void regSingleCamera(){
        if(singleCamera == null){
            if (mManger == null)
                mManger = new DeviceManager(mContext);
            singleCamera = new SingleCamera();
            singleCamera.init(mManger, mContext, mVideoSource.getCapturerObserver());
            // Maps the rotation index to degrees, e.g. 1 gives 90. An index outside 0..3 leaves
            // degrees at its previous value.
            switch (rotation) {
                case 0:
                    degrees = 0;
                    break;
                case 1:
                    degrees = 90;
                    break;
                case 2:
                    degrees = 180;
                    break;
                case 3:
                    degrees = 270;
                    break;
            }
            DeviceOrientation deviceOrientation = DeviceOrientation.DeviceOrientationPortrait;
            thisLand = false;
            // 90 or 270 degrees (90 / 90 = 1, 270 / 90 = 3) counts as landscape, e.g. rotation 3
            // gives 270, landscape and thisLand true.
            if (degrees / 90 == 1 || degrees / 90 == 3) {
                deviceOrientation = DeviceOrientation.DeviceOrientationRightLad;
                thisLand = true;
            }
            singleCamera.changePreview(mVideoWidth, mVideoHeight, deviceOrientation);
            singleCamera.setCallback(new SingleCamera.Callback() {
                @Override
                public void release() {
                    if(textrure2dCallback != null){
                        textrure2dCallback.cameraRelease();
                    }
                }

                @Override
                public void onDisplay(int texture) {
                    Log.d("onDisplay","onDisplay:"+texture);
                }

                @Override
                public void onYuvByte(byte[] bytes, int width, int height, int degree, boolean vflip, boolean hflip) {
                    if(rawDataCallback != null){
                        mBeautifyProcessor.onChangeOri(degrees);
                        rawDataCallback.onRawDataCallback(bytes,width,height,degree,vflip,hflip,processedDataCallbak);
                    }
                }
            });
            // 1 requests the front camera and 0 the back one.
            singleCamera.createCamera(isFront ? 1:0 ,mSurfaceTextureHelper);
            // Raw-data delivery is switched on only when a consumer is registered;
            // setRawDataCallback keeps this in step for a camera that already exists.
            if(rawDataCallback != null && singleCamera != null){
                singleCamera.setReturnData(true);
            }else if(singleCamera != null) {
                singleCamera.setReturnData(false);
            }
        }
    }


    public void settextrure2dCallback(Textrure2dCallback value) {
        textrure2dCallback = value;
    }

    private Textrure2dCallback textrure2dCallback;


    /**
     * 初始化屏幕分享
     */
    public void initScreenShare(Intent intent, int videoWidth, int videoHeight) {
        if (mScreenCapturer != null) {
            stopScreenCapture();
        }
        if (mPCScreen != null) {
            //关闭连接
            Log.d(TAG, "closePcSave(mPCScreen) 1");
            closePcSave(mPCScreen);
            mPCScreen = null;
        }
        mScreenSource = mPeerConnectionFactory.createVideoSource(true);
        mScreenSurfaceTextureHelper = SurfaceTextureHelper.create("ScreenCaptureThread", mEglBase.getEglBaseContext());
        mScreenTrack = mPeerConnectionFactory.createVideoTrack(VIDEO_TRACK_ID_2, mScreenSource);
        //设置其为可用
        mScreenTrack.setEnabled(true);
        // Made on the executor so the offer's hop there finds mPCScreen set.
        executor.execute(() -> {
            // Creating the connection also sends its offer. Bitrate min/start/max are mBitrate
            // minus 200K, minus 100K and mBitrate, e.g. 1,024,000 / 1,126,400 / 1,228,800 bps by
            // default.
            mPCScreen = createPeerConnection(mScreenTrack, TYPE_SCREEN);
            mPCScreen.setBitrate(mBitrate - 200 * 1024, mBitrate - 100 * 1024, mBitrate);
        });
        // When the projection stops, e.g. the user revokes it, the room callback gets
        // ERROR_SCREEN_SHARE.
        mScreenCapturer = new ScreenCapturerAndroid(intent, new MediaProjection.Callback() {
            @Override
            public void onStop() {
                super.onStop();
                if (mRoomCallback != null) {
                    mRoomCallback.onError(QkWebRTC.ERROR_SCREEN_SHARE, "User revoked permission to capture the screen");
                }
            }
        });
        // The capturer must be initialized with the helper and the source's observer before
        // startCapture.
        mScreenCapturer.initialize(mScreenSurfaceTextureHelper, mContext, mScreenSource.getCapturerObserver());
        int width = 640;
        // Keeps the caller's aspect ratio at 640 wide, e.g. 1920x1080 gives 640 * 1080 / 1920 =
        // 360. Integer division truncates, and a zero videoWidth throws ArithmeticException.
        int height = width * videoHeight / videoWidth;
        startScreenCapture(width, height);
    }


    /**
     * 展示自己主相机的预览界面
     *
     * @param surfaceViewRenderer
     */
    private void setCameraPreView(RtcVideoView surfaceViewRenderer) {
        // Does nothing before initCameraView; the front camera is shown mirrored.
        if (mVideoTrack != null) {
            surfaceViewRenderer.init(mEglBase.getEglBaseContext(), null);
            surfaceViewRenderer.setMirror(isFront);
            mVideoTrack.addSink(surfaceViewRenderer);
        }
    }

    private void removeCameraPreView(RtcVideoView surfaceViewRenderer) {
        if (mVideoTrack != null)
            mVideoTrack.removeSink(surfaceViewRenderer);
    }

    /**
     * 展示自己屏幕分享预览界面
     *
     * @param surfaceViewRenderer
     */
    private void setScreenPreview(RtcVideoView surfaceViewRenderer) {
        // Screen preview is never mirrored, and the track is re-enabled each time a view is
        // attached.
        if (mScreenTrack != null) {
            surfaceViewRenderer.init(mEglBase.getEglBaseContext(), null);
            surfaceViewRenderer.setMirror(false);
            mScreenTrack.setEnabled(true);
            mScreenTrack.addSink(surfaceViewRenderer);
        }
    }

    private void removeScreenPreView(RtcVideoView surfaceViewRenderer) {
        if (mScreenTrack != null)
            mScreenTrack.removeSink(surfaceViewRenderer);
    }

    /**
     * 开始上拉流
     *
     * @param list
     */
    public void startPull(List<ParticipatorBean> list) {
        List<ParticipatorBean> beans = new ArrayList<>();
        beans.addAll(list.subList(0, list.size()));
        executor.execute(() -> {
            LogUtil.e("开始拉流:" + beans.size());
            // Pulls are skipped entirely until initRes has built a factory.
            if (mPeerConnectionFactory != null) {
                for (ParticipatorBean bean : beans) {
                    Log.d(TAG, "startPull:" + bean.getPushList() + "" + " bean.isScreen()：" + bean.isScreen());
                    if (bean.getPushList() == null || bean.getPushList().size() == 0) {
                        if (!bean.isScreen()) {
                            continue;
                        }
                    }
                    //主流定为需要推pre和main
                    if (bean.isScreen()) {
                        addPeerConnection(bean.getId(), TYPE_SCREEN);
                        continue;
                    } else if (bean.isMain()) {
                        addPeerConnection(bean.getId(), TYPE_MAIN);
                        addPeerConnection(bean.getId(), TYPE_REVIEW);
                    } else {
                        addPeerConnection(bean.getId(), TYPE_REVIEW);
                    }
                }
            }
        });
    }

    /**
     * true: releases the built-in camera and makes sure a source and beauty processor exist. It
     * then stops the helper's listening, sizes its texture to the capture size and builds a
     * CustomVideoSource on the helper. false does something only if a CustomVideoSource exists: it
     * releases it and reopens the camera. Both paths then restart the audio manager and reapply
     * the self mirror.
     */
    public SurfaceTexture switchUsb(boolean isUsb) {
        if (isUsb) {
            if (singleCamera != null) {
                singleCamera.releaseCamera();
                singleCamera = null;
            }
            if (mEglBase == null) {
                ToastUtils.shortShow("初始化摄像头失败");
                return null;
            }
            if (mVideoSource == null) {
                mVideoSource = mPeerConnectionFactory.createVideoSource(false);
            }
            if(mBeautifyProcessor == null){
                // Uses mSurfaceTextureHelper, so initCameraView must have run earlier; the same
                // helper is dereferenced below without a check.
                mBeautifyProcessor = new BeautifyProcessor(mEglBase.getEglBaseContext(), mSurfaceTextureHelper);
                mBeautifyProcessor.onChangeCamera(isFront);
                mBeautifyProcessor.setBeautyOpen(isBeautyOpen);
            }
            mVideoSource.setVideoProcessor(mBeautifyProcessor);
            mSurfaceTextureHelper.stopListening();
            mSurfaceTextureHelper.setTextureSize(mVideoWidth,mVideoHeight);
            customVideoSource = new CustomVideoSource(mSurfaceTextureHelper, mContext, mVideoSource.getCapturerObserver());
            // The two branches give the audio device module different source values, 6 here and 7
            // when leaving USB mode.
            audioDeviceModule.changeAudioSource(6);
        }else if(!isUsb){
            if(customVideoSource != null){
                customVideoSource.release();
                regSingleCamera();
                audioDeviceModule.changeAudioSource(7);
            }
        }
        if (audioManager != null) {
            audioManager.stop();
            audioManager = null;
        }
        RtcVideoView surfaceViewRenderer = mSurfaceMap.get(mSelfMemberId);
        if (surfaceViewRenderer != null) {
            surfaceViewRenderer.setMirror(isFront);
        }
        audioManager = RTCAudioManager.create(QkApplication.getContext());
        audioManager.start(new RTCAudioManager.AudioManagerEvents() {
            @Override
            public void onAudioDeviceChanged(RTCAudioManager.AudioDevice selectedAudioDevice, Set<RTCAudioManager.AudioDevice> availableAudioDevices) {
                LogUtil.d(TAG, "onAudioManagerDevicesChanged: " + availableAudioDevices + ", "
                        + "selected: " + selectedAudioDevice);
            }
        });

        // Returns the SurfaceTexture of the same helper the CustomVideoSource was built on.
        return mSurfaceTextureHelper.getSurfaceTexture();
    }

    /**
     * Pulls one remote stream (memberId, type); pulling oneself is refused. An existing connection
     * under memberId+type is reused, otherwise a new one is built with an observer that stores
     * incoming tracks and judges the result when ICE connects. In both cases an offer is sent at
     * the end.
     */
    public void addPeerConnection(String memberId, String type) {
        if (memberId != null && mSelfMemberId != null) {
            if (memberId.equals(mSelfMemberId)) {
                Log.e(TAG, "不能拉取自己的远端数据" + memberId);
                return;
            }
        }
        //如果建立过连接，直接发送sdp
        Log.d(TAG, "addPeerConnection :" + memberId + "  type:" + type);
        PeerConnection peerConnection = mPcMap.get(memberId + type);
        if (peerConnection == null) {
            peerConnection = createPeerConnection(new PeerConnectionObserver(memberId) {
                // tracks counts onAddTrack calls for this connection. repeatTimes limits this
                // observer to one rebuild, and a rebuilt connection gets a new observer with fresh
                // counts.
                private int tracks = 0;
                private int repeatTimes = 0;

                @Override
                public void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams) {
                    super.onAddTrack(receiver, mediaStreams);
                    //收集视频流和音频流，视频流代表对方对外输出了一路视频，可以进行拉流显示
                    MediaStreamTrack mediaStreamTrack = receiver.track();
                    tracks++;
                    if (mediaStreamTrack instanceof VideoTrack) {
                        mVideoMap.put(memberId + type, (VideoTrack) mediaStreamTrack);
                    }
                    if (mediaStreamTrack instanceof AudioTrack && type.equals(TYPE_REVIEW)) {
                        mediaStreamTrack.setEnabled(false);
                        mAudioMap.put(memberId + type, (AudioTrack) mediaStreamTrack);
                    }
                }

                @Override
                public void onIceConnectionChange(PeerConnection.IceConnectionState iceConnectionState) {
                    super.onIceConnectionChange(iceConnectionState);
                    // On CONNECTED, two or more tracks count as success, and so does exactly one
                    // track for screen or preview. Anything else, e.g. a main pull that got only
                    // one track, resets the count and rebuilds once.
                    if (iceConnectionState == PeerConnection.IceConnectionState.CONNECTED) {
                        //判断是否被移除
                        if (tracks >= 2) {
                            LogUtil.d(TAG, "用户" + memberId + type + "拉取成功");
                            if (mRoomCallback != null) {
                                mRoomCallback.onRoomMemberPush(memberId, type);
                            }
                        } else if (tracks == 1 && type.equals(TYPE_SCREEN)) {
                            LogUtil.d(TAG, "用户" + memberId + type + "屏幕分享拉取成功");
                            if (mRoomCallback != null) {
                                mRoomCallback.onRoomMemberPush(memberId, type);
                            }
                        } else if (tracks == 1 && type.equals(TYPE_REVIEW)) {
                            LogUtil.d(TAG, "用户" + memberId + type + "子流拉取成功");
                            if (mRoomCallback != null) {
                                mRoomCallback.onRoomMemberPush(memberId, type);
                            }
                        } else {
                            tracks = 0;
                            LogUtil.e(TAG, "用户" + memberId + "只有音频或者视频流");
                            if (repeatTimes < 1) {
                                repeatTimes++;
                                LogUtil.d(TAG, "重新连接用户" + memberId);
                                // The rebuild runs on the executor: it removes and disposes the
                                // current connection, then calls addPeerConnection again, which
                                // creates a new one and re-offers.
                                executor.execute(() -> {
                                    PeerConnection connection = mPcMap.get(memberId + type);
                                    if (connection != null) {
                                        mPcMap.remove(memberId + type);
                                        connection.dispose();
                                        addPeerConnection(memberId, type);
                                    }
                                });
                            }
                        }

                    } else if (iceConnectionState == PeerConnection.IceConnectionState.FAILED) {
                        //错误处理
                        if (mRoomCallback != null && !RTCCallManager.getInstance().isSocketDisConnect()) {
                            executor.execute(() -> {
                                LogUtil.e("连接失败，重新连接" + memberId + type);
                                PeerConnection connection = mPcMap.get(memberId + type);
                                if (connection != null) {
                                    sendSdpOffer(memberId, type);
                                }
                            });
                        }
                    }
                }
            });
            //创建dataChannel
            if (!type.equals(TYPE_REVIEW)) {
                LogUtil.e(TAG, "创建dataChannel" + memberId);
                DataChannel dataChannel = peerConnection.createDataChannel("sendDataChannel", new DataChannel.Init());
                dataChannel.registerObserver(new DataChannel.Observer() {
                    @Override
                    public void onBufferedAmountChange(long l) {

                    }

                    @Override
                    public void onStateChange() {
                        LogUtil.d(TAG, memberId + "DataChannel: onStateChange: " + dataChannel.state() + type);
                        // The channel becomes usable for sendChannelData only from here, and only
                        // if a room callback is registered.
                        if (dataChannel.state() == DataChannel.State.OPEN) {
                            if (mRoomCallback != null) {
                                mChannelMap.put(memberId + type, dataChannel);
                                mRoomCallback.onDataChannelOpen(memberId, type);
                            }
                        } else if (dataChannel.state() == DataChannel.State.CLOSED) {
                            // The two-argument remove drops the entry only if it still maps to
                            // this very channel.
                            dataChannel.unregisterObserver();
                            mChannelMap.remove(memberId + type, dataChannel);
                        }
                    }

                    @Override
                    public void onMessage(DataChannel.Buffer buffer) {
                        LogUtil.d(TAG, "收到消息" + memberId);
                        ByteBuffer data = buffer.data;
                        // Copies the remaining payload bytes and decodes them with the platform
                        // default charset.
                        byte[] bytes = new byte[data.remaining()];
                        data.get(bytes);
                        String command = new String(bytes);
                        LogUtil.d(TAG, "收到消息" + command);
                        //收到服务器发送的第一个关键帧命令，代表可以传输数据
                        if (command.equals("firstKeyFrameSend") && mRoomCallback != null) {
                            mRoomCallback.onGetKeyFrame(memberId);
                        }
                    }
                });
            }
            // Stored only after the observers are set up, so sendSdpOffer below finds the
            // connection in the map.
            mPcMap.put(memberId + type, peerConnection);
        }
        //如果在屏幕分享中，关闭连接
        if (type.equals(TYPE_SCREEN) && mPCScreen != null) {
            Log.d(TAG, "closePcSave(mPCScreen) 2");
            closePcSave(mPCScreen);
            mPCScreen = null;
        }
        sendSdpOffer(memberId, type);

    }

    /**
     * 发送dataChannel数据,目前传输的数据为字符串命令
     */
    public void sendChannelData(String memberId, String type, String msg) {
        if (memberId.equals(mSelfMemberId)) return;
        executor.execute(() -> {
            DataChannel dataChannel = mChannelMap.get(memberId + type);
            if (dataChannel != null) {
                LogUtil.d(TAG, "发送消息" + memberId + msg);
                boolean result = dataChannel.send(new DataChannel.Buffer(ByteBuffer.wrap(msg.getBytes()), false));
                LogUtil.d(TAG, "发送" + result);
            } else {
                LogUtil.e(TAG, "dataChannel not open");
            }
        });
    }

    /**
     * 停止拉流
     */
    public void stopPullConnection() {
        RtcVideoView videoView;
        for (String key : mSurfaceMap.keySet()) {
            videoView = mSurfaceMap.get(key);
            if (videoView != null) {
                videoView.release();
            }
        }
        for (String peerKey : mPcMap.keySet()) {
            closePcSave(mPcMap.get(peerKey));
        }
        mPcMap.clear();
        mChannelMap.clear();
        mVideoMap.clear();
        mAudioMap.clear();
        mSurfaceMap.clear();
    }

    /**
     * 关闭某个流的连接
     *
     * @param memberId
     */

    public void stopPcConnection(String memberId) {
        executor.execute(() -> {
            if (mPeerConnectionFactory != null) {
                //如果是自己，关闭推流
                if (memberId.equals(mSelfMemberId)) {
                    stopPush();
                }
                mVideoMap.remove(memberId);
                mAudioMap.remove(memberId);
                RtcVideoView videoView = mSurfaceMap.get(memberId);
                if (videoView != null) {
                    videoView.release();
                    mSurfaceMap.remove(memberId);
                }
                DataChannel dataChannel = mChannelMap.get(memberId);
                if (dataChannel != null)
                    mChannelMap.remove(memberId);
                synchronized (stateLock) {
                    //清空成员连接数据
                    PeerConnection peerConnection = mPcMap.get(memberId);
                    if (peerConnection != null) {
                        mPcMap.remove(memberId);
                        peerConnection.dispose();
                    }
                    stateLock.notifyAll();
                }
            }
        });
    }

    /**
     * 获取所画面展示模块
     *
     * @param memberId
     * @return
     */
    public RtcVideoView getRtcVideoView(String memberId) {
        if (mContext == null) {
            return null;
        }
        RtcVideoView rtcVideoView = mSurfaceMap.get(memberId);
        if (rtcVideoView == null) {
            rtcVideoView = new RtcVideoView(mContext);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            rtcVideoView.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);
            rtcVideoView.init(mEglBase.getEglBaseContext(), null);
            rtcVideoView.setZOrderMediaOverlay(true);
            rtcVideoView.setLayoutParams(layoutParams);
            mSurfaceMap.put(memberId, rtcVideoView);
        }
        startRemoteView(memberId, rtcVideoView);
        return rtcVideoView;
    }

    /**
     * 展示数据与VideoView同宽
     *
     * @param memberId
     * @return
     */
    public RtcVideoView getEqualRtcVideoView(String memberId) {
        if (mContext == null) {
            return null;
        }
        RtcVideoView rtcVideoView = mSurfaceMap.get(memberId);
        if (rtcVideoView == null) {
            rtcVideoView = new RtcVideoView(mContext);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.CENTER;
            rtcVideoView.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL, RendererCommon.ScalingType.SCALE_ASPECT_FIT);
            rtcVideoView.init(mEglBase.getEglBaseContext(), null);
            rtcVideoView.setLayoutParams(layoutParams);
            mSurfaceMap.put(memberId, rtcVideoView);
        }
        startRemoteView(memberId, rtcVideoView);
        return rtcVideoView;
    }

    /**
     * Chooses the feed by key. The self id, or self+main or self+preview, shows the local camera
     * track, and self+screen shows the local screen track. Any other key attaches the pulled video
     * track and unmutes the pulled audio. For example, with self id "u1", "u1screen" shows the
     * local screen.
     */
    public void startRemoteView(String memberId, RtcVideoView rtcVideoView) {
        if (memberId == null || rtcVideoView == null) return;
        //如果是自己的数据，直接使用本地采集的视频流预览测试
        if (memberId.equals(mSelfMemberId) || memberId.equals(mSelfMemberId + TYPE_MAIN) || memberId.equals(mSelfMemberId + TYPE_REVIEW)) {
            setCameraPreView(rtcVideoView);
        } else {
            // Remote and screen views are never mirrored.
            rtcVideoView.setMirror(false);
            if (memberId.equals(mSelfMemberId + TYPE_SCREEN)) {
                setScreenPreview(rtcVideoView);
            } else {
                try {
                    VideoTrack videoTrack = mVideoMap.get(memberId);
                    if (videoTrack != null) {
                        // The view is initialized again before the sink is added; a disposed track
                        // raises IllegalStateException, which is caught and logged below.
                        rtcVideoView.init(mEglBase.getEglBaseContext(), null);
                        videoTrack.addSink(rtcVideoView);
                    }
                    AudioTrack audioTrack = mAudioMap.get(memberId);
                    if (audioTrack != null) {
                        // Pulled preview audio starts muted in onAddTrack and becomes audible only
                        // here, when its view is shown.
                        audioTrack.setEnabled(true);
                    }

                } catch (IllegalStateException exception) {
                    LogUtil.e(exception.getMessage());
                }
            }
        }
    }

    /**
     * 停止显示远端界面
     *
     * @param memberId
     * @param rtcVideoView
     */
    public void stopRemoteView(String memberId, RtcVideoView rtcVideoView) {
        //如果是自己的数据，直接使用本地采集的视频流预览测试
        if (memberId.equals(mSelfMemberId) || memberId.equals(mSelfMemberId + TYPE_MAIN) || memberId.equals(mSelfMemberId + TYPE_REVIEW)) {
            removeCameraPreView(rtcVideoView);
        } else {
            if (memberId.equals(mSelfMemberId + TYPE_SCREEN)) {
                removeScreenPreView(rtcVideoView);
            } else {
                try {
                    VideoTrack videoTrack = mVideoMap.get(memberId);
                    if (videoTrack != null) {
                        videoTrack.removeSink(rtcVideoView);
                    }
                    AudioTrack audioTrack = mAudioMap.get(memberId);
                    if (audioTrack != null) {
                        audioTrack.setEnabled(false);
                    }
                } catch (IllegalStateException exception) {
                    LogUtil.e(exception.getMessage());
                }
            }

        }
    }

    /**
     * Mutes or unmutes a pulled audio track by key. Only preview pulls store audio tracks, and a
     * missing key does nothing.
     */
    public void setUserAudioEnabled(String memberId, boolean isEnabled) {
        try {
            AudioTrack audioTrack = mAudioMap.get(memberId);
            if (audioTrack != null) {
                audioTrack.setEnabled(isEnabled);
            }
        } catch (IllegalStateException exception) {
            LogUtil.e(exception.getMessage());
        }
    }

    /**
     * 开始推流
     */
    public void startPush() {
        isStartPush = true;
        if (mPeerConnectionFactory != null) {
            startPushSdp();
        }
    }

    /**
     * 停止推流
     */
    private void stopPush() {
        isStartPush = false;
        //关闭主推流
        if (mPCMain != null) {
            closePcSave(mPCMain);
            mPCMain = null;
        }
        //关闭次推流
        if (mPCSmall != null) {
            closePcSave(mPCSmall);
            mPCSmall = null;
        }
        //关闭共享屏幕推流
        if (mPCScreen != null) {
            Log.d(TAG, "closePcSave(mPCScreen) 3");
            closePcSave(mPCScreen);
            mPCScreen = null;
        }

    }

    /**
     * 暂停所有画面的渲染
     */
    public void pausePreview() {
        for (String key : mSurfaceMap.keySet()) {
            RtcVideoView videoView = mSurfaceMap.get(key);
            videoView.pauseVideo();
        }
    }

    /**
     * disableFpsReduction lifts the zero-fps limit that pauseVideo set, so rendering resumes at
     * full rate.
     */
    public void resumePreview() {
        for (String key : mSurfaceMap.keySet()) {
            RtcVideoView videoView = mSurfaceMap.get(key);
            videoView.disableFpsReduction();
        }
    }

    /**
     * 由于改变分辨率动态切换摄像头
     */
    public void changeCaptureFormat() {
        if (singleCamera != null) {
            Log.d(TAG, "changeCaptureFormat:");
            singleCamera.releaseCamera();
            singleCamera = null;
            regSingleCamera();
        }
    }


    /**
     * 开启屏幕录制
     *
     * @param videoWidth
     * @param videoHeight
     */
    private void startScreenCapture(int videoWidth, int videoHeight) {
        if (mScreenCapturer != null) {
            isStartScreen = true;
            mScreenCapturer.startCapture(videoWidth, videoHeight, 30);
        }
    }

    /**
     * 停止屏幕录制
     */
    public void stopScreenCapture() {
        screenDispose();
        RTCCallManager.getInstance().rtcPushClose(TYPE_SCREEN, new QkResponseCallback() {
            @Override
            public void onCallback(int errorCode, JSONObject response) {
                Log.e("stopScreenCapture", "code:" + errorCode);
            }
        });
    }

    /**
     * The capturer, source, helper and track are disposed together and must all be set whenever
     * mScreenCapturer is. Unlike closePcSave, the screen connection is disposed synchronously
     * here.
     */
    private void screenDispose() {
        isStartScreen = false;
        if (mScreenCapturer != null) {
            RTCCallManager.getInstance().rtcPushClose(TYPE_SCREEN, null);
            mScreenCapturer.stopCapture();
            mScreenCapturer.dispose();
            mScreenCapturer = null;
            mScreenSource.dispose();
            mScreenSource = null;
            mScreenSurfaceTextureHelper.dispose();
            mScreenSurfaceTextureHelper = null;
            mScreenTrack.dispose();
            mScreenTrack = null;
        }
        if (mPCScreen != null) {
            Log.d(TAG, "mPCScreen.dispose() 1");
            mPCScreen.dispose();
            mPCScreen = null;
        }
    }

    /**
     * 暂停摄像头采集
     */
    public void stopCapture() {
        executor.execute(() -> {
            try {
                if (singleCamera != null) {
                    singleCamera.releaseCamera();
                }
            } catch (Exception exception) {
                LogUtil.e(TAG, exception.getMessage());
            }
        });
    }

    /**
     * 设置摄像头的分辨率与帧数
     *
     * @param width
     * @param height
     * @param fps
     * @param bitrate 码率：单位 bps
     */
    public void setCaptureFormat(int width, int height, int fps, int bitrate) {
        //华为机型不调整预览分辨率
        if (!isHuaWei()) {
            if (mManger == null) {
                mManger = new DeviceManager(mContext);
            }
            Size size = mManger.getAdjustPreviewSize(isFront, width, height);
            mVideoWidth = size.getWidth();
            mVideoHeight = size.getHeight();
        }
        if (bitrate > 400 * 1024 && bitrate <= 4000 * 1024) {
            mBitrate = bitrate;
        }
        if (fps >= 10 && fps <= 25) {
            mVideoFps = fps;
        }
    }

    /**
     * 动态修改分辨率，需要先初始化摄像头
     *
     * @param width
     * @param height
     * @param fps
     * @param bitrate
     */
    public void changeCaptureFormat(int width, int height, int fps, int bitrate) {
        executor.execute(() -> {
            //动态变更主流分辨率
            if (singleCamera != null) {
                //华为机型不调整预览分辨率
                if (!isHuaWei()) {
                    if (mManger == null) {
                        mManger = new DeviceManager(mContext);
                    }
                    Size size = mManger.getAdjustPreviewSize(isFront, width, height);
                    mVideoWidth = size.getWidth();
                    mVideoHeight = size.getHeight();
                    Log.d(TAG, "mVideoWidth:" + mVideoWidth + "  mVideoHeight:" + mVideoHeight + "width:" + width + " height:" + height);
                }
                if (fps >= 10 && fps <= 25) {
                    mVideoFps = fps;
                }
                //动态切换摄像头，摄像头需要为打开状态
                Log.d(TAG, "changeCaptureFormat");
                changeCaptureFormat();

            }
            if (mSmallVideoSender != null) {
                try {
                    //设置小流推流分辨率
                    RtpParameters parameters = mSmallVideoSender.getParameters();
                    for (RtpParameters.Encoding encoding : parameters.encodings) {
                        // The short side is brought down to 288 rows, e.g. 1280x720 gives 720 /
                        // 288 = 2.5, about 512x288. A short side under 540, e.g. 480, is sent
                        // unscaled.
                        if (Math.min(width, height) >= 540) {
                            encoding.scaleResolutionDownBy = (double) Math.min(width, height) / 288;
                        } else {
                            encoding.scaleResolutionDownBy = 1.0;
                        }
                        encoding.maxFramerate = 20;

                    }
                    mSmallVideoSender.setParameters(parameters);

                } catch (IllegalStateException exception) {
                    LogUtil.e(exception.getMessage());
                }
            }
            if (mPCMain != null) {
                // e.g. bitrate 1,228,800 gives min 1,024,000, start 1,126,400 and max 1,228,800
                // bps.
                mPCMain.setBitrate(bitrate - 200 * 1024, bitrate - 100 * 1024, bitrate);
            }

        });

    }

    /**
     * 判断是否为华为机型
     *
     * @return
     */
    public boolean isHuaWei() {
        // Compares the manufacturer case-insensitively; the result decides whether the preview
        // size is adjusted.
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * 切换前后摄像头
     *
     * @param isFront
     */
    public void switchCamera(boolean isFront) {
        this.isFront = isFront;
        if(singleCamera != null){
            mBeautifyProcessor.setBeautyOpen(false);
            singleCamera.releaseCamera();
            singleCamera = null;
            regSingleCamera();
            mBeautifyProcessor.onChangeCamera(isFront);
            mBeautifyProcessor.setBeautyOpen(isBeautyOpen);
        }

        RtcVideoView rtcVideoView = mSurfaceMap.get(mSelfMemberId);
        if (rtcVideoView != null) {
            rtcVideoView.setMirror(isFront);
        }
    }

    /**
     * 录制中打开或者关闭视频流
     *
     * @param isVideoOpen
     */

    public void enableVideo(boolean isVideoOpen) {
        executor.execute(() -> {
            if (mVideoTrack != null)
                mVideoTrack.setEnabled(isVideoOpen);
            if (mVideoTrackLow != null)
                mVideoTrackLow.setEnabled(isVideoOpen);
        });
    }

    /**
     * 录制中打开或者关闭音频流
     *
     * @param isAudioOpen
     */
    public void enableAudio(boolean isAudioOpen) {
        // Like enableVideo, but for the local audio track only, and isAudioOpen is left unchanged.
        executor.execute(() -> {
            if (mAudioTrack != null)
                mAudioTrack.setEnabled(isAudioOpen);
        });
    }

    /**
     * 销毁
     */
    public void destroy() {
        LogUtil.d(TAG, "回收资源");
        if (audioManager != null) {
            audioManager.stop();
            audioManager = null;
        }
        RTCCallManager.getInstance().unregisterQkCallback();
        RTCCallManager.getInstance().clearCallManager();
        userMemberManager.clearMembers();
        mContext = null;
        statsTimer.cancel();
        screenDispose();
        if (mPCMain != null) {
            mPCMain.dispose();
            mPCMain = null;
        }
        if (mPCSmall != null) {
            mPCSmall.dispose();
            mPCSmall = null;
            mSmallVideoSender = null;
        }
        if (mPCScreen != null) {
            Log.d(TAG, "mPCScreen.dispose() 2");
            mPCScreen.dispose();
            mPCScreen = null;
        }
        for (String key : mSurfaceMap.keySet()) {
            RtcVideoView videoView = mSurfaceMap.get(key);
            if (videoView != null) {
                videoView.release();
            }
        }
        synchronized (stateLock) {
            for (String peerKey : mPcMap.keySet()) {
                mPcMap.get(peerKey).dispose();
            }
            mPcMap.clear();
            stateLock.notifyAll();
        }

        mChannelMap.clear();
        mVideoMap.clear();
        mAudioMap.clear();
        mSurfaceMap.clear();
        if (singleCamera != null) {
            singleCamera.releaseCamera();
            singleCamera = null;
        }
        mManger = null;

        // The sources are created together with this helper in initCameraView, so its presence is
        // used as the sign that they exist.
        if (mSurfaceTextureHelper != null) {
            mAudioSource.dispose();
            mVideoSource.dispose();
            mAudioSource = null;
            mVideoSource = null;
            mBeautifyProcessor.onRelease();
            mSurfaceTextureHelper.dispose();
            mSurfaceTextureHelper = null;
            mScreenSurfaceTextureHelper = null;
        }
        if (mEglBase != null) {
            mEglBase.release();
            mEglBase = null;
        }
        // Static, process-wide calls that stop the factory's internal tracing.
        PeerConnectionFactory.stopInternalTracingCapture();
        PeerConnectionFactory.shutdownInternalTracer();
        webRtcHelper = null;
    }


    /**
     * 关闭连接
     */
    private void stopConnection() {
        //关闭主推流
        executor.execute(() -> {
            LogUtil.e("关闭主流");
            if (mPCMain != null) {
                closePcSave(mPCMain);
                mPCMain = null;
            }
            //关闭次推流
            LogUtil.e("关闭小流");
            if (mPCSmall != null) {
                closePcSave(mPCSmall);
                mPCSmall = null;
            }
        });
        synchronized (stateLock) {
            RtcVideoView videoView;
            for (String key : mSurfaceMap.keySet()) {
                videoView = mSurfaceMap.get(key);
                if (videoView != null) {
                    videoView.release();
                }
            }
            for (String peerKey : mPcMap.keySet()) {
                mPcMap.get(peerKey).dispose();
            }
            mPcMap.clear();
            stateLock.notifyAll();
            mChannelMap.clear();
            mVideoMap.clear();
            mAudioMap.clear();
            mSurfaceMap.clear();
        }
    }

    /**
     * 异步释放PeerConnection
     *
     * @param peerConnection
     */
    private void closePcSave(PeerConnection peerConnection) {
        // Disposal is queued behind earlier executor tasks; a null connection or one already
        // CLOSED is left alone.
        executor.execute(() -> {
            if (peerConnection != null && peerConnection.connectionState() != PeerConnection.PeerConnectionState.CLOSED) {
                peerConnection.dispose();
            }
        });

    }


    /**
     * Forwards main-stream stats to the room callback when one is registered.
     */
    private void fitStates(StatsReport[] reports) {
        if (mRoomCallback != null)
            mRoomCallback.onStatsReport(reports);
    }


    /**
     * Used for pulls; it returns null if the factory cannot build the connection, and applies the
     * shared playout flag.
     */
    private PeerConnection createPeerConnection(PeerConnectionObserver observer) {
        PeerConnection.RTCConfiguration configuration = RTCUtils.createConfig();
        PeerConnection peerConnection = mPeerConnectionFactory.createPeerConnection(configuration, observer);
        if (peerConnection == null) {
            LogUtil.e(TAG, "Failed to createPeerConnection !");
            return null;
        }
        peerConnection.setAudioPlayout(isPlayOut);
        return peerConnection;
    }

    /**
     * Builds a push connection. Its observer restarts the push for this type on ICE FAILED while
     * the socket is up. It adds the given video track (a toast shows if it is null) and, except
     * for screen, the shared audio track, and it sends the offer at once.
     */
    private PeerConnection createPeerConnection(MediaStreamTrack videoTrack, final String type) {
        PeerConnection.RTCConfiguration configuration = RTCUtils.createConfig();
        PeerConnection peerConnection = mPeerConnectionFactory.createPeerConnection(configuration, new PeerConnectionObserver("mine") {
            @Override
            public void onIceConnectionChange(final PeerConnection.IceConnectionState iceConnectionState) {
                super.onIceConnectionChange(iceConnectionState);
                LogUtil.e(TAG, "IceConnectionState发送改变:" + type + "  ice:" + iceConnectionState);
                //错误处理
                if (iceConnectionState == PeerConnection.IceConnectionState.FAILED) {
                    if (!RTCCallManager.getInstance().isSocketDisConnect()) {
                        LogUtil.e(TAG, "连接异常，重新推流" + type);
                        reStartPush(type);
                    }
                }

            }
        });
        if (peerConnection == null) {
            LogUtil.e(TAG, "Failed to createPeerConnection !");
            return null;
        }
        if (videoTrack != null) {
            peerConnection.addTrack(videoTrack);
        } else {
            ToastUtils.shortShow("打开摄像头失败");
        }
        // Screen pushes carry video only; main and preview both carry the same local audio track.
        if (!type.equals(TYPE_SCREEN)) {
            peerConnection.addTrack(mAudioTrack);
        }
        peerConnection.setAudioPlayout(isPlayOut);
        // Callers run on the executor and assign the returned connection to its field before the
        // offer's success task runs there, so getPushSdp finds it.
        sendPushSdpOffer(peerConnection, type);
        return peerConnection;
    }

    /**
     * 重新推流
     *
     * @param type
     */
    private void reStartPush(String type) {
        executor.execute(() -> {
            if (type.equals(TYPE_MAIN)) {
                if (mPCMain != null) {
                    closePcSave(mPCMain);
                    mPCMain = null;
                }
                mPCMain = createPeerConnection(mVideoTrack, TYPE_MAIN);
                // Main uses min mBitrate - 200K and start = max = mBitrate, e.g. 1,024,000 /
                // 1,228,800 / 1,228,800 bps.
                mPCMain.setBitrate(mBitrate - 200 * 1024, mBitrate, mBitrate);
            } else if (type.equals(TYPE_REVIEW)) {
                if (mPCSmall != null) {
                    closePcSave(mPCSmall);
                    mPCSmall = null;
                }
                mPCSmall = createPeerConnection(mVideoTrackLow, TYPE_REVIEW);
                // The small stream is fixed at 204,800 min and 614,400 start and max bps.
                mPCSmall.setBitrate(200 * 1024, 600 * 1024, 600 * 1024);
            } else {
                sendPushSdpOffer(mPCScreen, type);
            }
        });
    }

    /**
     * 获取对应类型的推流连接
     *
     * @param type
     * @return
     */
    private PeerConnection getPushSdp(String type) {
        // Any type other than main or preview maps to the screen connection.
        if (type.equals(TYPE_MAIN)) {
            return mPCMain;
        } else if (type.equals(TYPE_REVIEW)) {
            return mPCSmall;
        }
        return mPCScreen;
    }

    /**
     * 开始推流
     */
    private void startPushSdp() {
        LogUtil.e(TAG, "startPushSdp开始推流");
        executor.execute(() -> {
            LogUtil.e(TAG, " startPushSdp 开始推流1");
            if (mPCMain != null) {
                closePcSave(mPCMain);
                mPCMain = null;
            }
            mPCMain = createPeerConnection(mVideoTrack, TYPE_MAIN);
            mPCMain.setBitrate(mBitrate - 200 * 1024, mBitrate, mBitrate);

            if (mPCSmall != null) {
                closePcSave(mPCSmall);
                mPCSmall = null;
            }
            mPCSmall = createPeerConnection(mVideoTrackLow, TYPE_REVIEW);
            mPCSmall.setBitrate(200 * 1024, 600 * 1024, 600 * 1024);
        });

    }

    /**
     * Push negotiation. On offer success it hops to the executor and looks up the current
     * connection for the type, not pc, then sets the local description. Once that succeeds it
     * sends the SDP with video/audio flags and a resolution label. A failure to set the offer, or
     * a non-zero server code, retries from the main thread after 2 or 3 seconds on whichever
     * connection then holds the type.
     */
    private void sendPushSdpOffer(final PeerConnection pc, final String type) {
        //创建offer
        pc.createOffer(new SimpleSdpObserver() {
            @Override
            public void onCreateSuccess(final SessionDescription sessionDescription) {
                executor.execute(() -> {
                    PeerConnection peerConnection = getPushSdp(type);
                    if (peerConnection != null) {
                        //设置本地sdp
                        peerConnection.setLocalDescription(new SimpleSdpObserver() {
                            @Override
                            public void onCreateFailure(String s) {
                                LogUtil.e(TAG, "SdpObserver onCreateFailure: " + s);
                                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                    PeerConnection peerConnection = getPushSdp(type);
                                    if (peerConnection != null) {
                                        sendPushSdpOffer(peerConnection, type);
                                    }
                                }, 2000);
                            }

                            @Override
                            public void onSetFailure(String s) {
                                LogUtil.e(TAG, "SdpObserver onSetFailure: " + s);
                                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                    PeerConnection peerConnection = getPushSdp(type);
                                    if (peerConnection != null) {
                                        sendPushSdpOffer(peerConnection, type);
                                    }
                                }, 2000);
                            }

                            @Override
                            public void onSetSuccess() {
                                super.onSetSuccess();
                                Map<String, String> stringMap = new HashMap<>();
                                stringMap.put("type", sessionDescription.type.canonicalForm());
                                stringMap.put("sdp", sessionDescription.description);
                                //发送sdp给服务器
                                RTCCallManager.getInstance().getServicePushSdp(new Gson().toJson(stringMap), type, isVideoOpen ? 1 : 0, isAudioOpen ? 1 : 0, Math.min(mVideoWidth, mVideoHeight) + "P", new QkResponseCallback() {
                                    @Override
                                    public void onCallback(int errorCode, JSONObject response) {
                                        try {
                                            if (errorCode == 0) {
                                                // The answer is nested: the "value" string holds
                                                // JSON whose "sdp" is base64 text of another JSON
                                                // object, whose "sdp" field is the SDP itself. A
                                                // JSON error is printed and not retried.
                                                String value = response.getString("value");
                                                JSONObject jsonObject = new JSONObject(value);
                                                String jsonStr = jsonObject.getString("sdp");
                                                String sdpInfo = Utils.base642Str(jsonStr);
                                                jsonObject = new JSONObject(sdpInfo);
                                                String sdp = jsonObject.getString("sdp");
                                                setPushSdp(sdp, type);
                                            } else {
                                                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                                    PeerConnection peerConnection = getPushSdp(type);
                                                    if (peerConnection != null) {
                                                        sendPushSdpOffer(peerConnection, type);
                                                    }
                                                }, 3000);
                                            }
                                        } catch (JSONException jsonException) {
                                            jsonException.printStackTrace();
                                        }


                                    }
                                });
                            }
                        }, sessionDescription);
                    }
                });


            }
        }, RTCUtils.createMediaConstraints());
    }

    /**
     * 连接远端数据
     *
     * @param memberId
     * @param type
     */

    private void sendSdpOffer(final String memberId, final String type) {
        executor.execute(() -> {
            PeerConnection peerConnection = mPcMap.get(memberId + type);
            if (peerConnection != null) {
                peerConnection.createOffer(new SimpleSdpObserver() {
                    @Override
                    public void onCreateFailure(String s) {
                        LogUtil.e(TAG, "sendSdpOffer onCreateFailure: " + s);
                        // The retry goes through sendSdpOffer again, which gives up quietly if the
                        // connection has since left mPcMap.
                        new Handler(Looper.getMainLooper()).postDelayed(() -> sendSdpOffer(memberId, type), 2000);
                    }

                    @Override
                    public void onSetFailure(String s) {
                        LogUtil.e(TAG, "sendSdpOffer onSetFailure: " + s);
                        new Handler(Looper.getMainLooper()).postDelayed(() -> sendSdpOffer(memberId, type), 2000);
                    }

                    @Override
                    public void onCreateSuccess(final SessionDescription sessionDescription) {
                        executor.execute(() -> {
                            PeerConnection peerConnection1 = mPcMap.get(memberId + type);
                            if (peerConnection1 != null) {
                                peerConnection1.setLocalDescription(new SimpleSdpObserver(), sessionDescription);
                                Map<String, String> stringMap = new HashMap<>();
                                stringMap.put("type", sessionDescription.type.canonicalForm());
                                stringMap.put("sdp", sessionDescription.description);
                                //发送sdp给服务器
                                RTCCallManager.getInstance().sendPullSdp(memberId, new Gson().toJson(stringMap), type, new QkResponseCallback() {
                                    @Override
                                    public void onCallback(int errorCode, JSONObject response) {
                                        try {
                                            if (errorCode == 0) {
                                                String value = response.getString("value");
                                                JSONObject jsonObject = new JSONObject(value);
                                                String jsonStr = jsonObject.getString("sdp");
                                                String sdpInfo = Utils.base642Str(jsonStr);
                                                jsonObject = new JSONObject(sdpInfo);
                                                String sdp = jsonObject.getString("sdp");

                                                setPullSdp(memberId, sdp, type);
                                            } else {
                                                new Handler(Looper.getMainLooper()).postDelayed(() -> sendSdpOffer(memberId, type), 3000);
                                            }
                                        } catch (JSONException jsonException) {
                                            jsonException.printStackTrace();
                                        }


                                    }
                                });
                            }
                        });

                    }
                }, RTCUtils.createMediaConstraints());
            }
        });

    }

    /**
     * 设置推流的远端sdp，代表推流开始
     *
     * @param sdp
     * @param type
     */
    private void setPushSdp(String sdp, String type) {
        //推流
        if (type.equals(TYPE_MAIN)) {
            if (mPCMain == null) return;
            // Every sender on the main connection, audio included, gets the 20 fps cap on its
            // encodings.
            if (mPCMain.getSenders().size() > 0) {
                for (RtpSender sender : mPCMain.getSenders()) {
                    RtpParameters rtpParameters = sender.getParameters();
                    for (RtpParameters.Encoding encoding : rtpParameters.encodings) {
                        encoding.maxFramerate = 20;
                    }
                    sender.setParameters(rtpParameters);
                }
            }

            // 设置服务器返回的sdp描述，即连接服务器
            mPCMain.setRemoteDescription(new SimpleSdpObserver(), new SessionDescription(SessionDescription.Type.ANSWER, sdp));
            // Stats are polled every 2000 ms starting at once, through the executor. Every call
            // here replaces the previous task on the shared timer. While mPCMain is null a tick
            // does nothing.
            if (mMainStatsTask != null) mMainStatsTask.cancel();
            statsTimer.schedule(mMainStatsTask = new TimerTask() {
                @Override
                public void run() {
                    executor.execute(() -> {
                        if (mPCMain != null) {
                            mPCMain.getStats(reports -> fitStates(reports), null);
                        }
                    });
                }
            }, 0, 2000);
        } else if (type.equals(TYPE_REVIEW)) {
            if (mPCSmall == null) return;
            //设置maxFramerate,只对视频流生效
            for (RtpSender sender : mPCSmall.getSenders()) {
                // Only the video sender is touched and remembered; the scale is as in
                // changeCaptureFormat, but from the adjusted capture size, e.g. 1280x720 gives
                // 2.5.
                if (sender.track() != null && sender.track().kind().equals("video")) {
                    mSmallVideoSender = sender;
                    RtpParameters rtpParameters = sender.getParameters();
                    for (RtpParameters.Encoding encoding : rtpParameters.encodings) {
                        if (Math.min(mVideoWidth, mVideoHeight) >= 540) {
                            encoding.scaleResolutionDownBy = (double) Math.min(mVideoWidth, mVideoHeight) / 288;
                        } else {
                            encoding.scaleResolutionDownBy = 1.0;
                        }
                        encoding.maxFramerate = 20;
                    }
                    sender.setParameters(rtpParameters);
                }
            }
            // 设置服务器返回的sdp描述，即连接服务器
            mPCSmall.setRemoteDescription(new SimpleSdpObserver(), new SessionDescription(SessionDescription.Type.ANSWER, sdp));
            if (mSmallStatsTask != null) mSmallStatsTask.cancel();
            // Same pattern as the main task, but reports go to onStatsReportLow. Each tick hops to
            // the executor so the timer thread never touches the connection itself.
            statsTimer.schedule(mSmallStatsTask = new TimerTask() {
                @Override
                public void run() {
                    executor.execute(() -> {
                        if (mPCSmall != null) {
                            mPCSmall.getStats(reports -> {
                                if (mRoomCallback != null) {
                                    mRoomCallback.onStatsReportLow(reports);
                                }
                            }, null);
                        }
                    });
                }
            }, 0, 2000);
        } else {
            // Returns early if the share was stopped while the answer was pending.
            if (mPCScreen == null) return;
            //设置maxFramerate
            for (RtpSender sender : mPCScreen.getSenders()) {
                RtpParameters rtpParameters = sender.getParameters();
                for (RtpParameters.Encoding encoding : rtpParameters.encodings) {
                    encoding.maxFramerate = 20;
                }
                sender.setParameters(rtpParameters);
            }
            mPCScreen.setRemoteDescription(new SimpleSdpObserver(), new SessionDescription(SessionDescription.Type.ANSWER, sdp));
        }
        // 通知推流开始
        if (mRoomCallback != null) {
            mRoomCallback.onStartPush(type);
        }
    }

    /**
     * 设置拉流的远端sdp，代表拉流开始
     *
     * @param memberId
     * @param sdp
     * @param type
     */
    private void setPullSdp(String memberId, String sdp, String type) {
        // Runs on the executor; if the connection was removed in the meantime, the answer is
        // dropped.
        executor.execute(() -> {
            //上拉流回放视频
            PeerConnection pc = mPcMap.get(memberId + type);
            if (pc != null) {
                // 设置服务器返回的sdp描述，即连接服务器
                pc.setRemoteDescription(new SimpleSdpObserver(), new SessionDescription(SessionDescription.Type.ANSWER, sdp));
            }
        });

    }

    @Override
    public void onNewMessages(String msg) {
        if (mRoomCallback != null)
            mRoomCallback.onNewMessages(msg);
    }

    @Override
    public void onDeviceOtherLogin() {
        if (mRoomCallback != null)
            mRoomCallback.onDeviceOtherLogin();
    }

    @Override
    public void onError(int code, String msg) {
        //转发错误状态
        if (mRoomCallback != null)
            mRoomCallback.onError(code, msg);
    }

    @Override
    public void onRoomMemberInfos(EnterRoomBean enterRoomBean) {
        //进入房间后，根据返回的成员数据更新成员列表
        if (RTCCallManager.getInstance().mLoginBean != null) {
            mSelfMemberId = RTCCallManager.getInstance().mLoginBean.getId();
        }
        try {
            userMemberManager.addNewMembers(enterRoomBean, mSelfMemberId);
            if (mRoomCallback != null) {
                mRoomCallback.onEnterRoom(enterRoomBean);
            }
            getParticipatorList();
        } catch (JsonSyntaxException e) {
            onError(QkWebRTC.ERROR_JSON, e.getMessage());
        }
    }

    @Override
    public void onReconnected(EnterRoomBean enterRoomBean) {
        //重连成功
        LogUtil.e(TAG, "重新推拉流");
        userMemberManager.addNewMembers(enterRoomBean, mSelfMemberId);
        if (isStartScreen) {
            isStartScreen = false;
            stopScreenCapture();
            if (mRoomCallback != null) {
                mRoomCallback.onError(QkWebRTC.ERROR_SCREEN_SHARE, "分享断开，请重新分享");
            }
        }
        stopConnection();
        // Returns false when the camera is still open, leaving the existing tracks to be reused by
        // the new push.
        initCameraView(isFront, isBeautyOpen);
        if (isStartPush) {
            LogUtil.e(TAG, "onReconnected 重新推流");
            startPush();
        }
        if (mRoomCallback != null) {
            mRoomCallback.onEnterRoom(enterRoomBean);
        }
        getParticipatorList();
    }

    @Override
    public void onDeviceConflict() {
        //设备冲突
        if (mRoomCallback != null) {
            mRoomCallback.onDeviceConflict();
        }
    }

    @Override
    public void onRtcRoomStop() {
        //停止直播
        if (mRoomCallback != null) {
            mRoomCallback.onRtcRoomStop();
        }
    }

    @Override
    public void onHasNewMessage() {
        if (mRoomCallback != null) {
            mRoomCallback.onHasNewMessage();
        }
    }

    /**
     * 进入直播间,第一个设置这个，建立监听回调
     *
     * @param loginBean
     */
    public void enterConnectRoom(RTCLoginBean loginBean) {
        //设置回调
        RTCCallManager.getInstance().registerQkCallback(this);
        RTCCallManager.getInstance().enterRoom(loginBean);
    }


    /**
     * 离开直播间
     */
    public void leaveRoom() {
        //离开房间
        RTCCallManager.getInstance().leaveRoom(new QkResponseCallback() {
            @Override
            public void onCallback(int errorCode, JSONObject response) {
                if (mRoomCallback != null) {
                    mRoomCallback.onLeaveRoom();
                }
            }
        });
    }


    /**
     * 延时回调当前房间的参与人员列表
     */
    public void getParticipatorList() {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (mRoomCallback != null) {
                try {
                    if (RTCCallManager.getInstance().isEnter()) {
                        mRoomCallback.onGetAllPartner(userMemberManager.getParticipatorList());
                    }
                } catch (JsonSyntaxException e) {
                    onError(QkWebRTC.ERROR_JSON, e.getMessage());
                }
            }
        }, 100);

    }

    /**
     * 移除成员的推流列表数据
     *
     * @param memberId
     */
    public void removePushList(String memberId) {
        // Changes only the member list data, not any open connection.
        userMemberManager.removePushList(memberId);
    }

    /**
     * 更新推流状态，控制自己的音视频状态
     */
    public void updateConnectState(final boolean video, final boolean audio) {
        //改变音视频状态
        RTCCallManager.getInstance().rtcPushSwitch(audio ? 1 : 0, video ? 1 : 0, new QkResponseCallback() {
            @Override
            public void onCallback(int errorCode, JSONObject response) {
                if (errorCode == 0) {
                    if (mRoomCallback != null) {
                        mRoomCallback.onSwitchVideo(audio, video);
                        isVideoOpen = video;
                        isAudioOpen = audio;
                    }
                }
            }
        });
    }


    /**
     * 获取UserMemberManager用户列表信息管理类
     *
     * @return
     */
    public UserMemberManager getUserMemberManager() {
        // Returns the live manager instance; changes made through it are seen by startPull callers
        // and the member-list callbacks.
        return userMemberManager;
    }


    /**
     * 设置本身主流预览分辨率
     *
     * @param resolution
     */
    public void setMyResolution(String resolution) {
        // Only forwards; a room callback must be registered, as it is called without a null check.
        mRoomCallback.onSetMyResolution(resolution);
    }


    public void getNewMsg(long index) {
        // The index is passed straight to RTCCallManager to pick which unread messages to fetch.
        RTCCallManager.getInstance().unReadMessageList(index);
    }

    public void registerRoomCallback(QkRoomCallback roomCallback) {
        // Replaces any earlier callback; there is only one room listener at a time.
        mRoomCallback = roomCallback;
    }

    public void unregisterRoomCallback() {
        // Also detaches this helper from RTCCallManager, so signalling events stop arriving too.
        mRoomCallback = null;
        RTCCallManager.getInstance().unregisterQkCallback();
    }

    /**
     * When set, the camera delivers YUV frames through onYuvByte to this consumer.
     */
    RtcCameraRawDataCallback rawDataCallback;

    public void setDisplayBitmap(boolean bitmap) {
        // Has no effect until initCameraView or switchUsb has created the beauty processor.
        if(mBeautifyProcessor != null){
            mBeautifyProcessor.setDisplayBitmap(bitmap);
        }
    }

    /**
     * Handed to the raw-data consumer with each frame; the bitmap it returns becomes the beauty
     * processor's display bitmap.
     */
    RtcCameraRawDataCallback.ProcessedDataCallbak processedDataCallbak = new RtcCameraRawDataCallback.ProcessedDataCallbak() {
        @Override
        public void onProcessedBitmapCallback(Bitmap bitmap) {
            if(mBeautifyProcessor != null){
                mBeautifyProcessor.setDisplayBitmap(bitmap);
            }
        }
    };

    public void setRotation(int rotation) {
        // Read only when a camera is next registered and by setBackgroundBitmap; a running camera
        // is not reoriented.
        this.rotation = rotation;
    }

    /**
     * Fits a background image to the capture. The rotation is chosen from the image's orientation
     * (isLand), the capture's orientation (thisLand), the display rotation and the lens facing,
     * then the image is center-cropped to the capture size. Portrait capture uses height by width,
     * e.g. 720x1280. A null isLand throws on unboxing.
     */
    public void setBackgroundBitmap(Bitmap output, Boolean isLand) {
        if (mBeautifyProcessor != null) {
            Log.e("bitmap", "isLand     " + isLand + "  thisLand     " + thisLand + "rotation     " + rotation);
            // Landscape image, portrait capture: e.g. rotation 0 turns the image by -90 degrees,
            // then clips it to 720x1280 for a 1280x720 capture.
            if (isLand && !thisLand) {
                int degrees = 0;
                switch (rotation) {
                    case 0:
                        degrees = -90;
                        break;
                    case 1:
                        if (isFront)
                            degrees = -90;
                        else
                            degrees = 90;
                        break;
                    case 2:
                        degrees = 0;
                        break;
                    case 3:
                        if (isFront)
                            degrees = 90;
                        else
                            degrees = -90;
                        break;
                }
                //横屏图片适配竖屏采集
                mBeautifyProcessor.setBackgroundBitmap(clipBitmap(convertBitmap(output, degrees), mVideoHeight, mVideoWidth, 0));
            } else if (isLand && thisLand) {
                int degrees = 0;
                switch (rotation) {
                    case 0:
                        degrees = 0;
                        break;
                    case 1:
                        degrees = 0;
                        break;
                    case 2:
                        degrees = 0;
                        break;
                    case 3:
                        degrees = 180;
                        break;
                }
                mBeautifyProcessor.setBackgroundBitmap(clipBitmap(convertBitmap(output, degrees), mVideoWidth, mVideoHeight, 0));

            } else if (!isLand && thisLand) {
                //竖屏图片适配横屏采集
                int degrees = 0;
                switch (rotation) {
                    case 0:
                        if (!isFront)
                            degrees = 270;
                        else
                            degrees = 90;
                        break;
                    case 1:
                        degrees = 180;
                        break;
                    case 2:
                        degrees = 270;
                        break;
                    case 3:
                        degrees = 180;
                        break;
                }
                mBeautifyProcessor.setBackgroundBitmap(clipBitmap(convertBitmap(output, degrees), mVideoWidth, mVideoHeight, 0));
            } else {
                // Portrait image and portrait capture: no rotation, just a crop to the portrait
                // size.
                mBeautifyProcessor.setBackgroundBitmap(clipBitmap(output, mVideoHeight, mVideoWidth, 0));
            }
        }
    }

    /**
     * Rotates by the given degrees with filtering and returns the rotated copy; ±90 swaps width
     * and height.
     */
    private Bitmap convertBitmap(Bitmap sourceBitmap, int degrees) {
        int width = sourceBitmap.getWidth();
        int height = sourceBitmap.getHeight();
        //创建一个空的Bitmap
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas();
        //旋转图片动作
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        //创建旋转后的bitmap
        sourceBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, width, height, matrix, true);
        canvas.drawBitmap(sourceBitmap, new Rect(0, 0, width, height), new Rect(0, 0, width, height), null);
        return sourceBitmap;
    }

    /**
     * Returns null for a null image or a non-positive width. An image that already has the target
     * aspect ratio is returned as-is, unscaled. Otherwise the source is center-cropped to the
     * target ratio and scaled into a new width×height bitmap. Height is not checked, and a zero
     * height makes Bitmap.createBitmap throw.
     */
    public Bitmap clipBitmap(Bitmap output, int width, int height, int round) {
        if (output == null || width <= 0) {
            Log.e("bitmap", (output == null) + (output != null ? "bitmap.Width     " + output.getWidth() + "bitmap.Height     " + output.getHeight() : ""));
            return null;
        }

        Log.e("bitmap", "bitmap.Width     " + output.getWidth() + "bitmap.Height     " + output.getHeight() + "width   " + width + "height     " + height);
        // Cross-multiplying compares aspect ratios without division, e.g. 1280x720 against
        // 640x360: 1280 * 360 = 720 * 640.
        if (output.getWidth() * height == output.getHeight() * width) {
            Log.e("bitmap", "true");
            return output;
        }
        Bitmap output_temp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output_temp);
        canvas.drawARGB(0, 0, 0, 0);
        final Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        if (round <= 0) {
            // The white shape acts only as a mask: with SRC_IN below, source pixels show only
            // where it was drawn, so a positive round leaves transparent corners.
            canvas.drawRect(new Rect(0, 0, width, height), paint);
        } else {
            canvas.drawRoundRect(new RectF(0, 0, width, height), round, round, paint);
        }
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        // 按目标宽高比居中裁剪源图
        final Rect rect = new Rect();
        // Wider source: keep full height and trim the sides. E.g. 1920x1080 into 720x1280:
        // thumbWidth = 1080 * 720 / 1280 = 607, padding = 656, so x runs 656..1263. A taller
        // source trims top and bottom instead, e.g. 720x1280 into 1280x720 keeps y 437..842.
        if (output.getWidth() * height >= output.getHeight() * width) {
            int thumbWidth = output.getHeight() * width / height;
            int padding = (output.getWidth() - thumbWidth) / 2;
            rect.set(padding, 0, (output.getWidth() + thumbWidth) / 2, output.getHeight());
        } else {
            int thumbHeight = output.getWidth() * height / width;
            int padding = (output.getHeight() - thumbHeight) / 2;
            rect.set(0, padding, output.getWidth(), (output.getHeight() + thumbHeight) / 2);
        }

        canvas.drawBitmap(output, rect, new Rect(0, 0, width, height), paint);
        Log.e("bitmap", "output.Width     " + output_temp.getWidth() + "output.Height     " + output_temp.getHeight() + "width   " + width + "height     " + height);
        return output_temp;
    }


    public RtcCameraRawDataCallback getRawDataCallback() {
        return rawDataCallback;
    }

    /**
     * Switches raw YUV delivery on or off for an open camera; a camera opened later is set the
     * same way by regSingleCamera.
     */
    public void setRawDataCallback(RtcCameraRawDataCallback rawDataCallback) {
        this.rawDataCallback = rawDataCallback;
        if(rawDataCallback != null && singleCamera != null){
            singleCamera.setReturnData(true);
        }else if(singleCamera != null) {
            singleCamera.setReturnData(false);
        }
    }

    public void startCapture() {

    }

    /**
     * Lets the app post-process each beautified texture: onTextureAfterDraw returns the texture id
     * used from then on. cameraRelease fires when the camera reports it was released.
     */
    public interface Textrure2dCallback {
        int onTextureAfterDraw(int textureId, int width, int height);
        void cameraRelease();
    }

}
