/*
 * Runs the WebRTC side of a multi-party room from one process-wide helper. It owns a single
 * PeerConnectionFactory and EGL context and captures the camera through a beauty video processor,
 * plus the screen when asked. It sends on up to three connections (main, a downscaled "preview"
 * stream and screen) and pulls each remote member's streams over connections keyed by member id
 * plus type. Offers are created locally and exchanged as JSON through ConnectCallManager; the
 * nested answer is applied as the remote description, and failures retry on the main looper after
 * 2 or 3 seconds. Connection work is funnelled through one shared single-thread executor, so
 * fields such as mPCMain and the maps change in submission order. initRes must run before the
 * camera, USB and screen setup methods, which use its EGL context, factory and audio module.
 */
package com.cydarex.qkwebrtcsdk.connect;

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
import com.cydarex.qkwebrtcsdk.QkWebRTC;
import com.cydarex.qkwebrtcsdk.bean.ConnectCalleeCallBean;
import com.cydarex.qkwebrtcsdk.bean.ConnectEnterRoomBean;
import com.cydarex.qkwebrtcsdk.bean.ConnectParticipatorBean;
import com.cydarex.qkwebrtcsdk.bean.ConnectRTCLoginBean;
import com.cydarex.qkwebrtcsdk.callback.ConnectNoticeCallback;
import com.cydarex.qkwebrtcsdk.callback.QkConnectRoomCallback;
import com.cydarex.qkwebrtcsdk.callback.QkConnectWebRTCCallback;
import com.cydarex.qkwebrtcsdk.callback.QkResponseCallback;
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

/**
 * Implements QkConnectWebRTCCallback so that, once callerLogin registers it with
 * ConnectCallManager, login and room events arrive here and are relayed to the room screen's
 * callback.
 */
public class ConnectRtcHelper implements QkConnectWebRTCCallback {
    private static final String TAG = "ConnectRtcHelper";
    /**
     * These type strings are appended to a member id to form the key of mPcMap, mChannelMap,
     * mVideoMap and mAudioMap, and getPushSdp uses them to pick a sending connection. TYPE_REVIEW
     * holds the same text as the literal "preview" used in startPull, the pull observer and
     * setPushSdp, so both spellings select the same stream.
     */
    public static final String TYPE_MAIN = "main", TYPE_SCREEN = "screen", TYPE_REVIEW = "preview";
    public static final String VIDEO_TRACK_ID = "ARDAMSv0", VIDEO_TRACK_ID_1 = "ARDAMSv1";
    private static final String VIDEO_TRACK_ID_2 = "ARDAMSv2";
    private static final String AUDIO_TRACK_ID = "ARDAMSa0";

    public static final int STATE_UNCONNECT = 0; //未连接
    public static final int STATE_CONNECTING = 1; //正在连接
    public static final int STATE_SCREENCALL = 2; //屏幕共享中
    public static final int STATE_CALL = 3; //连接成功
    public static final String ACTION_OPEN = "open";
    public static final String ACTION_CLOSE = "close";
    public static final String RULE_OWNER = "owner";
    public static final String RULE_PARTNER = "participator";
    public static final String RULE_WATCHER = "watcher";

    /**
     * Starting frame rate; setCaptureFormat and changeCaptureFormat replace it only with values
     * from 10 to 25.
     */
    private static final int FPS_DEFAULT = 15;    //帧率
    /**
     * Starting push bitrate, equal to 1200 * 1024. It lies inside the range setCaptureFormat
     * accepts (above 400 * 1024, up to 4000 * 1024), and the main connection's minimum is taken
     * 200 * 1024 below it.
     */
    private static final int BITRATE_DEFAULT = 1228800;//音视频码率

    /**
     * The four screen fields are created together in initScreenShare and disposed together in
     * screenDispose, which relies on all of them being set whenever mScreenCapturer is.
     */
    private ScreenCapturerAndroid mScreenCapturer;                  //屏幕共享
    private VideoSource mScreenSource;
    private VideoTrack mScreenTrack;
    private SurfaceTextureHelper mScreenSurfaceTextureHelper;       //用于屏幕共享的SurfaceTexture
    private PeerConnectionFactory mPeerConnectionFactory;
    /**
     * Held while mPcMap entries are removed and closed in stopPcConnection, destroy and
     * stopConnection; each of those calls notifyAll on it afterwards.
     */
    private final Object stateLock = new Object();
    /**
     * Receiving connections keyed by member id plus type, e.g. "u2" + "main" gives "u2main". A
     * member that pushes a main stream gets two entries, one for main and one for preview.
     */
    private Map<String, PeerConnection> mPcMap = new ConcurrentHashMap<>();            //peerconnection map
    /**
     * Filled only when a pull's data channel reaches OPEN while a room callback is registered;
     * sendChannelData looks channels up here.
     */
    private Map<String, DataChannel> mChannelMap = new ConcurrentHashMap<>();
    /**
     * Renderers handed out by getRtcVideoView and getEqualRtcVideoView, keyed by the id the caller
     * passed; the teardown methods release every one of them.
     */
    private Map<String, RtcVideoView> mSurfaceMap = new ConcurrentHashMap<>(); //视频显示View
    /**
     * Filled from each pull's onAddTrack. A view is bound to a track only when startRemoteView
     * looks it up, so a view requested before its track arrives stays blank until it is requested
     * again.
     */
    private Map<String, VideoTrack> mVideoMap = new ConcurrentHashMap<>();//远端视频流map
    /**
     * Remote audio tracks are stored disabled; startRemoteView and setUserAudioEnabled are what
     * turn them on.
     */
    private Map<String, AudioTrack> mAudioMap = new ConcurrentHashMap<>();//远端音频流map
    /**
     * Sending connections: main carries mVideoTrack, mPCSmall carries mVideoTrackLow under the
     * "preview" type, and mPCScreen carries only the screen track. Each is replaced rather than
     * reused when pushing restarts, and getPushSdp resolves a type to whichever one is current.
     */
    private PeerConnection mPCMain;         //发送主流
    private PeerConnection mPCScreen, mPCSmall;         //发送屏幕共享流、小流
    /**
     * Process-wide instance created lazily by getInstance.
     */
    private static ConnectRtcHelper webRtcHelper;
    /**
     * Own member id, taken from the login bean when the room is entered. startRemoteView compares
     * ids against it, alone and with the main, preview and screen suffixes, to route a view to
     * local capture instead of a remote track.
     */
    private String mSelfMemberId = "";
    /**
     * Both tracks are built on the same mVideoSource and carry identical frames; the low one
     * reaches the server at reduced size only through the scaleResolutionDownBy set on
     * mSmallVideoSender.
     */
    private VideoTrack mVideoTrack, mVideoTrackLow;
    private VideoSource mVideoSource;
    private AudioTrack mAudioTrack;
    private AudioSource mAudioSource;
    /**
     * Recreated by initRes and by every switchUsb call, with the previous one stopped first.
     */
    private RTCAudioManager audioManager;
    private EglBase mEglBase;
    private SurfaceTextureHelper mSurfaceTextureHelper;
    private ConnectRtcHelper.Textrure2dCallback textrure2dCallback;
    private QkConnectRoomCallback mRoomCallback;
    private Context mContext;
    /**
     * Capture size defaults to 1280 x 720 and is overwritten with the size DeviceManager adjusts a
     * request to. regSingleCamera reads it each time the camera is built, and the push request
     * reports its shorter side as the resolution label.
     */
    private int mVideoWidth = 1280, mVideoHeight = 720, mVideoFps = FPS_DEFAULT, mBitrate = BITRATE_DEFAULT;
    /**
     * The video sender of mPCSmall, recorded when its answer is applied, so changeCaptureFormat
     * can later rescale the low stream without renegotiating.
     */
    private RtpSender mSmallVideoSender;
    private AudioDeviceModule audioDeviceModule;
    /**
     * One timer thread drives both periodic stats tasks; each task only posts to the executor, so
     * getStats runs in order with the other connection work.
     */
    private final Timer statsTimer = new Timer();
    private TimerTask mMainStatsTask, mSmallStatsTask;

    /**
     * Static and single-threaded, so tasks from the whole helper run one at a time in submission
     * order. Creating, replacing and disposing connections all go through it, which keeps a field
     * read in an offer callback consistent with the last assignment queued before it.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * isPlayOut is applied to every connection created here; isStartScreen records whether screen
     * capture was started.
     */
    private boolean isPlayOut = true, isStartScreen = false, isStartPush = false;
    /**
     * The audio and video flags set the initial enabled state of new tracks and the 1 or 0 values
     * sent with a push request; updateConnectState changes them after the server confirms.
     */
    public boolean isAudioOpen = true, isVideoOpen = true, isBeautyOpen = true;
    public boolean isFront = true, useTexture = true;
    private boolean isOpen=false;
    /**
     * Null means no camera is open. regSingleCamera builds one only while it is null, so every
     * path that wants a new camera releases and clears it first.
     */
    private SingleCamera singleCamera;
    DeviceManager mManger;
    /**
     * Installed as the video processor of mVideoSource, so camera and external frames pass through
     * it before reaching the tracks.
     */
    private BeautifyProcessor mBeautifyProcessor;

    public ConnectRtcHelper(Context context) {
        // Keeps the application context, so the singleton does not hold on to the Context that was
        // passed in.
        this.mContext = context.getApplicationContext();
    }

    /**
     * Double-checked lazy creation. The context matters only on the first call; later calls return
     * the existing instance and ignore their argument.
     */
    public static ConnectRtcHelper getInstance(Context context) {
        if (null == webRtcHelper) {
            // Construction is guarded with the ConnectCallManager class object as the monitor.
            synchronized (ConnectCallManager.class) {
                if (null == webRtcHelper) {
                    webRtcHelper = new ConnectRtcHelper(context);
                }
            }
        }
        return webRtcHelper;
    }

