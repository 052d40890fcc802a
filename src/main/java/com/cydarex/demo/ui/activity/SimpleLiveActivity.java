/*
 * Shows a camera preview on a GL surface view and drives a live stream through LiveContext, with
 * buttons for start/stop, camera, flash, audio and beauty. onCreate wires the views and registers
 * LiveMsgHandler with ClientSdk. onResume checks permissions and then builds a new surface view,
 * whose surfaceCreated callback starts the camera, sizes the view and resumes the stream if it was
 * live. startLive starts a one-second timer; its events update the duration, send speed and
 * storage warning. The activity shares volatile flags (active, startCamera, liveOpen, cameraId)
 * between lifecycle callbacks, click handlers and timer-driven code, and onPause/onDestroy undo
 * this setup.
 */
package com.cydarex.demo.ui.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.cydarex.clientsdk.ClientSdk;
import com.cydarex.clientsdk.LiveContext;
import com.cydarex.clientsdk.QKGLSurfaceView;
import com.cydarex.clientsdk.opengl.QKGLSurfaceType;
import com.cydarex.clientsdk.utils.PublicUtils;
import com.cydarex.demo.R;
import com.cydarex.demo.eventbus.EventHelper;
import com.cydarex.demo.eventbus.CydarexEvent;
import com.cydarex.demo.ui.widget.PromptPopuWindow;
import com.cydarex.demo.utils.ConfigureManagerUtil;
import com.cydarex.demo.utils.PublicUtil;
import com.cydarex.demo.utils.RnToast;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import org.droidparts.activity.Activity;
import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.util.L;

/**
 * Acts as its own click listener for the control buttons, surface callback for the preview view
 * and accelerometer listener for motion-triggered focusing.
 */