    /**
     * 初始化音视频资源
     */
    public void initRes() {
        // Can be called again to rebuild everything, starting by stopping the previous audio
        // manager. It must run before initCameraView, switchUsb and initScreenShare, which use
        // mEglBase, mPeerConnectionFactory and audioDeviceModule.
        if (audioManager != null) {
            audioManager.stop();
            audioManager = null;
        }
        // The new EGL context is created first, and the old factory, which was built on the
        // previous context, is disposed before that context is released.
        EglBase oldEglBase = mEglBase;
        mEglBase = EglBase.create();
        if (mPeerConnectionFactory != null) {
            mPeerConnectionFactory.dispose();
        }
        if (oldEglBase != null) {
            oldEglBase.release();
        }
        // The module is kept in a field because switchUsb later switches its audio source.
        audioDeviceModule = JavaAudioDeviceModule.builder(mContext).createAudioDeviceModule();
        mPeerConnectionFactory = RTCUtils.createPeerConnectionFactoryByChange(mEglBase, mContext, audioDeviceModule);
        audioManager = RTCAudioManager.create(QkApplication.getContext());
        // The device-change listener only logs the selected and available devices.
        audioManager.start((selectedAudioDevice, availableAudioDevices) -> {
            LogUtil.d(TAG, "onAudioManagerDevicesChanged: " + availableAudioDevices + ", " + "selected: " + selectedAudioDevice);
        });
    }

    /**
     * 初始化本地摄像头预览，并显示用户的采集宽高
     */
    public boolean initCameraView(boolean front, boolean beautyOpen) {
        // The front and beauty flags are stored even when a camera already exists; in that case
        // nothing else is built and false is returned. True means the sources, tracks and camera
        // were all created by this call.
        isFront = front;
        isBeautyOpen = beautyOpen;
        if (singleCamera != null) {
            return false;
        }
        // One texture helper on its own capture thread is shared by the beauty processor, the
        // camera and, after switchUsb(true), the external source.
        mSurfaceTextureHelper = SurfaceTextureHelper.create("CaptureThread", mEglBase.getEglBaseContext());
        //视频采集源
        mVideoSource = mPeerConnectionFactory.createVideoSource(false);
        mBeautifyProcessor = new BeautifyProcessor(mEglBase.getEglBaseContext(),mSurfaceTextureHelper);
        mBeautifyProcessor.onChangeCamera(front);
        mBeautifyProcessor.setBeautyOpen(beautyOpen);
        // Each drawn texture is handed to textrure2dCallback and its return value goes back to the
        // processor, so settextrure2dCallback must be called before frames flow. The same field
        // serves SingleCamera's release callback.
        mBeautifyProcessor.settextrure2dCallback(new BeautifyProcessor.Textrure2dCallback() {
            @Override
            public int onTextureAfterDraw(int textId, int width, int height) {
                return textrure2dCallback.onTextureAfterDraw(textId, width, height);
            }
        });
        // The processor is attached before regSingleCamera starts the camera, so the first frames
        // already pass through it. regSingleCamera also needs mVideoSource to exist, because it
        // feeds the source's capturer observer.
        mVideoSource.setVideoProcessor(mBeautifyProcessor);
        regSingleCamera();
        //视频轨
        mVideoTrack = mPeerConnectionFactory.createVideoTrack(VIDEO_TRACK_ID, mVideoSource);
        mVideoTrack.setEnabled(isVideoOpen);
        mVideoTrackLow = mPeerConnectionFactory.createVideoTrack(VIDEO_TRACK_ID_1, mVideoSource);
        mVideoTrackLow.setEnabled(isVideoOpen);
        //音频采集源，音频轨
        mAudioSource = mPeerConnectionFactory.createAudioSource(RTCUtils.createAudioConstraints());
        mAudioTrack = mPeerConnectionFactory.createAudioTrack(AUDIO_TRACK_ID, mAudioSource);
        mAudioTrack.setEnabled(isAudioOpen);
        return true;
    }

    public void settextrure2dCallback(ConnectRtcHelper.Textrure2dCallback textrure2dCallback){
        this.textrure2dCallback=textrure2dCallback;
    }
    /**
     * Builds the camera only when none is open, using the current rotation, capture size and
     * facing. Rotation 0 to 3 maps to 0, 90, 180 or 270 degrees; any other value keeps the degrees
     * from the previous build.
     */
    public void regSingleCamera() {
        if (singleCamera == null) {
            if(mManger==null){
                mManger = new DeviceManager(mContext);
            }
            singleCamera = new SingleCamera();

            singleCamera.init(mManger, mContext, mVideoSource.getCapturerObserver());
            Log.d("SingleCamera", "rotation:" + rotation);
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
            //旋转90或270度时按横屏采集
            DeviceOrientation orientation = DeviceOrientation.DeviceOrientationPortrait;
            thisLand = false;
            // A quarter or three-quarter turn means landscape capture. Rotation 1 gives 90 degrees
            // and 90 / 90 = 1, so the right-landscape orientation is used and thisLand becomes
            // true; setBackgroundBitmap later reads thisLand to choose how the background is
            // rotated and cropped.
            if (degrees / 90 == 1 || degrees / 90 == 3) {
                orientation = DeviceOrientation.DeviceOrientationRightLad;
                thisLand = true;
            }
            // The stored capture size is passed unswapped even for landscape; SingleCamera
            // receives the orientation separately.
            singleCamera.changePreview(mVideoWidth, mVideoHeight, orientation);

            // Raw frames reach rawDataCallback only while one is registered. The processor is
            // first told the current degrees, and the processed bitmap comes back through
            // processedDataCallbak to the beauty processor.
            singleCamera.setCallback(new SingleCamera.Callback() {
                @Override
                public void release() {
                    ConnectRtcHelper.this.textrure2dCallback.cameraRelease();
                }

                @Override
                public void onDisplay(int textId) {
                    Log.d("onDisplay","onDisplay:"+textId);
                }

                @Override
                public void onYuvByte(byte[] bytes, int width, int height, int dgree, boolean isF70, boolean isFlip) {
                    Log.d(TAG,"onYuvByte:"+width+"  height:"+height);
                    if (rawDataCallback != null) {
                        mBeautifyProcessor.onChangeOri(degrees);
                        rawDataCallback.onRawDataCallback(bytes,width,height,dgree,isF70,isFlip,processedDataCallbak);
                    }
                }
            });
            // Facing is passed as 1 for front and 0 for back.
            singleCamera.createCamera(isFront ? 1 : 0, mSurfaceTextureHelper);
            // The camera returns frame data only while a raw-data callback is set, the same rule
            // setRawDataCallback applies when the callback changes later.
            if (rawDataCallback != null && singleCamera != null) {
                singleCamera.setReturnData(true);
            } else if (singleCamera != null) {
                singleCamera.setReturnData(false);
            }

        }
    }

    /**
     * 切换前后摄像头
     *
     * @param front
     */
    public void switchCamera(boolean front) {
        // Rebuilds an open camera with the new facing. Beauty is switched off while the old camera
        // is released and the new one built, then restored to isBeautyOpen after the processor
        // learns the new facing.
        isFront = front;

        if (singleCamera != null) {
            mBeautifyProcessor.setBeautyOpen(false);
            singleCamera.releaseCamera();
            singleCamera = null;
            regSingleCamera();
            mBeautifyProcessor.onChangeCamera(front);
            mBeautifyProcessor.setBeautyOpen(isBeautyOpen);
        }

        // Only a view cached under the bare member id is re-mirrored; views cached under the id
        // with a type suffix keep their mirroring until they are set up again.
        RtcVideoView surfaceViewRenderer = mSurfaceMap.get(mSelfMemberId);
        if (surfaceViewRenderer != null)
            surfaceViewRenderer.setMirror(front);
    }

    /**
     * Forces a new camera with the given facing even if one is open, by releasing and clearing it
     * before regSingleCamera. useTexture is only stored.
     */
    public void createCapture(boolean front, boolean useText) {
        isFront = front;
        useTexture = useText;
        if (singleCamera != null) {
            singleCamera.releaseCamera();
            singleCamera = null;
        }
        regSingleCamera();
    }

    /**
     * Screen rotation index, expected to be 0 to 3. It is read when the camera is built and when a
     * background bitmap is prepared, so a change takes effect only at the next rebuild.
     */
    int rotation = 0;

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    private int degrees=0;
    private boolean thisLand=false;
    /**
     * With open true, the camera is released and replaced by a CustomVideoSource reading the
     * shared SurfaceTexture, which is returned for an external producer to draw into. With open
     * false, the camera is rebuilt only if an external source had been created. Both branches
     * restart the audio manager and return the same SurfaceTexture, so mSurfaceTextureHelper must
     * already exist from initCameraView.
     */
    public SurfaceTexture switchUsb(boolean open) {
        if (open) {
            if (singleCamera != null) {
                singleCamera.releaseCamera();
                singleCamera = null;
            }
            if (mEglBase == null) {
                ToastUtils.shortShow("初始化摄像头失败");
                return null;
            }

            // Source and processor are created only if initCameraView did not already make them;
            // the processor is attached to the source in either case.
            if (mVideoSource == null)
                mVideoSource = mPeerConnectionFactory.createVideoSource(false);

            if (mBeautifyProcessor == null) {
                mBeautifyProcessor = new BeautifyProcessor(mEglBase.getEglBaseContext(), mSurfaceTextureHelper);
                mBeautifyProcessor.onChangeCamera(isFront);
                mBeautifyProcessor.setBeautyOpen(isBeautyOpen);
            }
            mVideoSource.setVideoProcessor(mBeautifyProcessor);
            // The helper stops delivering frames to its previous listener and is resized to the
            // capture size before the external source takes it over.
            mSurfaceTextureHelper.stopListening();
            mSurfaceTextureHelper.setTextureSize(mVideoWidth,mVideoHeight);
            customVideoSource = new CustomVideoSource(mSurfaceTextureHelper, mContext, mVideoSource.getCapturerObserver());
            audioDeviceModule.changeAudioSource(6);

        } else {
            // On close nothing is rebuilt unless an external source exists; calling with false
            // first only re-mirrors the local view and restarts the audio manager.
            if (customVideoSource != null) {
                customVideoSource.release();
                regSingleCamera();
                audioDeviceModule.changeAudioSource(7);
            }
        }
        if (audioManager != null) {
            audioManager.stop();
            audioManager=null;
        }
        RtcVideoView surfaceViewRenderer = mSurfaceMap.get(mSelfMemberId);
        if (surfaceViewRenderer != null)
            surfaceViewRenderer.setMirror(isFront);
        audioManager = RTCAudioManager.create(QkApplication.getContext());
        audioManager.start((selectedAudioDevice, availableAudioDevices) -> {
            LogUtil.d(TAG, "onAudioManagerDevicesChanged: " + availableAudioDevices + ", " + "selected: " + selectedAudioDevice);
        });
        return mSurfaceTextureHelper.getSurfaceTexture();
    }

    /**
     * Set by switchUsb(true); switchUsb(false) uses its presence to decide whether to go back to
     * the camera.
     */
    private CustomVideoSource customVideoSource;

    /**
     * result is the screen-capture permission Intent. Any earlier capture and screen push
     * connection are torn down first, so a second call replaces the share rather than adding to
     * it.
     */
    public void initScreenShare(Intent result, int screenWidth, int screenHeight) {
        if (mScreenCapturer != null) {
            stopScreenCapture();
        }
        if (mPCScreen != null) {
            closePcSave(mPCScreen);
            mPCScreen = null;
        }
        // The source is flagged as a screencast, unlike the camera source, and gets its own
        // texture helper and capture thread.
        mScreenSource = mPeerConnectionFactory.createVideoSource(true);
        mScreenSurfaceTextureHelper = SurfaceTextureHelper.create("ScreenCaptureThread", mEglBase.getEglBaseContext());
        mScreenTrack = mPeerConnectionFactory.createVideoTrack(VIDEO_TRACK_ID_2, mScreenSource);
        mScreenTrack.setEnabled(true);
        // Made on the executor, as startPushSdp does, so the offer's hop there finds mPCScreen set.
        executor.execute(() -> {
            mPCScreen = createPeerConnection(mScreenTrack, TYPE_SCREEN);
            // Bounds derive from mBitrate. With the default 1228800 the arguments are 1024000, 1126400
            // and 1228800.
            mPCScreen.setBitrate(mBitrate - 200 * 1024, mBitrate - 100 * 1024, mBitrate);
        });
        // When the projection stops, the room callback receives ERROR_SCREEN_SHARE; disposing the
        // capturer is left to stopScreenCapture.
        mScreenCapturer = new ScreenCapturerAndroid(result, new MediaProjection.Callback() {
            @Override
            public void onStop() {
                super.onStop();
                if (mRoomCallback != null)
                    mRoomCallback.onError(QkWebRTC.ERROR_SCREEN_SHARE, "User revoked permission to capture the screen");
            }
        });
        //将屏幕共享采集的数据传输到mScreenSource的getCapturerObserver()进行处理
        mScreenCapturer.initialize(mScreenSurfaceTextureHelper, mContext, mScreenSource.getCapturerObserver());
        // Capture is 640 pixels wide, with the height scaled to the screen's aspect by integer
        // division: a 1080 x 2340 screen gives 640 * 2340 / 1080 = 1386. screenWidth must be
        // non-zero.
        startScreenCapture(640, 640 * screenHeight / screenWidth);
    }

    /**
     * Binds a view to the local camera track with the shared EGL context, mirrored for the front
     * camera; without a camera track nothing is bound.
     */
    private void setCameraPreView(RtcVideoView surfaceView) {
        if (mVideoTrack != null) {
            surfaceView.init(mEglBase.getEglBaseContext(), null);
            surfaceView.setMirror(isFront);
            mVideoTrack.addSink(surfaceView);
        }
    }

    private void removeCameraPreView(RtcVideoView surfaceView) {
        if (mVideoTrack != null) {
            mVideoTrack.removeSink(surfaceView);
        }
    }

    /**
     * Screen preview is not mirrored, and it re-enables the screen track before adding the view as
     * a sink.
     */
    private void setScreenPreview(RtcVideoView surfaceView) {
        if (mScreenTrack != null) {

            surfaceView.init(mEglBase.getEglBaseContext(), null);
            surfaceView.setMirror(false);
            mScreenTrack.setEnabled(true);
            mScreenTrack.addSink(surfaceView);
        }
    }

    private void removeScreenPreView(RtcVideoView surfaceView) {

        if (mScreenTrack != null) {
            mScreenTrack.removeSink(surfaceView);
        }
    }

    /**
     * Requests one receiving connection per stream each member pushes. The list is copied on the
     * calling thread, so later changes to it do not affect the loop that runs on the executor.
     */
    public void startPull(List<ConnectParticipatorBean> users) {
        List<ConnectParticipatorBean> participatorBeans = new ArrayList<>();
        participatorBeans.addAll(users.subList(0, users.size()));
        executor.execute(() -> {
            LogUtil.e("开始拉流");
            if (mPeerConnectionFactory == null) return;
            for (ConnectParticipatorBean bean : participatorBeans) {
                // Members with no push list are skipped. A screen entry gets one screen pull; a
                // main entry gets main plus preview pulls, so member u2 yields the keys "u2main"
                // and "u2preview"; any other entry gets only a preview pull.
                if (bean.getPushList() == null || bean.getPushList().size() == 0) continue;
                if(bean.isScreen()) {
                    addPeerConnection(bean.getId(), TYPE_SCREEN);
                }else if(bean.isMain()) {
                    addPeerConnection(bean.getId(), TYPE_MAIN);
                    addPeerConnection(bean.getId(), "preview");
                }else{
                    addPeerConnection(bean.getId(), "preview");
                }
            }
        });

    }

    /**
     * 添加拉流连接
     *
     * @param id
     * @param type
     */
    public void addPeerConnection(String id, String type) {
        // Any connection under the same key is disposed before the new one replaces it in the
        // map.
        PeerConnection peer = mPcMap.get(id + type);
        if (peer != null) {
            closePcSave(peer);
        }
        // tracks counts the tracks this connection has received and repeatTimes how often it has
        // been rebuilt. Both live in this observer, so a rebuilt connection starts counting again
        // from zero.
        PeerConnection peerConnection = createPeerConnection(new PeerConnectionObserver(id) {
            private int tracks = 0, repeatTimes = 0;

            @Override
            public void onIceConnectionChange(PeerConnection.IceConnectionState iceConnectionState) {
                super.onIceConnectionChange(iceConnectionState);
                if (iceConnectionState == PeerConnection.IceConnectionState.CONNECTED) {
                    // On CONNECTED, two or more tracks count as success. A single track is enough
                    // for screen and preview pulls; any other shortfall, such as a main pull with
                    // one track, leads to one rebuild from this observer.
                    if (tracks < 2) {
                        if (tracks == 1 && type.equals(TYPE_SCREEN)) {
                            LogUtil.d(TAG, "用户" + id + type + "屏幕分享拉取成功");
                            if (mRoomCallback != null)
                                mRoomCallback.onRoomMemberPush(id, type);
                        } else if (tracks == 1 && type.equals("preview")) {
                            LogUtil.d(TAG, "用户" + id + type + "子流拉取成功");
                            if (mRoomCallback != null)
                                mRoomCallback.onRoomMemberPush(id, type);
                        } else {
                            // The count is reset before the retry. The rebuild runs on the
                            // executor and only if the key is still mapped, so a member removed
                            // meanwhile is not pulled again.
                            tracks = 0;
                            LogUtil.e(TAG, "用户" + id + "只有音频或者视频流");
                            if (repeatTimes < 1) {
                                repeatTimes++;
                                LogUtil.d(TAG, "重新连接用户" + id);
                                executor.execute(() -> {
                                    PeerConnection peer = mPcMap.get(id + type);
                                    if (peer != null) {
                                        mPcMap.remove(id + type);
                                        closePcSave(peer);
                                        addPeerConnection(id, type);
                                    }
                                });
                            }

                        }

                    } else {
                        LogUtil.d(TAG, "用户" + id + type + "拉取成功");
                        if (mRoomCallback != null)
                            mRoomCallback.onRoomMemberPush(id, type);
                    }

                } else if (iceConnectionState == PeerConnection.IceConnectionState.FAILED && mRoomCallback != null && !ConnectCallManager.getInstance().isSocketDisConnect()) {
                    // A failed connection is re-offered in place, but only while a room callback
                    // is registered, the signalling socket is connected and the key still maps to
                    // a connection.
                    executor.execute(() -> {
                        LogUtil.e(TAG, "连接失败，重新连接" + id + type);
                        PeerConnection peer = mPcMap.get(id + type);
                        if (peer != null) {
                            sendSdpOffer(id, type);//重新连接
                        }
                    });

                }
            }

            // Every received track raises the count checked on CONNECTED.
            @Override
            public void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams) {
                super.onAddTrack(receiver, mediaStreams);
                MediaStreamTrack mediaStreamTrack = receiver.track();
                tracks++;
                //添加VideoTrack处理逻辑

                if (mediaStreamTrack instanceof VideoTrack) {
                    // Video tracks wait here until startRemoteView binds a view; a later track
                    // under the same key replaces the earlier one.
                    mVideoMap.put(id + type, (VideoTrack) mediaStreamTrack);
                }

                //添加AudioTrack处理逻辑
                if (mediaStreamTrack instanceof AudioTrack) {
                    // Remote audio starts muted and is enabled when a view is bound or
                    // setUserAudioEnabled is called.
                    mediaStreamTrack.setEnabled(false);
                    mAudioMap.put(id + type, (AudioTrack) mediaStreamTrack);
                }


            }
        });
        // Main and screen pulls carry a data channel and preview pulls do not. It is created
        // before sendSdpOffer runs, so the offer includes it.
        if (!type.equals(TYPE_REVIEW)) {
            LogUtil.e(TAG, "创建dataChannel" + id);
            //主动方创建DataChannel
            DataChannel dataChannel = peerConnection.createDataChannel("sendDataChannel", new DataChannel.Init());
            dataChannel.registerObserver(new DataChannel.Observer() {
                @Override
                public void onBufferedAmountChange(long l) {

                }

                @Override
                public void onStateChange() {
                    LogUtil.d(TAG, id + "DataChannel: onStateChange: " +
                            dataChannel.state() + type);
                    // The channel becomes usable for sendChannelData only on OPEN, and only if a
                    // room callback is registered at that moment. On CLOSED it is removed with the
                    // two-argument remove, which leaves a newer channel under the same key in
                    // place.
                    if (dataChannel.state() == DataChannel.State.OPEN) {
                        if (mRoomCallback != null) {
                            mChannelMap.put(id + type, dataChannel);
                            mRoomCallback.onDataChannelOpen(id, type);
                        }
                    } else if (dataChannel.state() == DataChannel.State.CLOSED) {
                        dataChannel.unregisterObserver();
                        mChannelMap.remove(id + type, dataChannel);
                    }
                }

                @Override
                public void onMessage(DataChannel.Buffer buffer) {
                    LogUtil.d(TAG, "收到消息" + id);
                    // The remaining bytes are copied and decoded with the platform default
                    // charset. Only the exact text firstKeyFrameSend is acted on, and it is
                    // reported with the bare member id.
                    ByteBuffer data = buffer.data;
                    byte[] bytes = new byte[data.remaining()];
                    data.get(bytes);
                    String dataChannelMsg = new String(bytes);
                    LogUtil.d(TAG, "收到消息" + dataChannelMsg);
                    if (dataChannelMsg.equals("firstKeyFrameSend")) {
                        if (mRoomCallback != null)
                            mRoomCallback.onGetKeyFrame(id);
                    }

                }
            });
        }