public class SimpleLiveActivity extends Activity implements View.OnClickListener,
        SurfaceHolder.Callback, SensorEventListener {

    /**
     * Replaced by a new instance on every initSurfaceView call; the previous one is removed from
     * flPreview first.
     */
    QKGLSurfaceView qkglSurfaceView;
    SurfaceHolder surfaceHolder;
    private LiveContext liveContext;
    private DisplayMetrics dm;

    private FrameLayout flPreview;

    private SensorManager sensorManager;

    private float mLastX;
    private float mLastY;
    private float mLastZ;

    private long lastClickTime;
    private volatile long nBaseTime = 0;
    // 开始编码
    private volatile boolean initedEncoder = false;

    // 闪光灯状态
    private volatile boolean flashLamp = false;
    // 存储空间不足提示是否已显示
    public boolean isShow = false;
    private View rootView;
    // 提示弹窗
    protected PromptPopuWindow popuTip;
    /**
     * Holds the Timer that dismisses the prompt popup after 4 s; startTipTimer uses it for every
     * tip kind, not only focus.
     */
    private Timer focusTimer = null;

    // -------------------------------------------------------
    private volatile boolean active = true;
    // 前1后0
    private volatile int cameraId = 0;
    /**
     * True only after liveContext.startCamera succeeded in surfaceCreated. It is cleared in
     * onResume, onPause and switchCamera, and startLive and setAutoFocus refuse to act while it is
     * false.
     */
    private volatile boolean startCamera = false;

    // 直播
    private volatile boolean liveOpen = false;
    // 闪光灯状态
    private volatile boolean flashOpen = false;
    // 声音
    private volatile boolean audioOpen = true;
    // 美颜
    private volatile boolean beautyOpen = false;

    /**
     * 0 when ConfigureManagerUtil.getOrientation returns true, otherwise 1; passed straight to
     * liveContext.startCamera.
     */
    private int horizontal;

    private int videoSrcWidth;
    private int videoSrcHeight;

    /**
     * Read from the "rtmp_url" intent extra in onCreate, so it becomes null if the extra is
     * absent; only startLive(true) uses it.
     */
    private volatile String rtmpUrl = "";

    /**
     * startDisplayTimer cancels any previous instance before creating one, so at most one tick
     * source runs at a time.
     */
    private Timer displayTimer = null;

    /**
     * Receives SDK messages registered through ClientSdk.addMsgListener and dispatches on
     * msg.what. The activity is read from the weak reference once in the constructor and kept in
     * mActivity, which every case uses.
     */
    private static class LiveMsgHandler extends android.os.Handler {
        private WeakReference<SimpleLiveActivity> weakReference;
        private SimpleLiveActivity mActivity;

        private LiveMsgHandler(SimpleLiveActivity activity) {
            weakReference = new WeakReference<SimpleLiveActivity>(activity);
            mActivity = weakReference.get();
        }

        @Override
        public void handleMessage(Message msg) {
            // Codes without a case fall through and are ignored.
            switch (msg.what) {
                // 编码器初始化失败
                case 9999001:
                    L.w("EventType.ERROR_INIT_ENCODER");
                    RnToast.showToast(mActivity, "请尝试使用软编");
                    break;

                // 存储卡状态异常
                case 9999002:
                    L.w("EventType.ERROR_SDCARD_STATUS");
                    mActivity.showNoFreeSizeTip();
                    break;

                // 服务器连接失败
                case 9999003:
                    L.w("EventType.ERROR_SERVER_CONNECT");
                    break;
                // License验证失败
                case 9999005:
                    L.w("called");
                    RnToast.showToast(mActivity, "License验证失败");
                    // Finishing here runs onPause and onDestroy, which stop the camera and stream
                    // and unregister this handler.
                    mActivity.finish();
                    break;
                // 音量分贝
                case 9999011:
                    // The level arrives as a double under the "volume" key of the message data and
                    // is only logged.
                    Bundle bundle = msg.getData();
                    double volume = bundle.getDouble("volume");
                    L.v("收到的值--分贝：%s", volume);
                    break;
            }
        }
    }

    /**
     * Kept so onDestroy can unregister it from ClientSdk and drop its queue, including the delayed
     * beauty runnable that surfaceCreated posts to it.
     */
    private LiveMsgHandler liveMsgHandler;
    private ImageView ivLiveRedDot;
    private ImageView ivAudio;
    private ImageView ivStartLive;
    private ImageView ivBeauty;
    private ImageView ivFlash;
    private ImageView ivSwitchCamera;
    private TextView tvNetSpeed;
    private TextView tvNetSize;
    private TextView tvLiveTime;
    private RelativeLayout rlSpeed;

    /**
     * Only prepares views and the LiveContext here; the camera cannot open until a surface exists,
     * which onResume arranges.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_live);

        popuTip = new PromptPopuWindow(this);
        flPreview = (FrameLayout) findViewById(R.id.fl_surface_camera);

        ivLiveRedDot = (ImageView) findViewById(R.id.iv_vlive_red_dot);
        ivAudio = (ImageView) findViewById(R.id.iv_audio);
        ivBeauty = (ImageView) findViewById(R.id.iv_beauty);
        ivFlash = (ImageView) findViewById(R.id.iv_flash);
        ivSwitchCamera = (ImageView) findViewById(R.id.iv_switch_camera);
        ivStartLive = (ImageView) findViewById(R.id.iv_video);
        tvLiveTime = (TextView) findViewById(R.id.tv_vplay_timelong1);
        tvNetSize = (TextView) findViewById(R.id.tv_ver_NetDataSize);
        tvNetSpeed = (TextView) findViewById(R.id.tv_ver_NetSpeed);
        rlSpeed = (RelativeLayout) findViewById(R.id.rl_speed);

        ivAudio.setOnClickListener(this);
        ivFlash.setOnClickListener(this);
        ivSwitchCamera.setOnClickListener(this);
        ivBeauty.setOnClickListener(this);
        ivStartLive.setOnClickListener(this);

        rtmpUrl = getIntent().getStringExtra("rtmp_url");
        // Always starts on camera 0; the rear/front mapping is given by the comment on
        // startCamera's argument.
        cameraId = 0;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        L.i("liveContext.liveInit()");

        liveContext = new LiveContext();

        // The assignment inside the call keeps the instance in the field for the later
        // removeMsgListener.
        ClientSdk.addMsgListener(liveMsgHandler = new LiveMsgHandler(this));

        PublicUtils.full(this, true);

        sensorManager = ((SensorManager) getSystemService(SENSOR_SERVICE));

        dm = PublicUtils.getWindowWidth(this);
    }

    /**
     * Resetting active and startCamera lets the next surfaceCreated start the camera afresh.
     * Resetting autoFocusing lets motion trigger focusing again.
     */
    @Override
    protected void onResume() {
        L.i("called onResume");

        super.onResume();

        active = true;
        startCamera = false;
        autoFocusing = false;

        // Registered on every resume and unregistered in onPause, so motion events only arrive
        // while the activity is in the foreground.
        sensorManager.registerListener(this,sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_FASTEST);

        // On Marshmallow and later, camera and microphone must be granted at runtime before the
        // preview is built; older versions build it directly.
        if (PublicUtils.isMarshmallow()){
            checkPermission();
        }else {
            initSurfaceView();
        }

    }

    /**
     * Needs both permissions. If the system says a rationale should be shown, it only toasts and
     * makes no request. Otherwise it asks for both under request code 3007, and
     * onRequestPermissionsResult continues from there.
     */
    private void checkPermission() {
        String[] permiss = new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED){
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.CAMERA)
                    || ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.RECORD_AUDIO)){
                RnToast.showToast(this, "未获得打开摄像头权限,请选择手动授权");
            }else {
                ActivityCompat.requestPermissions(this,permiss,3007);
            }
        }else {
            initSurfaceView();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 3007){
            // Results are checked in the requested order, camera then audio; both must be granted
            // before the surface view is built.
            if (grantResults.length>0 && grantResults[0]== PackageManager.PERMISSION_GRANTED
                    && grantResults[1]== PackageManager.PERMISSION_GRANTED){
                initSurfaceView();
            }else {
                RnToast.showToast(this, "未获得打开摄像头权限,请选择手动授权");
            }
        }
    }

    /**
     * Stops camera and live encoding and removes the preview view, so onResume creates a fresh
     * view and a new surfaceCreated.
     */
    @Override
    public void onPause() {

        super.onPause();

        Log.d("live", "called pause");

        sensorManager.unregisterListener(this);


        active = false;
        startCamera = false;

        liveContext.stopLive();
        liveContext.stopCamera();
        // While streaming, the RTMP connection is left open. surfaceCreated later calls
        // startLive(false), which resumes encoding without calling startRtmp again.
        if (!liveOpen) {
            liveContext.stopRtmp();
        }

        if (qkglSurfaceView != null) {
            flPreview.removeView(qkglSurfaceView);
        }

        stopDisplayTimer();
    }

    @Override
    protected void onDestroy() {
        Log.d("live", "onDestroy");

        // The stop calls run before close, and the field is nulled so startLive sees liveContext
        // == null and returns.
        if (liveContext != null) {
            liveContext.stopRtmp();
            liveContext.stopLive();
            liveContext.stopCamera();
            liveContext.close();

            liveContext = null;
        }

        ClientSdk.stopSocketPush();

        ClientSdk.removeMsgListener(liveMsgHandler);
        // Clears pending messages and runnables such as the delayed beauty callback, so none runs
        // against a destroyed activity.
        liveMsgHandler.removeCallbacksAndMessages(null);

        stopTipTimer();
        popuTip.dismiss();

        super.onDestroy();
    }

    /**
     * 暂停直播
     */
    public void stopRtmp() {
        // Clearing liveOpen first makes further display ticks skip their updates and lets the back
        // key finish the activity.
        liveOpen = false;
        liveContext.stopLive();
        liveContext.stopRtmp();
        stopDisplayTimer();
    }

    /**
     * 设置底部按钮的图标
     */
    public void setCenterBtnImg() {
        // Called after startLive has set liveOpen, so the icon shows the stream state.
        if (liveOpen) {
            ivStartLive.setImageResource(R.drawable.live_video_on);
        } else {
            ivStartLive.setImageResource(R.drawable.live_video_off);
        }


    }


    @Override
    public void onClick(View v) {
        if (v == ivStartLive) {
            // Starting connects to rtmpUrl. Stopping ends the stream and closes the screen; there
            // is no way back to preview-only here.
            if (!liveOpen) {
                startLive(true);
            } else {
                stopRtmp();
                finish();
            }
        } else if (v == ivSwitchCamera) {
            // checkTimes allows one switch per 3 s of elapsed real time.
            if (!checkTimes()) {
                RnToast.showToast(this, "您切换的太快了~");
                return;
            }
            // Any value other than 1 is treated as camera 0, so the toggle always targets the
            // other id.
            if (cameraId == 1) {// 当前是前置,切换到后置
                switchCamera(0);
            } else {
                switchCamera(1);
            }
        } else if (v == ivFlash) {
            switchFlash();
        }

        else if (v == ivAudio) {
            switchAudio();
        }

        else if (v == ivBeauty) {
            switchBeauty();
        }
    }

    /**
     * This is how the camera is (re)started after resume, permission grant and camera switch.
     * Adding the new view to flPreview eventually creates its surface, and the registered callback
     * then calls surfaceCreated.
     */
    public void initSurfaceView() {
        L.i("called initSurfaceView");
        if (qkglSurfaceView != null) {
            flPreview.removeView(qkglSurfaceView);
        }

        qkglSurfaceView = new QKGLSurfaceView(this);
        surfaceHolder = qkglSurfaceView.getHolder();
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceHolder.addCallback(this);

        flPreview.addView(qkglSurfaceView);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        L.i("begin");

        // A surface created after onPause must not reopen the camera.
        if (!this.active) {
            L.i("active is false, return");
            return;
        }

        // Guards against starting the camera twice for the same session.
        if (this.startCamera) {
            return;

        }

        if (ConfigureManagerUtil.getOrientation(SimpleLiveActivity.this)) {
            this.horizontal = 0;
        } else {
            this.horizontal = 1;
        }

        int videoFormat = ConfigureManagerUtil.getVideoCameraSize(SimpleLiveActivity.this);

        int videoBit = ConfigureManagerUtil.getVideoBitRate(SimpleLiveActivity.this);
        int videoFrameRate = ConfigureManagerUtil.getVideoFrameRate(SimpleLiveActivity.this);
        // 是否开启视频防抖处理
        boolean isDuck = ConfigureManagerUtil.getVideoStabilization(SimpleLiveActivity.this);

        // On failure startCamera stays false, so startLive later toasts instead of streaming and
        // setAutoFocus does nothing.
        this.startCamera = this.liveContext.startCamera(qkglSurfaceView, videoFormat, videoBit, videoFrameRate,
                cameraId, // 0表示后置 1表示前置
                this.horizontal, isDuck);

        if (!this.startCamera) {
            L.e("init live1 encoder failed");
            return;
        }

        L.i("init live1 encoder succ");

        // Posted on a Handler bound to the main thread; the first focus runs 500 ms after the
        // camera has started.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                setAutoFocus(true);
            }
        }, 500);

         // liveOpen still true means the stream was running before the surface was rebuilt (resume
         // or camera switch), so encoding restarts without reconnecting.
         boolean preview = liveOpen;
        if (preview) {
            startLive(false);
        }

        // Scales the view to cover the whole window at the video aspect ratio, centered, so any
        // overflow is cropped. Example: window 1080x2340 (0.4615) and video 720x1280 (0.5625) give
        // windowRatio < videoRatio, so width = (int)(2340*0.5625) = 1316 and height = 2340. When
        // the ratios are equal, both formulas return the window size.
        Pair<Integer, Integer> resolution = PublicUtils.getNoVirtualSize(SimpleLiveActivity.this);
        int windowWidth = resolution.first;
        int windowHeight = resolution.second;
        float windowRatio = (float) windowWidth / (float) windowHeight;

        int videoWidth = liveContext.getMediaInfo().videoDstWidth;
        int videoHeight = liveContext.getMediaInfo().videoDstHeight;

        float videoRatio = (float) videoWidth / (float) videoHeight;
        int width = (windowRatio > videoRatio ? windowWidth : (int) (windowHeight * videoRatio));
        int height = (windowRatio < videoRatio ? windowHeight : (int) (windowWidth / videoRatio));

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height, Gravity.CENTER);
        qkglSurfaceView.setLayoutParams(lp);

        // The surface buffer stays at the encoder's output size, whatever size the view is laid
        // out at.
        qkglSurfaceView.getHolder().setFixedSize(videoWidth, videoHeight);

        L.i("windowWidth=%d,windowHeight=%d,videoWidth=%d,videoHeight=%d,lp.width=%d,lp.height=%d", windowWidth,
                windowHeight, videoWidth, videoHeight, lp.width, lp.height);


        // The new surface view starts without the previous filter, so the current beautyOpen state
        // is reapplied one second later on liveMsgHandler.
        liveMsgHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (beautyOpen) {
                    beautyOpen = true;
                    beauty(true);
                    ivBeauty.setImageResource(R.drawable.live_beauty_on);
                } else {
                    beautyOpen = false;
                    beauty(false);
                    ivBeauty.setImageResource(R.drawable.live_beauty_off);
                }
            }
        }, 1000);



        L.i("surfaceCreated end");
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        L.d("called, width=%d, height=%d", width, height);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    /**
     * 开始直播
     *
     * @param enableSocket 是否连接推流地址
     */
    public void startLive(boolean enableSocket) {
        L.i("called startLive");
        if (liveContext == null) {
            L.e("liveContext == null");
            return;
        }

        // startCamera is only true after surfaceCreated succeeded, so this also rejects calls made
        // before the surface exists.
        if (!startCamera) {
            RnToast.showToast(SimpleLiveActivity.this, "摄像头打开失败，请检查摄像头权限");
            return;
        }

        // Set before anything else so onPause keeps the RTMP connection and surfaceCreated resumes
        // the stream.
        liveOpen = true;

        if (enableSocket) {
            liveContext.startRtmp(rtmpUrl, 3000);
        }

        boolean isRecord = ConfigureManagerUtil.getRecordingFlag(SimpleLiveActivity.this);
        // Stored for onDisplayLiveTime, which only checks free storage when recording is on.
        recordFlag = isRecord;

        Log.d("isRecord", isRecord + "");

        // Passes the current audio flag, so a muted stream restarts muted after a surface rebuild.
        liveContext.startLive(audioOpen, isRecord, ConfigureManagerUtil.getSdCardPath(SimpleLiveActivity.this),
                "qukantool/record");
        rlSpeed.setVisibility(View.VISIBLE);
        setCenterBtnImg();

        // displayTimeLong is not reset here, so after a surface rebuild the shown duration
        // continues from where it was.
        startTimer();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // While a focus is pending, motion is ignored.
        if (autoFocusing) {
            return;
        }
        float x = event.values[SensorManager.DATA_X];
        float y = event.values[SensorManager.DATA_Y];
        float z = event.values[SensorManager.DATA_Z];
        // The first event only seeds the baseline, so it never triggers focusing.
        if (!mInitialized) {
            mLastX = x;
            mLastY = y;
            mLastZ = z;
            mInitialized = true;
        }
        float deltaX = Math.abs(mLastX - x);
        float deltaY = Math.abs(mLastY - y);
        float deltaZ = Math.abs(mLastZ - z);
        // A change above 0.5 on any axis triggers a focus. The baseline moves only when that
        // happens, so slow drift adds up until it passes the threshold; for example, a baseline of
        // x=0.1 followed by x=0.7 gives 0.6.
        if (deltaX > 0.5 || deltaY > 0.5 || deltaZ > 0.5) {
            autoFocusing = true;
            setAutoFocus(true);
            mLastX = x;
            mLastY = y;
            mLastZ = z;
        }
    }
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    // 传感器
    private boolean mInitialized = false;

    private boolean autoFocusing = false;

    /**
     * Clearing autoFocusing when the camera reports completion lets the sensor trigger the next
     * focus.
     */
    private Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {

        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            autoFocusing = false;

        }
    };

    /**
     * Any earlier focus is cancelled, then auto focus mode is set and a focus is started with the
     * completion callback. Every path that starts no callback-backed focus clears autoFocusing, so
     * sensor triggering is not blocked. All callers in this class pass true.
     */
    public void setAutoFocus(boolean continuous) {
        if (startCamera) {
            Camera camera = this.liveContext.getCamera();
            if (camera == null) {
                autoFocusing = false;
                return;
            }
            try {
                camera.cancelAutoFocus();
                if (continuous) {
                    Camera.Parameters parameters = camera.getParameters();
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                    camera.setParameters(parameters);
                    camera.autoFocus(autoFocusCallback);
                } else {
                    camera.autoFocus(null);
                }
            } catch (Exception ex) {
                Log.w("live", "autoFocus failed", ex);
                autoFocusing = false;
            }
        } else {
            autoFocusing = false;
        }
    }

    /**
     * Accepts a click only if more than 3000 ms passed since the last accepted one. Example: last
     * 10000, now 12500 gives false and keeps 10000; now 13001 gives true and stores 13001.
     */
    private boolean checkTimes() {

        long currentTime = SystemClock.elapsedRealtime();
        L.d("currentTime: " + currentTime + " lastClickTime :" + lastClickTime);

        if ((currentTime - lastClickTime) > 3000) {

            lastClickTime = currentTime;
            return true;
        } else {

            return false;
        }

    }

    // 开始显示计时
    public void startTimer() {
        startDisplayTimer();
        // Shows the current count at once, since the first tick comes one second later.
        setTimeLongText(PublicUtils.getTimerStr(displayTimeLong, ":"));
    }

    public void setTimeLongText(String timeStr) {
        tvLiveTime.setText(timeStr);
    }

    private void startDisplayTimer() {
        stopDisplayTimer();

        displayTimer = new Timer();

        // Fires on the Timer's own thread, first after 1 s and then every 1 s; onDisplayLiveTime
        // handles each event.
        displayTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                EventHelper.sendNotify(EVT_DISPLAY_LIVE_TIME);
            }
        }, 1000, 1000);
    }

    /**
     * Safe to call repeatedly; a null timer is a no-op.
     */
    public void stopDisplayTimer() {
        if (displayTimer != null) {
            displayTimer.cancel();
            displayTimer = null;
        }
    }

    /**
     * The new id is stored before the view is rebuilt, because surfaceCreated reads cameraId to
     * open the camera. Stopping encoding and the camera here, but not RTMP, lets surfaceCreated
     * resume the stream on the new camera.
     */
    public void switchCamera(int cameraId) {
        if (!LiveContext.switchCameraSupport()) {
            RnToast.showToast(this, "只有一个摄像头,不能切换");
            return;
        }
        if (this.cameraId == cameraId) {
            RnToast.showToast(this, "相同的摄像机,无需切换");
            return;
        }
        this.cameraId = cameraId;

        if (cameraId == 1) {
            // 切换到前置时关闭灯
            if (flashOpen) {
                // The flash is turned off before switching, because switchFlash refuses to turn it
                // on for camera 1.
                switchFlash();
            }

            showTip("camera", false);
        } else {
            showTip("camera", true);
        }

        liveContext.stopLive();
        liveContext.stopCamera();

        this.startCamera = false;

        initSurfaceView();
    }

    /**
     * Toggles flashOpen, the SDK flash and the icon together; turning on is refused while camera 1
     * is active.
     */
    public void switchFlash() {
        if (!this.flashOpen) {// 现在是关闭状态,要打开
            if (cameraId == 1) {
                RnToast.showToast(this, "前置摄像头不能开启闪光灯");
                return;
            }

            liveContext.switchFlash(true);
            this.flashOpen = true;
            ivFlash.setImageResource(R.drawable.qk_flash1);

            showTip("flash", true);
        } else {

            liveContext.switchFlash(false);
            this.flashOpen = false;
            ivFlash.setImageResource(R.drawable.qk_flash2);

            showTip("flash", false);
        }
    }

    /**
     * Toggles audioOpen with the SDK setting and icon; startLive also reads audioOpen.
     */
    private void switchAudio() {
        if (audioOpen) {
            audioOpen = false;

            liveContext.switchAudio(false);
            ivAudio.setImageResource(R.drawable.qk_audio2);

            showTip("voice", false);
        } else {
            audioOpen = true;
            liveContext.switchAudio(true);
            ivAudio.setImageResource(R.drawable.qk_audio1);

            showTip("voice", true);
        }
    }



    /**
     * Toggles beautyOpen with the filter and icon; surfaceCreated reapplies the same state to a
     * rebuilt view.
     */
    public void switchBeauty() {
        if (beautyOpen) {

            beautyOpen = false;
            beauty(false);
            ivBeauty.setImageResource(R.drawable.live_beauty_off);

        } else {

            beautyOpen = true;
            beauty(true);
            ivBeauty.setImageResource(R.drawable.live_beauty_on);

        }
    }

    /**
     * Requires qkglSurfaceView to exist, so it must run after initSurfaceView.
     */
    public void beauty(boolean open) {
        if (open) {

            qkglSurfaceView.switchFilter(QKGLSurfaceType.BEAUTY);
        } else {
            qkglSurfaceView.switchFilter(QKGLSurfaceType.NONE);
        }
    }

    /**
     * Maps the item name and state to a popup tip number; an unknown name leaves the previous tip
     * text. Each call restarts the 4 s auto-dismiss.
     */
    protected void showTip(String itemName, boolean isOpen) {
        stopTipTimer();
        if (itemName.equals("flash")) {
            if (isOpen) {
                popuTip.setTip(3);
            } else {
                popuTip.setTip(4);
            }
        } else if (itemName.equals("focus")) {
            if (isOpen) {
                popuTip.setTip(1);
            } else {
                popuTip.setTip(2);
            }
        } else if (itemName.equals("voice")) {
            if (isOpen) {
                popuTip.setTip(6);
            } else {
                popuTip.setTip(5);
            }
        } else if (itemName.equals("camera")) {
            if (isOpen) {
                popuTip.setTip(7);
            } else {
                popuTip.setTip(8);
            }
        }
        popuTip.showAtLocation(ivAudio, Gravity.CENTER | Gravity.BOTTOM, 0, 250);
        startTipTimer();
    }

    private void startTipTimer() {
        stopTipTimer();

        focusTimer = new Timer();
        focusTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The popup must be dismissed on the UI thread, not the Timer thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        popuTip.dismiss();
                    }
                });
            }
        }, 4000);
    }

    private void stopTipTimer() {
        if (focusTimer != null) {
            focusTimer.cancel();
            focusTimer = null;
        }

    }

    // ==================================== EventBus部分 start
    // ====================================
    public static final String EVT_DISPLAY_LIVE_TIME = "TopFragment.DISPLAY_LIVE_TIME";
    private boolean recordFlag;
    /**
     * Seconds of streaming, counted by display ticks while liveOpen.
     */
    private volatile int displayTimeLong = 0;
    public static final String NO_FREE_SIZE_RECORD = "NO_FREE_SIZE_RECORD";

    /**
     * Each tick while live adds a second, updates the duration text and blinks the red dot, which
     * is visible on even seconds. Every 10 s, with recording on and no warning shown yet, it
     * estimates the minutes left and warns once at or below 120. Send size is divided by 1024
     * twice, so 3145728 shows as 3.00 MB.
     */
    @ReceiveEvents(name = EVT_DISPLAY_LIVE_TIME)
    private void onDisplayLiveTime(String data) {
        if (liveOpen) {
            // 直播显示时长
            displayTimeLong++;

            setTimeLongText(PublicUtils.getTimerStr(displayTimeLong, ":"));

            if (displayTimeLong % 2 == 0) {
                ivLiveRedDot.setVisibility(View.VISIBLE);
            } else {
                ivLiveRedDot.setVisibility(View.INVISIBLE);
            }
            L.d("displayTimeLong=%s,recordFlag=%s,isShow=%s", displayTimeLong, recordFlag, isShow);
            if (recordFlag && displayTimeLong % 10 == 0 && !isShow) {
                int freeTime = getFreeTime();
                L.d("freeTime=%s", freeTime + "分");
                if (freeTime <= 120) {
                    EventHelper.sendMessage(NO_FREE_SIZE_RECORD, freeTime + "");
                    isShow = true;
                }
            }
            double speed =  ClientSdk.getCurrDataSendSpeed()/1024.0;
            tvNetSpeed.setText(String.format("%.2f kbps",speed));
            double bytes = ClientSdk.getTotalDataSendSize()/1024.0/1024.0;
            tvNetSize.setText(String.format("%.2f MB",bytes));
        }

        // 每秒检查一下摄像头状态
        checkCameraSwitch();
    }

    @ReceiveEvents(name = NO_FREE_SIZE_RECORD)
    private void showNoFreeSize(String evt, Object evtData) {
        CydarexEvent evt1 = (CydarexEvent) evtData;

        evt1.getResult();
        L.d("RightFragment.NO_FREE_SIZE_RECORD");
        // Toasts only while isShow is still false.
        if (!isShow) {
            RnToast.showToast(this, "存储空间不足");
        }
    }

    // 存储空间不足
    public void showNoFreeSizeTip() {
        // Called from LiveMsgHandler and suppressed once the warning has been flagged.
        if (!isShow) {
            RnToast.showToast(this, "存储空间不足");
        }
    }

    /**
     * 剩余时间
     */
    public int getFreeTime() {
        // Estimates MB per minute with integer division before the float step. Example: bitRate
        // 800 gives (900/8)=112, *60 = 6720, /1024 = 6.5625 MB per minute; with 1000 MB free that
        // is rint(152.38) = 152 minutes. Zero free space gives 0 minutes.
        int bitRate = ConfigureManagerUtil.getVideoBitRate(this);// kbps
        int size = 100;// 100kb
        float videoByMinute = (bitRate + size) / 8 * 60 / 1024.0f;
        long freeSize = getFreeSize();
        return (int) Math.rint(freeSize / videoByMinute);
    }

    /**
     * 剩余空间
     */
    public long getFreeSize() {
        long freeSize = PublicUtil.getSDFreeSize(ConfigureManagerUtil.getSdCardPath(this));
        // Keeps 400 MB in reserve and clamps the result at 0, so a nearly full card reads as no
        // space.
        freeSize -= 400;// MB
        L.d("freeTime--size=%s", freeSize + "M");
        if (freeSize <= 0) {
            return 0;
        }

        return freeSize;
    }

    // ==================================== EventBus部分 end
    // ====================================

    private volatile int clickWaitCounter = 0;

    // 每秒检查一下摄像头状态
    private void checkCameraSwitch() {
        // Once nonzero, the counter grows by one per tick and goes back to 0 once its value before
        // the increment exceeds 3, that is after the tick that sees 4.
        if (clickWaitCounter == 0) {// 没有点击不需要处理
            return;
        }
        L.d("clickWaitCounter=%d", clickWaitCounter);
        if (clickWaitCounter++ > 3) {// 等待切换结束，超时后重置

            clickWaitCounter = 0;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        L.d("onKeyDown() : keyCode=" + keyCode);
        // Back closes the screen only when not live; back and menu are both consumed, so the
        // default handling never runs for them.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (!liveOpen) {
                    finish();
                } else {
                    RnToast.showToast(this, "正在直播中");
                }
                return true;
            case KeyEvent.KEYCODE_MENU:
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

}