        // The map entry must be in place before sendSdpOffer, whose executor task looks the
        // connection up by key and does nothing if it is missing.
        mPcMap.put(id + type, peerConnection);
        // Pulling any member's screen stream closes this side's own screen push connection; the
        // local screen capturer keeps running.
        if (type.equals(TYPE_SCREEN) && mPCScreen != null) {
            closePcSave(mPCScreen);
            mPCScreen = null;
        }

        sendSdpOffer(id, type);

    }

    /**
     * Sends text over a member's open data channel for the given type. Messages to one's own id
     * are dropped, and a missing or not yet open channel is only logged. The string is encoded
     * with the platform default charset and sent as non-binary.
     */
    public void sendChannelData(String id, String type, String data) {
        if (id.equals(mSelfMemberId)) return;
        executor.execute(() -> {
            DataChannel dataChannel = mChannelMap.get(id + type);
            if (dataChannel != null) {
                LogUtil.d(TAG, "发送消息" + id + data);
                boolean send = dataChannel.send(new DataChannel.Buffer(ByteBuffer.wrap(data.getBytes()), false));
                LogUtil.d(TAG, "发送" + send);
            } else {
                LogUtil.e(TAG, "dataChannel not open");
            }
        });

    }

    /**
     * 关闭拉流，清空key画布
     */
    public void stopPullConnection() {
        // Tears down all receiving state on the calling thread: views are released, connections
        // are queued for disposal and the maps are cleared at once. Push connections are not
        // touched.
        for (RtcVideoView videoRenderer : mSurfaceMap.values()) {
            videoRenderer.release();
        }
        for (PeerConnection pc : mPcMap.values()) {
            closePcSave(pc);
        }
        //首先将用户对应的DataChannel Pc 删除
        mPcMap.clear();
        mChannelMap.clear();
        mVideoMap.clear();
        mAudioMap.clear();
        mSurfaceMap.clear();
    }

    public void stopPcConnection(String id) {
        executor.execute(() -> {
            if (mPeerConnectionFactory == null) return;
            // An id equal to the own member id also stops every push connection.
            if (id.equals(mSelfMemberId)) {
                //关闭自己时同时关闭推流
                stopPush();
            }
            // id is the maps' key, the member id with the type appended (e.g. "u2main").
            mVideoMap.remove(id);
            mAudioMap.remove(id);

            // The view and data channel are dropped from their maps, and the connection is removed
            // and queued for disposal under stateLock.
            RtcVideoView remoteProxyRenderer = mSurfaceMap.get(id);

            if (remoteProxyRenderer != null) {
                remoteProxyRenderer.release();
                mSurfaceMap.remove(id);
            }
            DataChannel dataChannel = mChannelMap.get(id);
            if (dataChannel != null) {
                mChannelMap.remove(id);
            }
            synchronized (stateLock) {
                PeerConnection peer = mPcMap.get(id);
                if (peer != null) {
                    mPcMap.remove(id);
                    closePcSave(peer);
                }
                stateLock.notifyAll();
            }
        });
    }

    /**
     * Returns the cached view for id, or creates a full-size, aspect-filling overlay view and
     * caches it. Each call binds it again through startRemoteView. If no view is cached and
     * mEglBase is null, null is returned.
     */
    public RtcVideoView getRtcVideoView(String id) {
        if (mContext == null) return null;
        RtcVideoView surfaceView = mSurfaceMap.get(id);
        if (surfaceView == null && mEglBase != null) {
            surfaceView = new RtcVideoView(mContext);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            surfaceView.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);
            surfaceView.init(mEglBase.getEglBaseContext(), null);
            surfaceView.setZOrderMediaOverlay(true);
            surfaceView.setLayoutParams(layoutParams);
            mSurfaceMap.put(id, surfaceView);
        }
        startRemoteView(id, surfaceView);
        return surfaceView;
    }

    /**
     * Like getRtcVideoView, but the view wraps its width and is centred. It fills when the frame
     * and view orientations match and fits when they differ.
     */
    public RtcVideoView getEqualRtcVideoView(String id) {
        if (mContext == null) return null;
        RtcVideoView surfaceView = mSurfaceMap.get(id);
        if (surfaceView == null) {
            surfaceView = new RtcVideoView(mContext);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.CENTER;
            surfaceView.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL, RendererCommon.ScalingType.SCALE_ASPECT_FIT);
            surfaceView.init(mEglBase.getEglBaseContext(), null);
            surfaceView.setLayoutParams(layoutParams);
            mSurfaceMap.put(id, surfaceView);
        }
        startRemoteView(id, surfaceView);
        return surfaceView;
    }

    /**
     * 开始显示画面
     *
     * @param id
     * @param surfaceView
     */
    public void startRemoteView(String id, RtcVideoView surfaceView) {
        // Routes a view by id. The own id alone or with the main or preview suffix shows the local
        // camera, the own id with the screen suffix shows the local screen, and any other id is
        // treated as a pull key. With own id u1, "u1preview" shows the camera while "u2main" uses
        // the track stored for u2's main pull.
        if (id == null || surfaceView == null) return;

        if (id.equals(mSelfMemberId) || id.equals(mSelfMemberId + TYPE_MAIN)|| id.equals(mSelfMemberId + TYPE_REVIEW)) {
            setCameraPreView(surfaceView);
        } else {
            surfaceView.setMirror(false);
            if (id.equals(mSelfMemberId + TYPE_SCREEN)) {
                setScreenPreview(surfaceView);
            } else {
                try {
                    VideoTrack videoTrack = mVideoMap.get(id);
                    if (videoTrack != null) {
                        surfaceView.init(mEglBase.getEglBaseContext(), null);
                        videoTrack.addSink(surfaceView);
                    }
                    // Binding a remote view also unmutes that pull's audio; an
                    // IllegalStateException from the track calls is logged rather than thrown.
                    AudioTrack audioTrack = mAudioMap.get(id);
                    if (audioTrack != null) {
                        audioTrack.setEnabled(true);
                    }
                } catch (IllegalStateException e) {
                    LogUtil.e(e.getMessage());
                }
            }
        }
    }

    /**
     * 停止流画面绑定
     *
     * @param id
     * @param surfaceView
     */
    public void stopRemoteView(String id, RtcVideoView surfaceView) {

        // Follows the same routing as startRemoteView; unbinding a remote view also mutes that
        // pull's audio again.
        if (id.equals(mSelfMemberId) || id.equals(mSelfMemberId + TYPE_MAIN)|| id.equals(mSelfMemberId + TYPE_REVIEW)) {
            removeCameraPreView(surfaceView);
        } else {
            if (id.equals(mSelfMemberId + TYPE_SCREEN)) {
                removeScreenPreView(surfaceView);
            } else {
                try {
                    VideoTrack videoTrack = mVideoMap.get(id);
                    if (videoTrack != null) {
                        videoTrack.removeSink(surfaceView);
                    }
                    AudioTrack audioTrack = mAudioMap.get(id);
                    if (audioTrack != null) {
                        audioTrack.setEnabled(false);
                    }
                } catch (IllegalStateException e) {
                    LogUtil.e(e.getMessage());
                }
            }
        }
    }

    /***
     * 打开或者关闭人的声音
     * @param id
     * @param audioEnabled
     */
    public void setUserAudioEnabled(String id, boolean audioEnabled) {
        // id is a pull key such as "u2main"; a key with no stored audio track is ignored.
        try {
            AudioTrack audioTrack = mAudioMap.get(id);
            if (audioTrack != null) {
                audioTrack.setEnabled(audioEnabled);
            }
        } catch (IllegalStateException e) {
            LogUtil.e(e.getMessage());
        }

    }

    /***
     * 开始推流
     */
    public void startPush() {
        // The flag is set even without a factory, in which case this call builds no connection.
        isStartPush = true;
        if (mPeerConnectionFactory != null) {
            startPushSdp();
        }
    }

    /***
     * 关闭推流
     */
    private void stopPush() {
        // Closes the main, preview and screen push connections; camera and screen capture keep
        // running.
        isStartPush = false;
        if (mPCMain != null) {
            closePcSave(mPCMain);
            mPCMain = null;
        }
        if (mPCSmall != null) {
            closePcSave(mPCSmall);
            mPCSmall = null;
        }

        if (mPCScreen != null) {
            closePcSave(mPCScreen);
            mPCScreen = null;
        }

    }

    /**
     * 暂停画面
     */
    public void pausePreview() {
        // Pausing stops rendering on every cached view; resumePreview lifts it again with
        // disableFpsReduction.
        for (RtcVideoView videoRenderer : mSurfaceMap.values()) {
            videoRenderer.pauseVideo();
        }
    }

    /**
     * 开始画面
     */
    public void resumePreview() {
        for (RtcVideoView videoRenderer : mSurfaceMap.values()) {
            videoRenderer.disableFpsReduction();
        }
    }

    public void startCapture() {
    }

    /**
     * 切换视频采集分辨率
     */
    public void changeCaptureFormat() {


        // Rebuilds an open camera so that regSingleCamera picks up the current capture size,
        // facing and rotation; with no camera open it does nothing.
        if (singleCamera != null) {

            Log.d(TAG, "changeCaptureFormat:");
            singleCamera.releaseCamera();
            singleCamera = null;
            regSingleCamera();
        }

    }


    /**
     * Screen capture runs at 30 frames per second regardless of mVideoFps.
     */
    private void startScreenCapture(int width, int height) {
        if (mScreenCapturer != null) {
            isStartScreen = true;
            mScreenCapturer.startCapture(width, height, 30);
        }
    }

    /***
     * 停止屏幕共享
     */
    public void stopScreenCapture() {
        screenDispose();
    }

    /**
     * 回收屏幕共享资源
     */
    private void screenDispose() {
        // The screen push connection is closed even when no capture was running.
        isStartScreen = false;
        if (mScreenCapturer != null) {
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
            closePcSave(mPCScreen);
            mPCScreen = null;
        }
    }

    /***
     * 停止摄像头采集
     */
    public void stopCapture() {
        // Releases the camera on the executor but keeps the singleCamera reference, so
        // regSingleCamera builds no new camera until a path that clears the reference runs. Errors
        // from the release are logged.
        executor.execute(() -> {
            try {
                if(singleCamera!=null) {
                    singleCamera.releaseCamera();
                }
            } catch (Exception e) {
                LogUtil.e(TAG, e.getMessage());
            }

        });
    }

    /**
     * 设置默认的采集分辨率
     *
     * @param videoWidth
     * @param videoHeight
     * @param videoFps
     * @param bitrate
     */
    public void setCaptureFormat(int videoWidth, int videoHeight, int videoFps, int bitrate) {
        // Unless isHuaWei matches, the requested size is replaced by what DeviceManager adjusts it
        // to for the current facing. Bitrate is kept only if above 409600 and at most 4096000:
        // 2000000 is kept, 300000 is ignored. Fps is kept only from 10 to 25. Values are only
        // stored and take effect at the next camera build or push.
        if(!isHuaWei()) {
            if (mManger == null)
                mManger = new DeviceManager(mContext);
            Size size=mManger.getAdjustPreviewSize(isFront, videoWidth, videoHeight);
            mVideoWidth = size.getWidth();
            mVideoHeight = size.getHeight();
            }
        if (bitrate > 400 * 1024 && bitrate <= 4000 * 1024)
            mBitrate = bitrate;
        if (videoFps >= 10 && videoFps <= 25)
            mVideoFps = videoFps;
    }

    /**
     * 切换采集分辨率
     *
     * @param videoWidth
     * @param videoHeight
     * @param videoFps
     * @param bitrate
     */
    public void changeCaptureFormat(int videoWidth, int videoHeight, int videoFps, int bitrate) {
        // Runs on the executor. An open camera is rebuilt at the adjusted size; the low-stream
        // sender and the main bitrate are updated even when no camera is open.
        executor.execute(() -> {
            if (singleCamera != null) {
                if(!isHuaWei()) {
                    if (mManger == null)
                        mManger = new DeviceManager(mContext);
                    Size size=mManger.getAdjustPreviewSize(isFront, videoWidth, videoHeight);
                    mVideoWidth = size.getWidth();
                    mVideoHeight = size.getHeight();
                    Log.d(TAG,"mVideoWidth:"+mVideoWidth+"  mVideoHeight:"+mVideoHeight+"width:"+videoWidth+" height:"+videoHeight);
                }
                if (videoFps >= 10 && videoFps <= 25)
                    mVideoFps = videoFps;
                Log.d(TAG,"changeCaptureFormat");
                changeCaptureFormat();
            }
            if (mSmallVideoSender != null) {
                try {
                    RtpParameters sendParameter = mSmallVideoSender.getParameters();
                    for (RtpParameters.Encoding parameter : sendParameter.encodings) {

                        // The low stream is scaled only for 16:9 requests whose short side is at
                        // least 540, so that its short side becomes 288: 1280 x 720 gives 720 /
                        // 288 = 2.5, and 1920 x 1080 gives 3.75. A 640 x 480 or 1440 x 1080
                        // request keeps scale 1.0. The check uses the requested size, not the
                        // adjusted one.
                        if (Math.min(videoWidth, videoHeight) >= 540 && (Math.min(videoWidth, videoHeight) * 1.0 / Math.max(videoWidth, videoHeight) == 0.5625)) {

                            parameter.scaleResolutionDownBy = (Math.min(videoWidth, videoHeight) / 288.0);
                            Log.d(TAG,"mSmallVideoSender scaleResolutionDownBy:"+parameter.scaleResolutionDownBy);
                        } else {

                            parameter.scaleResolutionDownBy = 1.0;
                        }
                        parameter.maxFramerate = 20;
                    }
                    mSmallVideoSender.setParameters(sendParameter);
                } catch (IllegalStateException e) {
                    LogUtil.e(e.getMessage());
                }
            }
            // The passed bitrate is used directly: 1228800 gives minimum 1024000, current 1126400
            // and maximum 1228800, whereas startPushSdp sets the current value equal to the
            // maximum.
            if (mPCMain != null)
                mPCMain.setBitrate(bitrate - 200 * 1024, bitrate - 100 * 1024, bitrate);
        });

    }

    /***
     * 关闭视频推流
     * @param enable
     */
    public void enableVideo(boolean enable) {
        // Both the main and the low video track are toggled together on the executor; isVideoOpen
        // is not changed here.
        executor.execute(() -> {
            if (mVideoTrack != null) {
                mVideoTrack.setEnabled(enable);
            }
            if (mVideoTrackLow != null) {
                mVideoTrackLow.setEnabled(enable);
            }
        });

    }

    /***
     *音频推流关闭
     * @param enable
     */
    public void enableAudio(boolean enable) {
        // There is one local audio track and both main and preview carry it, so this mutes or
        // unmutes both.
        executor.execute(() -> {
            if (mAudioTrack != null) {
                mAudioTrack.setEnabled(enable);
            }
        });
    }


    /***
     * 销毁各种资源
     */
    public void destroy() {
        // Stops the periodic stats first, so no task polls a connection being torn down. It then
        // tears down the screen share, push and pull connections, views, camera and sources, and
        // releases the EglBase last, after the views and texture helper created from it.
        // Connection disposal is queued on the executor and may run after this returns.
        LogUtil.d(TAG, "回收资源");
        if (mMainStatsTask != null) {
            mMainStatsTask.cancel();
            mMainStatsTask = null;
        }
        if (mSmallStatsTask != null) {
            mSmallStatsTask.cancel();
            mSmallStatsTask = null;
        }
        if (audioManager != null) {
            audioManager.stop();
            audioManager=null;
        }
        // screenDispose also closes the screen push connection, so the later mPCScreen check finds
        // it null.
        screenDispose();
        if (mPCMain != null) {
            closePcSave(mPCMain);
            mPCMain = null;
        }
        if (mPCSmall != null) {
            closePcSave(mPCSmall);
            mPCSmall = null;
            mSmallVideoSender = null;
        }
        if (mPCScreen != null) {
            closePcSave(mPCScreen);
            mPCScreen = null;
        }
        for (RtcVideoView videoRenderer : mSurfaceMap.values()) {
            videoRenderer.release();
        }
        // Pull connections are closed and the map is cleared under stateLock, with notifyAll
        // afterwards as in stopPcConnection.
        synchronized (stateLock) {
            for (PeerConnection pc : mPcMap.values()) {
                closePcSave(pc);
            }
            //首先将用户对应的DataChannel Pc 删除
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
        mManger=null;
        // initCameraView sets mSurfaceTextureHelper together with both sources and the beauty
        // processor, so its presence gates disposing them.
        if (mSurfaceTextureHelper != null) {
            mAudioSource.dispose();
            mVideoSource.dispose();
            mAudioSource = null;
            mVideoSource = null;

            mBeautifyProcessor.onRelease();
            mSurfaceTextureHelper.dispose();
            mSurfaceTextureHelper = null;
            mScreenSurfaceTextureHelper=null;
        }
        if (mEglBase != null) {
            mEglBase.release();
            mEglBase = null;
        }
        // Static shutdown of the library's internal tracing; the factory stays for initRes to
        // dispose on its next run.
        PeerConnectionFactory.stopInternalTracingCapture();
        PeerConnectionFactory.shutdownInternalTracer();
    }

    /**
     * 回收连接资源
     */
    private void stopConnection() {
        // Main and preview pushes are closed on the executor, while receiving connections, views
        // and maps are cleared at once under stateLock. The screen push connection is left alone.
        // onCallerEnter runs this before setting up the camera.
        executor.execute(() -> {
            //关闭主流的推拉流操作
            LogUtil.e("关闭主流");
            if (mPCMain != null) {
                closePcSave(mPCMain);
                mPCMain = null;
            }
            LogUtil.e("关闭小流");

            if (mPCSmall != null) {
                closePcSave(mPCSmall);
                mPCSmall = null;
            }
        });


        synchronized (stateLock) {
            for (RtcVideoView videoRenderer : mSurfaceMap.values()) {
                videoRenderer.release();
            }
            for (PeerConnection pc : mPcMap.values()) {
                closePcSave(pc);
            }
            //首先将用户对应的DataChannel Pc 删除
            mPcMap.clear();
            stateLock.notifyAll();
            mChannelMap.clear();
            mVideoMap.clear();
            mAudioMap.clear();
            mSurfaceMap.clear();
        }
    }

    /**
     * Disposal is queued on the executor, so callers can null their reference immediately; a
     * connection already in the CLOSED state is skipped.
     */
    private void closePcSave(PeerConnection peer) {
        //在执行线程中关闭PC
        executor.execute(() -> {
            if (peer != null && peer.connectionState() != PeerConnection.PeerConnectionState.CLOSED) {
                peer.dispose();
            }
        });
    }


    /**
     * Main stream stats go to onStatsReport; the preview stats task reports through
     * onStatsReportLow instead.
     */
    private void fitStates(StatsReport[] reports) {
        if (mRoomCallback != null) {
            mRoomCallback.onStatsReport(reports);
        }

    }

    /**
     * 创建PeerConnection实例
     *
     * @param stream
     */
    private PeerConnection createPeerConnection(MediaStreamTrack stream, String type) {

        // Builds a sending connection: the given video track, plus the local audio track for every
        // type except screen. The offer is started before returning, and its callback looks the
        // connection up again with getPushSdp(type) on the executor, so callers assign the result
        // to the matching field inside an executor task.
        PeerConnection.RTCConfiguration rtcConfig = RTCUtils.createConfig();
        PeerConnection peerConnection = mPeerConnectionFactory.createPeerConnection(rtcConfig,
                new PeerConnectionObserver("mine") {
                    @Override
                    public void onIceConnectionChange(PeerConnection.IceConnectionState iceConnectionState) {
                        super.onIceConnectionChange(iceConnectionState);
                        LogUtil.e(TAG, "IceConnectionState发送改变:" + type + "  ice:" + iceConnectionState);
                        // A failed sending connection is rebuilt through reStartPush unless the
                        // signalling socket is disconnected.
                        if ((iceConnectionState == PeerConnection.IceConnectionState.FAILED) && !ConnectCallManager.getInstance().isSocketDisConnect()) {
                            LogUtil.e(TAG, "连接异常，重新推流" + type);
                            reStartPush(type);//重新连接
                        }
                    }
                });

        // Returns null when the factory cannot build the connection.
        if (peerConnection == null) {
            LogUtil.e(TAG, "Failed to createPeerConnection !");
            return null;
        }

        // A missing video track still yields a connection, with a toast, carrying only audio for
        // main and preview.
        if (stream != null) {
            peerConnection.addTrack(stream);
        } else {
            ToastUtils.shortShow("打开摄像头失败");
        }
        if (!type.equals(TYPE_SCREEN))
            peerConnection.addTrack(mAudioTrack);

        peerConnection.setAudioPlayout(isPlayOut);

        sendPushSdpOffer(peerConnection, type);
        return peerConnection;
    }

    /**
     * 创建PeerConnection时候作为参数传递
     *
     * @param observer
     */
    private PeerConnection createPeerConnection(PeerConnectionObserver observer) {
        // Receiving connections get no local tracks; their offer comes from sendSdpOffer once the
        // connection is in mPcMap.
        PeerConnection.RTCConfiguration rtcConfig = RTCUtils.createConfig();
        PeerConnection peerConnection = mPeerConnectionFactory.createPeerConnection(rtcConfig, observer);
        if (peerConnection == null) {
            LogUtil.e(TAG, "Failed to createPeerConnection !");
            return null;
        }
        peerConnection.setAudioPlayout(isPlayOut);
        Log.d(TAG,"createPeerConnection");
        return peerConnection;
    }

    /**
     * Main and preview are rebuilt from scratch with their usual bitrates; any other type
     * re-offers on the current mPCScreen without rebuilding it.
     */
    private void reStartPush(final String type) {
        executor.execute(() -> {
            if (type.equals(TYPE_MAIN)) {
                if (mPCMain != null) {
                    closePcSave(mPCMain);
                    mPCMain = null;
                }
                mPCMain = createPeerConnection(mVideoTrack, TYPE_MAIN);
                mPCMain.setBitrate(mBitrate - 200 * 1024, mBitrate, mBitrate);
            } else if (type.equals(TYPE_REVIEW)) {
                if (mPCSmall != null) {
                    closePcSave(mPCSmall);
                    mPCSmall = null;
                }
                mPCSmall = createPeerConnection(mVideoTrackLow, TYPE_REVIEW);
                mPCSmall.setBitrate(200 * 1024, 600 * 1024, 600 * 1024);

            } else {
                sendPushSdpOffer(mPCScreen, type);
            }
        });

    }

    /**
     * Any type other than main and preview resolves to the screen connection.
     */
    private PeerConnection getPushSdp(String type) {
        if (type.equals(TYPE_MAIN))
            return mPCMain;
        else if (type.equals(TYPE_REVIEW))
            return mPCSmall;
        else
            return mPCScreen;

    }

    /**
     * 创建推流offer并向服务端获取answer
     *
     * @param pc
     */
    private void sendPushSdpOffer(PeerConnection pc, final String type) {
        // Push negotiation: create the offer, set it locally on the current connection for the
        // type, send it with the video and audio flags and a resolution label, then apply the
        // server's answer through setPushSdp.
        Log.d(TAG, "sendPushSdpOffer createOffer");
        pc.createOffer(new SimpleSdpObserver() {
            @Override
            public void onCreateSuccess(final SessionDescription sessionDescription) {
                executor.execute(() -> {
                    // The description goes to whatever connection getPushSdp now returns for the
                    // type, which is pc unless it was replaced meanwhile; if none exists, the
                    // offer is dropped.
                    PeerConnection peerConnection = getPushSdp(type);
                    if (peerConnection != null) {
                        peerConnection.setLocalDescription(new SimpleSdpObserver() {
                            @Override
                            public void onCreateFailure(String s) {
                                LogUtil.e(TAG, "SdpObserver onCreateFailure: " + s);
                                // A failure while setting the local description retries the whole
                                // offer after 2000 ms on the main looper, against the connection
                                // current at that time.
                                new Handler(Looper.getMainLooper())
                                        .postDelayed(() -> {
                                            PeerConnection pc = getPushSdp(type);
                                            if (pc != null)
                                                sendPushSdpOffer(pc, type);

                                        }, 2000);
                            }

                            @Override
                            public void onSetFailure(String s) {
                                LogUtil.e(TAG, "SdpObserver onSetFailure: " + s);
                                new Handler(Looper.getMainLooper())
                                        .postDelayed(() -> {
                                            PeerConnection pc = getPushSdp(type);
                                            if (pc != null)
                                                sendPushSdpOffer(pc, type);

                                        }, 2000);
                            }

                            @Override
                            public void onSetSuccess() {
                                super.onSetSuccess();
                                Map<String, String> pull = new HashMap<>();
                                pull.put("type", sessionDescription.type.canonicalForm());
                                pull.put("sdp", sessionDescription.description);
                                // The flags come from isVideoOpen and isAudioOpen, which
                                // updateConnectState sets after the server confirms a switch.
                                int calleeVideo = isVideoOpen ? 1 : 0;
                                int calleeAudio = isAudioOpen ? 1 : 0;
                                // The resolution label is the shorter side followed by P: 1280 x
                                // 720 gives "720P".
                                String des = Math.min(mVideoWidth, mVideoHeight) + "P";
                                // The offer is sent as Gson JSON with the keys type and sdp, the
                                // type being the canonical form such as "offer".
                                ConnectCallManager.getInstance().getServicePushSdp(new Gson().toJson(pull), type, calleeVideo, calleeAudio, des, new QkResponseCallback() {
                                    @Override
                                    public void onCallback(int code, JSONObject body) {

                                        try {
                                            if (code == 0) {
                                                // The answer is nested: body.value holds a JSON
                                                // string whose sdp field is decoded with
                                                // Utils.base642Str into another JSON object, and
                                                // that object's sdp field is the answer text. A
                                                // JSONException at any step is only printed.
                                                String value = body.getString("value");
                                                JSONObject jsonObject = new JSONObject(value);
                                                value = jsonObject.getString("sdp");
                                                value = Utils.base642Str(value);
                                                jsonObject = new JSONObject(value);
                                                String pushSdp = jsonObject.getString("sdp");
                                                setPushSdp(pushSdp, type);
                                            } else {
                                                // A non-zero code re-offers after 3000 ms if a
                                                // connection for the type still exists.
                                                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                                    PeerConnection peerConnection1 = getPushSdp(type);
                                                    if (peerConnection1 != null) {
                                                        sendPushSdpOffer(peerConnection1, type);
                                                    }
                                                }, 3000);

                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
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
     * Pull negotiation for the key id + type, run on the executor. Unlike the push path, the offer
     * is sent to the server right after setLocalDescription is called, without waiting for it to
     * finish.
     */
    private void sendSdpOffer(String id, String type) {
        Log.d(TAG, "sendSdpOffer");
        executor.execute(() -> {
            PeerConnection pc = mPcMap.get(id + type);
            if (pc != null) {
                Log.d(TAG, "sendSdpOffer createOffer");
                pc.createOffer(new SimpleSdpObserver() {
                    // Creation or set failures retry after 2000 ms; each retry goes back through
                    // the executor and stops silently once the key is gone from mPcMap.
                    @Override
                    public void onCreateFailure(String s) {
                        LogUtil.e(TAG, "sendSdpOffer onCreateFailure: " + s);
                        new Handler(Looper.getMainLooper())
                                .postDelayed(() -> {
                                    sendSdpOffer(id, type);
                                }, 2000);
                    }

                    @Override
                    public void onSetFailure(String s) {
                        LogUtil.e(TAG, "sendSdpOffer onSetFailure: " + s);
                        new Handler(Looper.getMainLooper())
                                .postDelayed(() -> {
                                    sendSdpOffer(id, type);
                                }, 2000);
                    }

                    @Override
                    public void onCreateSuccess(final SessionDescription sessionDescription) {
                        executor.execute(() -> {
                            PeerConnection peerConnection = mPcMap.get(id + type);
                            if (peerConnection != null) {
                                peerConnection.setLocalDescription(new SimpleSdpObserver(), sessionDescription);
                                Map<String, String> pull = new HashMap<>();
                                pull.put("type", sessionDescription.type.canonicalForm());
                                pull.put("sdp", sessionDescription.description);
                                // The request carries the member id, the offer JSON and the type.
                                ConnectCallManager.getInstance().sendPullSdp(id, new Gson().toJson(pull), type, new QkResponseCallback() {
                                    @Override
                                    public void onCallback(int code, JSONObject body) {
                                        try {
                                            // A successful reply is unwrapped the same way as the
                                            // push answer and applied to the connection under the
                                            // same key.
                                            if (code == 0) {
                                                String value = body.getString("value");
                                                JSONObject jsonObject = new JSONObject(value);
                                                value = jsonObject.getString("sdp");
                                                value = Utils.base642Str(value);
                                                jsonObject = new JSONObject(value);
                                                String pullSdp = jsonObject.getString("sdp");
                                                setPullSdp(id, pullSdp, type);
                                            } else {
                                                // A non-zero code starts a fresh offer after 3000
                                                // ms.
                                                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                                    sendSdpOffer(id, type);
                                                }, 3000);

                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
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

    private void startPushSdp() {

        LogUtil.e(TAG,"startPushSdp开始推流");

        // Main and preview are rebuilt in that order inside one executor task; screen pushing is
        // started separately by initScreenShare. Main gets minimum mBitrate - 204800 with current
        // and maximum mBitrate (1024000, 1228800, 1228800 by default); preview is fixed at 204800,
        // 614400 and 614400.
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

    private void setPushSdp(String value, String type) {

        // Applies a server answer to the current sending connection for the type and then reports
        // onStartPush. If that connection is gone, the answer is dropped without a report. The
        // report does not wait for setRemoteDescription to succeed.
        if (type.equals(TYPE_MAIN)) {
            if (mPCMain == null) return;
            // Every encoding of every main sender is capped at 20 frames per second before the
            // answer is applied, independent of mVideoFps.
            if (mPCMain.getSenders().size() > 0) {
                for (RtpSender sender : mPCMain.getSenders()) {
                    RtpParameters parameters = sender.getParameters();
                    for (RtpParameters.Encoding encoding : parameters.encodings) {
                        encoding.maxFramerate = 20;
                    }
                    sender.setParameters(parameters);
                }
            }
            mPCMain.setRemoteDescription(new SimpleSdpObserver(), new SessionDescription(SessionDescription.Type.ANSWER, value));
            // Stats are polled every 2000 ms starting immediately. Each answer for the main stream
            // replaces the previous periodic task on statsTimer.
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
        } else if (type.equals("preview")) {
            if (mPCSmall == null) return;
            for (RtpSender sender : mPCSmall.getSenders()) {
                if (sender.track() != null) {

                    // Only the preview connection's video sender is recorded and scaled, using the
                    // stored capture size. 1280 x 720 has ratio 0.5625 and short side 720, so
                    // scaleResolutionDownBy is 2.5 and the low stream becomes 512 x 288.
                    if (sender.track().kind().equals("video")) {
                        mSmallVideoSender = sender;
                        Log.d(TAG,"mVideoWidth:"+mVideoWidth+" mVideoHeight:"+mVideoHeight);
                        RtpParameters sendParameter = mSmallVideoSender.getParameters();
                        for (RtpParameters.Encoding parameter : sendParameter.encodings) {
                            if (Math.min(mVideoWidth,mVideoHeight) >= 540 && (Math.min(mVideoWidth, mVideoHeight) * 1.0 / Math.max(mVideoWidth, mVideoHeight) == 0.5625)) {

                                parameter.scaleResolutionDownBy = (Math.min(mVideoWidth, mVideoHeight) / 288.0);
                                Log.d(TAG,"mSmallVideoSender scaleResolutionDownBy:"+parameter.scaleResolutionDownBy);
                            } else {

                                parameter.scaleResolutionDownBy = 1.0;
                            }
                            parameter.maxFramerate = 20;
                        }
                        mSmallVideoSender.setParameters(sendParameter);
                    }
                }
            }


            mPCSmall.setRemoteDescription(new SimpleSdpObserver(), new SessionDescription(SessionDescription.Type.ANSWER, value));
            // The preview connection gets its own 2000 ms stats task, reported through
            // onStatsReportLow.
            if (mSmallStatsTask != null) mSmallStatsTask.cancel();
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
            // Screen senders are capped at 20 frames per second, below the 30 at which the screen
            // is captured.
            if (mPCScreen == null) return;
            for (RtpSender sender : mPCScreen.getSenders()) {
                RtpParameters parameters = sender.getParameters();
                for (RtpParameters.Encoding encoding : parameters.encodings) {
                    encoding.maxFramerate = 20;
                }
                sender.setParameters(parameters);
            }
            mPCScreen.setRemoteDescription(new SimpleSdpObserver(), new SessionDescription(SessionDescription.Type.ANSWER, value));
        }
        if (mRoomCallback != null)
            mRoomCallback.onStartPush(type);
    }

    private void setPullSdp(String id, String value, String type) {
        executor.execute(() -> {
            // The answer is applied on the executor only if the key is still mapped, so one that
            // arrives after the pull was stopped is dropped.
            PeerConnection peerConnection = mPcMap.get(id + type);
            if (peerConnection != null) {
                peerConnection.setRemoteDescription(new SimpleSdpObserver(), new SessionDescription(SessionDescription.Type.ANSWER, value));
            }
        });

    }


    //--------------------------------------callback-------------------------------------------------------------------

    /**
     * Socket通信Response 消息回调
     *
     * @param body
     */
    @Override
    public void onNewMessages(String body) {
        // The signalling events below are relayed to the room callback and dropped while none is
        // registered.
        if (mRoomCallback != null)
            mRoomCallback.onNewMessages(body);
    }

    @Override
    public void onDeviceOtherLogin() {
        if (mRoomCallback != null)
            mRoomCallback.onDeviceOtherLogin();
    }

    @Override
    public void onError(int code, String reason) {
        if (mRoomCallback != null)
            mRoomCallback.onError(code, reason);
    }

    @Override
    public void onCallerEnter(ConnectEnterRoomBean roomBean) {
        // The signalling hands every login's room state here; only a room screen (its callback
        // registered, resources initialised) enters the room, a plain login does not.
        if (mRoomCallback == null) return;
        //进入房间后 再次回收连接的资源
        if (ConnectCallManager.getInstance().mLoginBean != null)
            mSelfMemberId = ConnectCallManager.getInstance().mLoginBean.getId();
        // The own member id comes from the current login bean and keeps its previous value if
        // there is none. Previous pull and main or preview push state is cleared before the camera
        // is set up; if a camera is already open, initCameraView returns without rebuilding the
        // tracks.
        stopConnection();
        initCameraView(isFront, isBeautyOpen);
        if (mRoomCallback != null)
            mRoomCallback.onEnterRoom(roomBean);
    }

    @Override
    public void onGetAllMember(List<ConnectParticipatorBean> participators) {
        if (mRoomCallback != null)
            mRoomCallback.onGetAllPartner(participators);
    }

    @Override
    public void onDeviceConflict() {
        if (mRoomCallback != null)
            mRoomCallback.onDeviceConflict();
    }

    //---------------------------------- callMember---------------------------------------------------

    /**
     * ConnectRoom登录 主叫用户呼叫
     *
     * @param loginBean
     */
    public void callerLogin(ConnectRTCLoginBean loginBean) {
        // Registering first means events triggered by the login reach this helper.
        ConnectCallManager.getInstance().registerQkCallback(this);
        ConnectCallManager.getInstance().callerLogin(loginBean);
    }

    /**
     * ConnectRoom 被叫用户加入时调用
     *
     * @param loginBean
     * @param responseCallback
     */
    public void calleeCall(ConnectCalleeCallBean loginBean, QkResponseCallback responseCallback) {
        // Forwards the callee's join request; the result goes straight to the given callback.
        ConnectCallManager.getInstance().calleeCall(loginBean, responseCallback);
    }

    /**
     * ConnectRoom 被叫用户应答
     *
     * @param loginBean
     * @param responseCallback
     */
    public void calleeAnswer(ConnectCalleeCallBean loginBean, QkResponseCallback responseCallback) {
        ConnectCallManager.getInstance().calleeAnswer(loginBean, responseCallback);

    }

    /**
     * ConnectRoom 主动退出房间
     */
    public void leaveRoom() {
        // The camera is released before the leave request, and onLeaveRoom is reported whatever
        // code the server returns.
        if(singleCamera!=null){
            singleCamera.releaseCamera();
            singleCamera=null;
        }
        ConnectCallManager.getInstance().leaveRoom(new QkResponseCallback() {
            @Override
            public void onCallback(int code, JSONObject body) {
                if (mRoomCallback != null)
                    mRoomCallback.onLeaveRoom();
            }
        });

    }

    /**
     * 掉线以后可以调用当前接口获取所有成员 重新拉流
     */
    public void getParticipatorList() {
        // After 100 ms on the main looper, the member list is requested only if a room callback is
        // registered and the manager reports the room as entered. A JsonSyntaxException is
        // reported as ERROR_JSON.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (mRoomCallback != null)
                try {
                    if (ConnectCallManager.getInstance().isEnter())
                        ConnectCallManager.getInstance().callMemberList();
                } catch (JsonSyntaxException e) {
                    onError(QkWebRTC.ERROR_JSON, e.getMessage());
                }
        }, 100);

    }

    /**
     * 切换音频或者视频推流
     *
     * @param videoOpen
     */
    public void updateConnectState(boolean videoOpen, boolean audioOpen) {

        // The flags are sent as 1 or 0, audio first. The local flags change only when the server
        // answers with code 0 and a room callback is registered; the tracks themselves are toggled
        // by enableVideo and enableAudio.
        ConnectCallManager.getInstance().rtcPushSwitch(audioOpen ? 1 : 0, videoOpen ? 1 : 0, new QkResponseCallback() {
            @Override
            public void onCallback(int code, JSONObject response) {
                if (code == 0 && mRoomCallback != null) {
                    mRoomCallback.onSwitchVideo(audioOpen, videoOpen);
                    isVideoOpen = videoOpen;
                    isAudioOpen = audioOpen;
                }

            }
        });
    }

    /**
     * 手动获取未读消息
     */
    public void getNewMsg() {
        ConnectCallManager.getInstance().unReadMessageList();

    }
    public void setMyResolution(String resolution){
        // Requires a registered room callback, since the call is made without a null check.
        mRoomCallback.onSetMyResolution(resolution);
    }
    /**
     * 注册系统消息监听
     *
     * @param noticeCallback
     */
    public void resignNoticeCallback(ConnectNoticeCallback noticeCallback) {
        // Notice callbacks are held by ConnectCallManager, not here; unresignNoticeCallback clears
        // them there.
        ConnectCallManager.getInstance().registerNoticeCallback(noticeCallback);
    }


    public void unresignNoticeCallback() {
        ConnectCallManager.getInstance().unregisterNoticeCallback();
    }

    /**
     * Callback
     *
     * @param roomCallback
     */
    public void registerRoomCallback(QkConnectRoomCallback roomCallback) {
        // Besides receiving every relayed event, the callback gates other work: data channels are
        // stored and failed pulls re-offered only while it is set.
        mRoomCallback = roomCallback;
    }


    public void unregisterRoomCallback() {
        mRoomCallback = null;
    }
    public boolean  isHuaWei(){
        // Compares Build.MANUFACTURER case-insensitively; a match makes setCaptureFormat and
        // changeCaptureFormat keep the stored capture size.
        return"huawei".equalsIgnoreCase(Build.MANUFACTURER);
    }
    public void setDisplayBitmap(boolean display) {
        if (mBeautifyProcessor != null) {
            mBeautifyProcessor.setDisplayBitmap(display);
        }
    }

    public void setBackgroundBitmap(Bitmap backgroundBitmap, Boolean isLandscape) {
        if (mBeautifyProcessor != null) {
            // Rotates the background by an angle chosen from isLandscape, the capture orientation
            // thisLand and the rotation index, then centre-crops it to the capture aspect.
            // Portrait capture crops to mVideoHeight x mVideoWidth and landscape capture to
            // mVideoWidth x mVideoHeight; when both isLandscape and thisLand are false, the bitmap
            // is cropped without rotation.
            int amount = 0;
            Bitmap bitmap;
            Log.e("bitmap","isLand     "+isLandscape+ "  thisLand     "+thisLand+"rotation     "+rotation);
            // Example: a landscape bitmap with portrait capture, rotation 1 and the back camera is
            // turned 90 degrees; with the front camera it is -90. A rotation outside 0 to 3 leaves
            // the angle at 0.
            if(isLandscape&&!thisLand){
                switch (rotation){
                    case 0:
                        amount=-90;
                        break;
                    case 1:
                        amount=-90;
                        if(!isFront){
                            amount=90;
                        }
                        break;
                    case 2:
                        amount=0;
                        break;
                    case 3:
                        amount=90;
                        if(!isFront){
                            amount=-90;
                        }
                        break;

                }
                bitmap=convertBitmap(backgroundBitmap,amount);
                // With the default 1280 x 720 capture, this crops to 720 x 1280.
                bitmap=clipBitmap(bitmap,mVideoHeight,mVideoWidth,0);
            }else if(isLandscape&&thisLand){
                switch (rotation){
                    case 0:
                        amount=0;
                        break;
                    case 1:
                        amount=0;
                        break;
                    case 2:
                        amount=0;
                        break;
                    case 3:
                        amount=180;
                        break;

                }
                bitmap=convertBitmap(backgroundBitmap,amount);
                // Landscape capture keeps the 1280 x 720 target by default; only rotation 3 turns
                // the bitmap, by 180 degrees.
                bitmap=clipBitmap(bitmap,mVideoWidth,mVideoHeight,0);
            } else if (!isLandscape&&thisLand){
                switch (rotation){
                    case 0:
                        amount=270;
                        if(isFront){
                            amount=90;
                        }
                        break;
                    case 1:
                        amount=180;
                        break;
                    case 2:
                        amount=270;
                        break;
                    case 3:
                        amount=180;
                        break;

                }
                bitmap=convertBitmap(backgroundBitmap,amount);
                bitmap=clipBitmap(bitmap,mVideoWidth,mVideoHeight,0);

            }else{
                bitmap= clipBitmap(backgroundBitmap, mVideoHeight, mVideoWidth, 0);
            }

            // A null from clipBitmap is passed on unchanged.
            mBeautifyProcessor.setBackgroundBitmap(bitmap);
        }
    }

    public Bitmap clipBitmap(Bitmap bitmap,int outputWidth, int outputHeight, int radius) {
        // Returns null for a null bitmap or a non-positive width. A bitmap already in the target
        // aspect, checked by cross-multiplying so no fractions arise, is returned as is without
        // scaling: 1440 x 2560 for 720 x 1280 gives 1440 * 1280 = 2560 * 720.
        if(bitmap==null||outputWidth<=0){
            Log.e("bitmap",(bitmap==null)+(bitmap==null ? "" : "bitmap.Width     "+bitmap.getWidth()+"bitmap.Height     "+bitmap.getHeight()));
            return null;
        }
        Log.e("bitmap","bitmap.Width     "+bitmap.getWidth()+"bitmap.Height     "+bitmap.getHeight()+"width   "+outputWidth+"height     "+outputHeight);
        if(bitmap.getWidth()*outputHeight==bitmap.getHeight()*outputWidth){

            Log.e("bitmap","true");
            return bitmap;
        }
        Bitmap output = Bitmap.createBitmap(outputWidth, outputHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        canvas.drawARGB(0, 0, 0, 0);

        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);

        // A white rectangle, rounded when radius is positive, is drawn first; SRC_IN then keeps
        // the bitmap only where that shape is. The callers here pass radius 0.
        if (radius <= 0) {
            Rect rect = new Rect(0, 0, outputWidth, outputHeight);
            canvas.drawRect(rect, paint);
        } else {
            RectF rectF = new RectF(0, 0, outputWidth, outputHeight);
            canvas.drawRoundRect(rectF, radius, radius, paint);
        }

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        Rect src = new Rect();
        // Centre crop to the target aspect. A 1920 x 1080 bitmap for 720 x 1280 is too wide, so
        // the source width becomes 1080 * 720 / 1280 = 607 and spans x 656 to 1263 at full height
        // before being scaled into the output.
        if (bitmap.getWidth()*outputHeight >= bitmap.getHeight()*outputWidth) {
            int inputMidWidth = bitmap.getHeight() * outputWidth / outputHeight;
            src.set((bitmap.getWidth() - inputMidWidth) / 2, 0, (bitmap.getWidth() + inputMidWidth) / 2, bitmap.getHeight());
        } else {
            int inputMidHeight = bitmap.getWidth() * outputHeight / outputWidth;
            src.set(0, (bitmap.getHeight() - inputMidHeight) / 2, bitmap.getWidth(), (bitmap.getHeight() + inputMidHeight) / 2);
        }
        Rect dst = new Rect(0,0,outputWidth,outputHeight);
        canvas.drawBitmap(bitmap, src, dst, paint);

        Log.e("bitmap","output.Width     "+output.getWidth()+"output.Height     "+output.getHeight()+"width   "+outputWidth+"height     "+outputHeight);

        return output;
    }
    /**
     * Returns a rotated copy built with filtering; for 90 or -90 degrees width and height swap, so
     * 1920 x 1080 becomes 1080 x 1920.
     */
    private Bitmap convertBitmap(Bitmap inBitmap,int amount) {

        int w=inBitmap.getWidth();
        int h=inBitmap.getHeight();

        Bitmap icon = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas();
        Matrix m = new Matrix();
        m.postRotate(amount);
        Bitmap bmp2= Bitmap.createBitmap(inBitmap, 0, 0, w, h, m, true);
        canvas.drawBitmap(bmp2, new Rect(0, 0, w, h), new Rect(0, 0, w, h), null);
        return bmp2;

    }

    /**
     * Receives raw camera frames from the onYuvByte handler set up in regSingleCamera; whether it
     * is set decides whether the camera returns frame data.
     */
    RtcCameraRawDataCallback rawDataCallback;
    public RtcCameraRawDataCallback getRawDataCallback() {
        return rawDataCallback;
    }

    /**
     * Takes effect on the open camera at once; a camera built later applies the same rule in
     * regSingleCamera.
     */
    public void setRawDataCallback(RtcCameraRawDataCallback rawDataCallback) {
        this.rawDataCallback = rawDataCallback;
        if (rawDataCallback != null && singleCamera != null) {
            singleCamera.setReturnData(true);
        } else if (singleCamera != null) {
            singleCamera.setReturnData(false);
        }
    }

    /**
     * Handed along with each raw frame so that the callback's processed bitmap is shown through
     * the beauty processor; it is ignored until a processor exists.
     */
    RtcCameraRawDataCallback.ProcessedDataCallbak processedDataCallbak = new RtcCameraRawDataCallback.ProcessedDataCallbak() {
        @Override
        public void onProcessedBitmapCallback(Bitmap bitmap) {
            if (mBeautifyProcessor != null)
                mBeautifyProcessor.setDisplayBitmap(bitmap);
        }

    };
    /**
     * Supplied through settextrure2dCallback. onTextureAfterDraw receives each texture the beauty
     * processor drew, and its result becomes the processor's own callback result; cameraRelease is
     * called when SingleCamera reports a release.
     */
    public interface Textrure2dCallback{
        int  onTextureAfterDraw(int text,int width,int height);
        void cameraRelease();
    }
}
