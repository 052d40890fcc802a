/*
 * Runs a live camera broadcast screen: it opens the camera through LiveContext on a
 * QKGLSurfaceView, can push the stream to an RTMP URL taken from the launching intent, and
 * composites caption and picture views placed by the user into an overlay bitmap. Control flows
 * from onResume, which checks permissions, to initSurfaceView, whose surfaceCreated callback
 * starts the camera, sizes the preview and restarts the push when a broadcast was already open;
 * onPause tears the camera and encoder down and onDestroy closes LiveContext. Volatile flags such
 * as active, startCamera and liveOpen are shared between these lifecycle callbacks,
 * accelerometer-driven autofocus and the public getters and setters. Overlay views are staged in a
 * temporary layout, moved into rlCgViewLayout on publish and rendered through LiveHelper. SDK
 * messages arrive on LiveMsgHandler and event-bus events on the @ReceiveEvents methods.
 */
package com.cydarex.demo.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.opengl.EGLContext;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.qk.base.util.SPUtils;
import com.cydarex.clientsdk.ClientSdk;
import com.cydarex.clientsdk.LiveContext;
import com.cydarex.clientsdk.QKGLSurfaceView;
import com.cydarex.clientsdk.dual.EGLListener;
import com.cydarex.clientsdk.dual.QkTakePhotoCallback;
import com.cydarex.clientsdk.opengl.QKGLSurfaceType;
import com.cydarex.clientsdk.utils.PublicUtils;
import com.cydarex.demo.R;
import com.cydarex.demo.eventbus.EventHelper;
import com.cydarex.demo.eventbus.CydarexEvent;
import com.cydarex.demo.ui.custom.CGPicMarkView;
import com.cydarex.demo.ui.custom.CGTextViewCustom;
import com.cydarex.demo.ui.custom.StickerTextView;
import com.cydarex.demo.ui.fragment.BottomFragment;
import com.cydarex.demo.ui.fragment.CGAddTextFragment;
import com.cydarex.demo.ui.fragment.CGPicAlphaFragment;
import com.cydarex.demo.ui.fragment.CGPictureFragment;
import com.cydarex.demo.ui.fragment.CGtextEditFragment;
import com.cydarex.demo.ui.fragment.FreeRecordSizeFragment;
import com.cydarex.demo.ui.fragment.LiveHelper;
import com.cydarex.demo.ui.fragment.RightFragment;
import com.cydarex.demo.ui.fragment.SwitchPicFragment;
import com.cydarex.demo.ui.widget.FocusImageView;
import com.cydarex.demo.utils.ConfigureManagerUtil;
import com.cydarex.demo.utils.RnToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.util.L;

/**
 * Acts as its own surface callback, focus-gesture handler, accelerometer listener and EGL
 * listener, so every camera-related callback lands on this one instance and its shared flags.
 */
public class LiveActivity extends BaseActivity implements SurfaceHolder.Callback, FocusImageView.FocusMode, SensorEventListener, EGLListener {

    private SensorManager sensorManager;

    private LiveMsgHandler liveMsgHandler;
    private DisplayMetrics dm;

    private static final String TAG = "LiveActivity";

    private volatile long nBaseTime = 0;
    private volatile boolean initedEncoder = false;
    private volatile boolean flashLamp = false;
    private volatile boolean manulFocus = false;

    /**
     * Cleared in onPause and set again in onResume; surfaceCreated and ZoomOut return early while
     * it is false, so a surface created while paused does not open the camera.
     */
    private volatile boolean active = true;
    /**
     * Passed to LiveContext.startCamera when the surface is created, so a new value only takes
     * effect at the next surfaceCreated.
     */
    private volatile int cameraId = 0;
    /**
     * Holds the result of the last LiveContext.startCamera call and is reset in onResume and
     * onPause; focus, zoom and startLive all check it before touching the camera.
     */
    private volatile boolean startCamera = false;
    /**
     * Set by startLive and cleared only by stopRtmp. It survives onPause, which keeps onPause from
     * stopping RTMP and makes the next surfaceCreated call startLive(false); it also blocks the
     * back key.
     */
    private volatile boolean liveOpen = false;
    /**
     * When true, startLive decodes picPath at the video size and hands the bitmap to LiveContext
     * as a picture overlay.
     */
    private volatile boolean switchPicOpen = false;
    //图片的path
    private volatile String picPath;

    private volatile boolean flashOpen = false;
    private volatile boolean audioOpen = true;
    /**
     * Read one second after the surface is created to decide whether bottomFragment opens or
     * closes the beauty filter.
     */
    private volatile boolean beautyOpen = false;
    /**
     * When true, accelerometer movement triggers refocusing and manual taps are ignored; when
     * false, only manualFocus taps reach the camera.
     */
    private volatile boolean autoFocus = true;
    /**
     * Overwritten in onPostCreate with the intent extra, so this default only survives if that
     * extra lookup is skipped.
     */
    private volatile String rtmpUrl = "";

    /**
     * UI
     */
    private View rootView;
    private FrameLayout flPreview;
    private RelativeLayout rlCgViewLayout;
    private FocusImageView ivFocusMode;
    private ImageView ivCgPublish;
    private TextView tvHeartBeat;
    private Button btTest1;
    private BottomFragment bottomFragment;
    private RightFragment rightFragment;
    private FreeRecordSizeFragment fmNoRecordSize;

    private FragmentManager manager;
    private SwitchPicFragment fmSwitchPic;
    private CGAddTextFragment fmLiveCgText;//编辑台标
    private CGPictureFragment fmPic;//编辑图片
    private CGPicAlphaFragment fmPicAlpha;//编辑图片透明度
    private CGtextEditFragment fmLiveCgTextEdit;

    /**
     * Index values accepted by showCGTextStyle; each selects the single edit panel to show, and
     * any other value shows none.
     */
    public static int FM_LIVE_CG_TEXT_TAG = 1;//编辑台标
    public static int FM_PIC_TAG = 2;//编辑直播背景图
    public static int FM_PIC_ALPHA_TAG = 3;//编辑图片透明度
    public static int FM_EDIT_TEXT = 4;

    private RelativeLayout rlCgLayoutAll;//最大的Rl布局,捕获Touch事件,用于关闭底部菜单
    private RelativeLayout rlCgTempLayout;//临时字幕layout
    /**
     * Filled in surfaceCreated from LiveContext's media info and used by startLive as the decode
     * target for the switch picture, so they stay 0 until the camera has started once.
     */
    private int videoSrcWidth;
    private int videoSrcHeight;
    /**
     * 1 when the configured orientation flag is false, otherwise 0, exactly as passed to
     * startCamera.
     */
    private int horizontal;


    QKGLSurfaceView qkglSurfaceView;
    SurfaceHolder surfaceHolder;
    private LiveContext liveContext;

    /**
     * Request code sent by checkPermission and matched in onRequestPermissionsResult.
     */
    public static final int CAMERA_PERMISSION = 3007;

    @Override
    public void onPreInject() {
        // The root view is inflated by hand and kept in a field so getRootView can return the same
        // instance that was set as content.
        this.rootView = getLayoutInflater().inflate(R.layout.activity_live, null);
        setContentView(rootView);
    }

    /**
     * Looks up views and fragments, reads the RTMP URL, creates LiveContext and registers the SDK
     * message handler. The camera is not opened here; that waits for onResume and the surface
     * callback.
     */
    @SuppressLint({"ClickableViewAccessibility", "ServiceCast"})
    @Override
    protected void onPostCreate() {

        this.manager = this.getFragmentManager();
        this.flPreview = this.findViewById(R.id.fl_surface_camera);
        this.rlCgViewLayout = this.findViewById(R.id.rl_cg_view_layout);
        this.rlCgLayoutAll = this.findViewById(R.id.rl_cg_layout_all);
        this.rlCgTempLayout = this.findViewById(R.id.rl_cg_temp_layout);
        this.tvHeartBeat = this.findViewById(R.id.tv_heartBeat);
        this.btTest1 = this.findViewById(R.id.bt_test);
        this.btTest1.setOnClickListener(this);
        this.ivFocusMode = this.findViewById(R.id.iv_focus_mode);
        //发布字幕按钮
        this.ivCgPublish = this.findViewById(R.id.iv_cg_publish);
        this.ivCgPublish.setOnClickListener(this);

        this.bottomFragment = (BottomFragment) manager.findFragmentById(R.id.fm_live_bottombar);
        this.fmLiveCgText = (CGAddTextFragment) manager.findFragmentById(R.id.fm_live_cg_text);
        this.fmPic = (CGPictureFragment) manager.findFragmentById(R.id.fm_live_cg_pic);
        this.fmPicAlpha = (CGPicAlphaFragment) manager.findFragmentById(R.id.fm_live_cg_pic_alpha);
        this.fmLiveCgTextEdit = (CGtextEditFragment) manager.findFragmentById(R.id.fm_live_cg_text_edit);
        this.fmSwitchPic = (SwitchPicFragment) manager.findFragmentById(R.id.fm_switch_pic);
        this.rightFragment = (RightFragment) manager.findFragmentById(R.id.fm_live_rightbar);
        this.fmNoRecordSize = (FreeRecordSizeFragment) manager.findFragmentById(R.id.fm_no_record_size);

        L.i("called onPostCreate");

        // May be null when the intent lacks the extra; the value is passed unchanged to startRtmp
        // later.
        this.rtmpUrl = getIntent().getStringExtra("rtmp_url");
        this.cameraId = 0;

        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        L.i("liveContext.liveInit()");

        // Created here but only bound to a GL context later, when the surface view reports one
        // through onInitEgl.
        this.liveContext = new LiveContext();

        //监听socket消息
        this.liveMsgHandler = new LiveMsgHandler();
        // Paired with removeMsgListener in onDestroy; until then SDK messages are delivered to
        // LiveMsgHandler.handleMessage.
        ClientSdk.addMsgListener(this.liveMsgHandler);

        PublicUtils.full(this, true);
        this.sensorManager = (SensorManager) this.getSystemService(SENSOR_SERVICE);
        this.dm = PublicUtils.getWindowWidth(this);

        // The activity starts with every edit panel hidden.
        hideCGPanel();//隐藏操作栏

        //捕获触摸事件,关闭底部操作栏,会给 视频和字幕都受影响!!!
        this.rlCgLayoutAll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    hideCGPanel();//隐藏底部操作栏-编辑面板
                }
                // Returning false leaves the touch unconsumed, so the preview and the overlay
                // views underneath still receive it after the panels close.
                return false;
            }
        });
        // Resets LiveHelper's shared singleton state so overlays from an earlier screen do not
        // carry over.
        LiveHelper.getInstance().clear();
    }

    private void setShowLogo() {
        // The overlay is cleared first; with no published views it stays empty, otherwise it is
        // rebuilt from rlCgViewLayout.
        LiveHelper.getInstance().clearBmpLogo();
        if (this.rlCgViewLayout.getChildCount() > 0) {
            hideCGPanel();//隐藏操作栏
            drawCGBylayout(rlCgViewLayout);//合成图片,并把边框去掉,某个字幕不能编辑
        }
    }

    @Override
    protected void onStart() {
        L.i("called onStart");
        super.onStart();
    }

    private void checkPermission() {
        // Camera and microphone are both required. If the system asks for a rationale for either
        // one, only a toast is shown and nothing is requested, so the surface is not built until
        // access is granted by other means.
        int ret2 = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int ret3 = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
        if (ret2 == PackageManager.PERMISSION_GRANTED && ret3 == PackageManager.PERMISSION_GRANTED) {
            initSurfaceView();
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA) ||
                ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {
            RnToast.showToast(this, "未获得打开摄像头权限,请选择手动授权");
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, CAMERA_PERMISSION);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the CAMERA_PERMISSION request is handled; the surface is built when the first two
        // results, camera then microphone in the order requested, are both granted.
        switch (requestCode) {
            case CAMERA_PERMISSION:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    initSurfaceView();
                } else {
                    RnToast.showToast(this, "未获得打开摄像头权限,请选择手动授权");
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        L.i("called onResume");
        super.onResume();

        // Each resume starts from a clean camera state: startCamera is reset so the coming
        // surfaceCreated opens the camera again, and no focus is treated as in progress.
        active = true;
        startCamera = false;
        autoFocusing = false;
        this.ivFocusMode.setManulFocus(false);
        this.ivFocusMode.setFocusMode(this);
        setFragmentVisible(false, fmNoRecordSize);

        // The fastest accelerometer rate feeds onSensorChanged for motion-triggered autofocus; the
        // listener is removed in onPause.
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_FASTEST);

        //判断并请求相关的授权
        if (PublicUtils.isMarshmallow()) {
            // On Marshmallow and later the runtime permissions are checked first; older versions
            // build the surface directly.
            checkPermission();
        } else {
            initSurfaceView();
        }

    }


    @SuppressLint("InvalidWakeLockTag")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * These accessors expose the activity's views, fragments and state flags to other classes;
     * each returns the field's current value without side effects.
     */
    public RelativeLayout getRlCgViewLayout() {
        return rlCgViewLayout;
    }

    public RelativeLayout getRlCgLayoutAll() {
        return rlCgLayoutAll;
    }

    public RelativeLayout getRlCgTempLayout() {
        return rlCgTempLayout;
    }

    public FocusImageView getIvFocusMode() {
        return ivFocusMode;
    }

    public BottomFragment getBottomFragment() {
        return bottomFragment;
    }

    public RightFragment getRightFragment() {
        return rightFragment;
    }

    public FreeRecordSizeFragment getFmNoRecordSize() {
        return fmNoRecordSize;
    }

    public long getNBaseTime() {
        return nBaseTime;
    }

    public boolean isInitedEncoder() {
        return initedEncoder;
    }

    public boolean isFlashLamp() {
        return flashLamp;
    }

    public boolean isManulFocus() {
        return manulFocus;
    }

    public View getRootView() {
        return rootView;
    }

    public LiveContext getLiveContext() {
        return liveContext;
    }

    public boolean isActive() {
        return active;
    }

    public int getCameraId() {
        return cameraId;
    }

    public boolean isStartCamera() {
        return startCamera;
    }

    public boolean isLiveOpen() {
        return liveOpen;
    }

    public boolean isSwitchPicOpen() {
        return switchPicOpen;
    }

    public String getPicPath() {
        return picPath;
    }

    public boolean isFlashOpen() {
        return flashOpen;
    }

    public boolean isAudioOpen() {
        return audioOpen;
    }

    public boolean isBeautyOpen() {
        return beautyOpen;
    }

    public boolean isAutoFocus() {
        return autoFocus;
    }

    public String getRtmpUrl() {
        return rtmpUrl;
    }

    public int getHorizontal() {
        return horizontal;
    }

    /**
     * setter getter
     */
    public void setFlashLamp(boolean flashLamp) {
        this.flashLamp = flashLamp;
    }

    public void setManulFocus(boolean manulFocus) {
        this.manulFocus = manulFocus;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setCameraId(int cameraId) {
        this.cameraId = cameraId;
    }

    public void setStartCamera(boolean startCamera) {
        this.startCamera = startCamera;
    }

    public void setLiveOpen(boolean liveOpen) {
        this.liveOpen = liveOpen;
    }

    public void setSwitchPicOpen(boolean switchPicOpen) {
        this.switchPicOpen = switchPicOpen;
    }


    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }


    public void setFlashOpen(boolean flashOpen) {
        this.flashOpen = flashOpen;
    }


    public void setAudioOpen(boolean audioOpen) {
        this.audioOpen = audioOpen;
    }


    public void setBeautyOpen(boolean beautyOpen) {
        this.beautyOpen = beautyOpen;
    }


    public void setRtmpUrl(String rtmpUrl) {
        this.rtmpUrl = rtmpUrl;
    }


    /**
     * 处理 EGLContext
     *
     * @param eglc eglc
     */
    @Override
    public void onInitEgl(EGLContext eglc) {
        // Called by qkglSurfaceView through addEglListener in initSurfaceView; LiveContext needs
        // this context before it can share the GL surface for encoding.
        this.liveContext.bindEGLContext(eglc);
    }

    /**
     * 创建 SurfaceView
     */
    public void initSurfaceView() {
        // Any earlier surface view is released and detached first, so flPreview holds only one
        // preview at a time.
        L.i("called initSurfaceView");
        if (null != this.qkglSurfaceView) {
            this.qkglSurfaceView.release();
            this.flPreview.removeView(qkglSurfaceView);
            this.qkglSurfaceView = null;
        }
        this.qkglSurfaceView = new QKGLSurfaceView(this);
        //获取SurfaceHolder对象
        this.surfaceHolder = this.qkglSurfaceView.getHolder();
        //设置屏幕类型
        this.surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // The callback and EGL listener are registered before the view is attached, so
        // surfaceCreated and onInitEgl cannot be missed once the surface appears.
        this.surfaceHolder.addCallback(this);
        this.qkglSurfaceView.addEglListener(this);
        this.flPreview.addView(qkglSurfaceView);
    }

    @Override
    public void onPause() {
        super.onPause();
        L.i("called pause");

        // Stopping sensor updates first keeps onSensorChanged from starting a focus on a camera
        // that is about to stop.
        sensorManager.unregisterListener(this);

        active = false;
        startCamera = false;
        // Order matters: the live session stops before the camera and the encoder are released.
        this.liveContext.stopLive();
        this.liveContext.stopCamera();

        //释放编码器
        this.liveContext.releaseCode();

        // An open broadcast keeps its RTMP connection across pause; surfaceCreated later calls
        // startLive(false) to resume pushing without reconnecting.
        if (!liveOpen)
            this.liveContext.stopRtmp();

        // The surface view is released and removed here, and onResume builds a fresh one through
        // initSurfaceView.
        if (null != this.qkglSurfaceView) {
            this.qkglSurfaceView.release();
            this.flPreview.removeView(qkglSurfaceView);
            this.qkglSurfaceView = null;
        }

    }

    public void stopRtmp() {
        // Ends the broadcast completely: picture switching stops, liveOpen is cleared, then live,
        // RTMP and encoder are stopped and the on-screen timer halts.
        stopSwitchPic();
        liveOpen = false;
        this.liveContext.stopLive();
        this.liveContext.stopRtmp();
        this.liveContext.releaseCode();
        this.rightFragment.stopDisplayTimer();
    }

    @Override
    protected void onStop() {
        L.i("called onStop");
        super.onStop();
    }

    private void closeConMic() {
        this.liveContext.stopInteractRtmp();
        L.d("onConnect_执行onpause 发送断线消息关闭音乐");
    }

    @Override
    protected void onDestroy() {
        L.i("called");

        // liveContext is null after this block, which is why startLive checks for null.
        if (null != this.liveContext) {
            stopSwitchPic();
            this.liveContext.stopRtmp();
            this.liveContext.stopLive();
            this.liveContext.stopCamera();
            //释放编码器
            this.liveContext.releaseCode();
            this.liveContext.close();
            this.liveContext = null;
        }

        // Stops the SDK socket push and unregisters the handler; clearing its queue also drops the
        // delayed beauty runnable posted in surfaceCreated.
        ClientSdk.stopSocketPush();
        ClientSdk.removeMsgListener(this.liveMsgHandler);
        this.liveMsgHandler.removeCallbacksAndMessages(null);

        super.onDestroy();

    }

    public Bitmap resizeImage(String src, int dstWidth, int dstHeight) {
        // First pass decodes only the bounds to read the source size without allocating pixels.
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(src, opts);

        int srcWidth = opts.outWidth;
        int srcHeight = opts.outHeight;
        opts.inDither = false;
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        opts.inSampleSize = 1;

        // If any dimension is 0 (unreadable file or zero target), inSampleSize stays 1. Otherwise
        // the sample size is computed from the shorter source side and then raised by 3. Example:
        // 4000x3000 source, 1280x720 target gives round(3000/720) = 4, then 7; a source smaller
        // than the target still gets 1 + 3 = 4.
        if (!(srcWidth == 0 || srcHeight == 0 || dstWidth == 0 || dstHeight == 0)) {
            if (srcHeight > dstHeight || srcWidth > dstWidth) {
                if (srcWidth > srcHeight) {
                    // Landscape sources scale by height and portrait or square ones by width, so
                    // the ratio is taken on the side that is shorter in the source.
                    opts.inSampleSize = Math.round((float) srcHeight / (float) dstHeight);
                } else {
                    opts.inSampleSize = Math.round((float) srcWidth / (float) dstWidth);
                }
            }
            opts.inSampleSize = opts.inSampleSize + 3;
            L.d("bitmap:111sampleSize =%s ,srcWidth=%s,srcHeight=%s,dstWidth=%s,dstHeight=%s",
                    opts.inSampleSize, srcWidth, srcHeight, dstWidth, dstHeight);
        }
        opts.inJustDecodeBounds = false;
        // Second pass decodes pixels in RGB_565; the result is null if the file cannot be decoded.
        Bitmap bitmap = BitmapFactory.decodeFile(src, opts);
        return bitmap;
    }


    /**
     * Set when the all-files access screen returns without the permission, so later captures stop
     * sending the user to settings and go ahead anyway.
     */
    boolean isRefuse = false;

    public boolean takePicture(String path) {
        // Returns false without capturing when there is no preview surface.
        if (qkglSurfaceView == null) {
            return false;
        }
        // On Android 11 and later, unless the user has already refused, all-files access is
        // required; without it the settings screen opens with request code 1024 and this call
        // returns false without capturing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !isRefuse) {
            //判断是否有管理所有文件的权限(android 11及以上版本)
            if (!Environment.isExternalStorageManager()) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                intent.setData(Uri.parse("package:" + this.getPackageName()));
                startActivityForResult(intent, 1024);
                return false;
            }
        }
        // true means only that the capture was handed to takePhoto; the file is written later
        // inside the callback.
        qkglSurfaceView.takePhoto(new QkTakePhotoCallback() {
            @Override
            public void onTakePhoto(Bitmap bitmap) {
                if (bitmap != null) {
                    File file = new File(path);
                    // Any existing file at path is deleted first so the new image replaces it.
                    if (file.exists()) {
                        file.delete();
                    }
                    Log.d("strPicPath", "filePath:" + path);
                    FileOutputStream fos = null;
                    try {
                        fos = new FileOutputStream(file);
                        // PNG is lossless, so the quality value 90 has no effect. TAKE_PICTURE is
                        // sent whenever opening the stream and compressing throw nothing, even if
                        // compress returned false.
                        if (bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos)) {
                            fos.flush();
                            fos.close();
                        }
                        //刷新图片
                        EventHelper.sendMessage("TAKE_PICTURE", path);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                }
            }
        });
        return true;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is RESULT_OK; isRefuse changes when the settings screen returns that result or a cancel.
        if (resultCode == -1 || resultCode == RESULT_CANCELED) {
            if (requestCode == 1024) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    if (Environment.isExternalStorageManager()) {
                        isRefuse = false;
                    } else {
                        isRefuse = true;
                    }
                }
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        L.i("begin");
        // Guards against starting the camera while paused or twice for the same surface.
        if (!this.active) {
            L.i("active is false, return");
            return;
        }
        if (startCamera) {
            return;
        }
        int camId = this.cameraId;

        //横竖屏处理
        horizontal = !ConfigureManagerUtil.getOrientation(this) ? 1 : 0;
        // Video size, bitrate, frame rate, stabilization and encode type come from stored
        // settings.
        int idxSize = ConfigureManagerUtil.getVideoCameraSize(this);
        int idxBitrate = ConfigureManagerUtil.getVideoBitRate(this);
        int idxFps = ConfigureManagerUtil.getVideoFrameRate(this);
        boolean watermarkEnable = ConfigureManagerUtil.getVideoStabilization(this);
        int idxHardware = SPUtils.getInstance().getEncodeType();
        // Front mirroring is turned off when the mirror setting is off; this static must be set
        // before startCamera reads it.
        LiveContext.isCloseFrontMirror = !SPUtils.getInstance().isMirror();
        // Everything after this depends on a started camera; on failure the preview keeps its
        // default layout and overlays are not recomposed.
        this.startCamera = this.liveContext.startCamera(this.qkglSurfaceView,
                idxSize,
                idxBitrate,
                idxFps,
                camId,
                horizontal,
                watermarkEnable,
                idxHardware);

        if (!this.startCamera) {
            L.e("init live1 encoder failed");
            return;
        }
        L.i("init live1 encoder succ");

        // Focus is applied half a second later, after the camera has started, using the current
        // autoFocus flag.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setAutoFocus(autoFocus);
            }
        }, 500);

        //重推流
        if (liveOpen)
            startLive(false);

        // Sizes the preview to cover the frame while keeping the video's aspect ratio, centered so
        // the overflow is cropped. Example: a 1080x2340 frame (0.46) with 720x1280 video (0.5625)
        // gives width 2340*0.5625 = 1316 and height 2340; a 1920x1080 frame with 1280x960 video
        // gives width 1920 and height 1920/1.333 = 1440.
        int windowWidth = this.flPreview.getWidth();
        int windowHeight = this.flPreview.getHeight();
        float screenRatio = (float) windowWidth / (float) windowHeight;
        int videoWidth = this.liveContext.getMediaInfo().videoSrcWidth;
        int videoHeight = this.liveContext.getMediaInfo().videoSrcHeight;

        float videoRatio = (float) videoWidth / (float) videoHeight;
        int width = windowWidth;
        int height = windowHeight;
        if (screenRatio > videoRatio)
            width = windowWidth;
        else
            width = (int) ((float) windowHeight * videoRatio);
        if (screenRatio < videoRatio)
            height = windowHeight;
        else
            height = (int) ((float) windowWidth / videoRatio);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height, Gravity.CENTER);
        this.qkglSurfaceView.setLayoutParams(lp);

        // The surface buffer is fixed to the video resolution, while the layout params only scale
        // how it is shown.
        this.qkglSurfaceView.getHolder().setFixedSize(videoWidth, videoHeight);
        this.qkglSurfaceView.setMirror(!SPUtils.getInstance().isMirror());

        this.videoSrcWidth = this.liveContext.getMediaInfo().videoSrcWidth;
        this.videoSrcHeight = this.liveContext.getMediaInfo().videoSrcHeight;

        L.i("windowWidth=%d,windowHeight=%d,videoWidth=%d,videoHeight=%d,lp.width=%d,lp.height=%d",
                windowWidth, windowHeight, videoWidth, videoHeight, lp.width, lp.height);
        // LiveHelper needs both video and window sizes to map overlay views onto video pixels, so
        // this runs before the overlay is redrawn.
        LiveHelper.getInstance().init(this.liveContext.getMediaInfo().videoSrcWidth,
                this.liveContext.getMediaInfo().videoSrcHeight, windowWidth, windowHeight);
        LiveHelper.getInstance().clearBmpLogo();
        drawCGBylayout(rlCgViewLayout);
        // Reapplies the picture-switch state and then rebuilds the overlay bitmap for the new
        // camera session.
        fmSwitchPic.reSwitch();
        setShowLogo();
        // Posted on liveMsgHandler so onDestroy's removeCallbacksAndMessages also cancels it.
        this.liveMsgHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isBeautyOpen())
                    bottomFragment.openBeauty();
                else
                    bottomFragment.closeBeauty();
            }
        }, 1000);
        L.i("surfaceCreated end");
    }


    /**
     * 美化效果
     *
     * @param open open
     */
    public void beauty(boolean open) {
        // Does nothing without a surface; otherwise switches the GL filter between beauty and
        // none.
        if (null != this.qkglSurfaceView) {
            if (open)
                this.qkglSurfaceView.switchFilter(QKGLSurfaceType.BEAUTY);
            else
                this.qkglSurfaceView.switchFilter(QKGLSurfaceType.NONE);
        }
    }

    public void startLive(boolean startRtmp) {
        L.i("called startLive");
        // Refuses to start after onDestroy has released liveContext or when the camera did not
        // start; the latter shows a toast.
        if (this.liveContext == null) {
            L.e("liveContext == null");
            return;
        }
        if (!this.startCamera) {
            RnToast.showToast(this, "摄像头打开失败，请检查摄像头权限");
            return;
        }
        this.liveOpen = true;
        // false is used by surfaceCreated to restart pushing on an existing RTMP connection
        // without reconnecting.
        if (startRtmp) {
            this.liveContext.startRtmp(this.rtmpUrl, 3000);
        }
        //做图片叠加
        if (switchPicOpen) {

            //先截取图片
            String picPath = this.picPath;
            // The picture is decoded at the video source size from the last surfaceCreated.
            Bitmap bitmap = resizeImage(picPath, videoSrcWidth, videoSrcHeight);

            this.liveContext.startSwitchPic(bitmap);

        }

        // Recording follows the stored flag and writes under the "qukantool/record" folder of the
        // configured storage path.
        boolean record = ConfigureManagerUtil.getRecordingFlag(this);
        Log.d("isRecord",""+record);
        liveContext.startLive(this.audioOpen, record,
                ConfigureManagerUtil.getSdCardPath(this),
                "qukantool/record");
        rightFragment.startTimer();
        this.bottomFragment.setCenterBtnImg();
        this.fmSwitchPic.reSwitch();

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Only logs; the preview size is set in surfaceCreated.
        L.d("called, width=%d, height=%d", width, height);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    @Override
    public void manualFocus(float touchX, float touchY) {
        L.d("manualFocus() begin");
        // Taps focus only while autofocus is off; screen pixel dimensions from dm are passed so
        // LiveContext can map the touch point.
        if (!this.autoFocus)
            this.liveContext.manualFocus(touchX, touchY, dm.widthPixels, dm.heightPixels, null);
        L.d("manualFocus() end");
    }

    @Override
    public void ZoomOut(double scale) {
        // Zoom is ignored while paused or before the camera has started.
        if (this.active && startCamera) {
            this.liveContext.zoomOut(scale);
        }
    }

    @Override
    public void onClick(View v) {
        // Publish hides the panels, moves staged views from the temporary layout into
        // rlCgViewLayout and recomposites the overlay; any other click only hides the panels.
        if (v == this.btTest1) {

        } else if (v == this.ivCgPublish) {
            hideCGPanel();
            cgToRlView();
            drawCGBylayout(this.rlCgViewLayout);
        } else {
            hideCGPanel();
        }
    }

    //把临时布局中的字幕移到rlCgViewLayout上面去
    public void cgToRlView() {
        // Moves every tagged caption view from rlCgTempLayout into rlCgViewLayout and leaves
        // untagged or unknown-tag views behind.
        int nTotal = this.rlCgTempLayout.getChildCount();
        int skipped = 0;

        for (int i = 0; i < nTotal; ++i) {
            // Each moved view is removed from the temporary layout, so the next one shifts down to
            // the index after the skipped views; the count is read once before the loop because
            // getChildCount() shrinks as views move.
            View cgView = rlCgTempLayout.getChildAt(skipped);
            if (cgView.getTag() == null) {
                skipped++;
                continue;
            }
            int tag = (int) cgView.getTag();
            // Tags 1, 2 and 3 mark CGPicMarkView, CGTextViewCustom and StickerTextView; each is
            // removed before adding because a view can only have one parent.
            switch (tag) {
                case 1:
                    CGPicMarkView cgPicMarkView = (CGPicMarkView) cgView;
                    //先移除tempView
                    this.rlCgTempLayout.removeView(cgPicMarkView);
                    //把字幕加到rlCgViewLayout
                    this.rlCgViewLayout.addView(cgPicMarkView);
                    L.d("rlCgTempLayout--1");
                    break;
                case 2:
                    CGTextViewCustom textViewCustom = (CGTextViewCustom) cgView;
                    //先移除tempView
                    this.rlCgTempLayout.removeView(textViewCustom);
                    //把字幕加到rlCgViewLayout
                    this.rlCgViewLayout.addView(textViewCustom);
                    L.d("rlCgTempLayout--2");
                    break;
                case 3:
                    StickerTextView stickerTextView = (StickerTextView) cgView;
                    this.rlCgTempLayout.removeView(stickerTextView);
                    this.rlCgViewLayout.addView(stickerTextView);
                    L.d("rlCgTempLayout--3");
                    break;
                // Unknown tags stay in the temporary layout, so skipped advances past them.
                default:
                    skipped++;
                    break;
            }
            L.d("rlCgTempLayout" + "c次数" + i);
        }

    }

    private void showBorder(RelativeLayout rlCgViewLayout) {
        // Turns the edit controls back on for tagged views after the bitmap capture in
        // drawCGBylayout; untagged or unknown views are left untouched.
        for (int i = 0; i < rlCgViewLayout.getChildCount(); ++i) {
            View cgView = rlCgViewLayout.getChildAt(i);
            if (cgView.getTag() == null)
                continue;
            int tag = (int) cgView.getTag();
            switch (tag) {
                case 1:
                    CGPicMarkView picMarkView = (CGPicMarkView) cgView;
                    picMarkView.setShowDrawController(true);
                    break;
                case 2:
                    CGTextViewCustom cgTextViewCustom = (CGTextViewCustom) cgView;
                    cgTextViewCustom.setShowDrawController(true);
                    break;
                case 3:
                    StickerTextView stickerTextView = (StickerTextView) cgView;
                    stickerTextView.setShowDrawController(true);
                    break;
                default:
                    break;
            }
        }
    }

    public void cgNotMoveAndHideBorder(RelativeLayout rlCgViewLayout) {
        // Freezes movement and hides controls of each tagged view so the borders do not appear in
        // the captured bitmap.
        for (int i = 0; i < rlCgViewLayout.getChildCount(); ++i) {
            View cgView = rlCgViewLayout.getChildAt(i);
            if (cgView.getTag() == null)
                continue;
            int tag = (int) cgView.getTag();
            switch (tag) {
                case 1:
                    CGPicMarkView picMarkView = (CGPicMarkView) cgView;
                    picMarkView.stopMove();
                    picMarkView.setShowDrawController(false);
                    break;
                case 2:
                    CGTextViewCustom cgTextViewCustom = (CGTextViewCustom) cgView;
                    cgTextViewCustom.stopMove();
                    cgTextViewCustom.setShowDrawController(false);
                    break;
                case 3:
                    StickerTextView stickerTextView = (StickerTextView) cgView;
                    stickerTextView.stopMove();
                    stickerTextView.setShowDrawController(false);
                    break;
                default:
                    break;
            }
            L.d("cgView=%s", i);
        }
    }

    //生成图片,并把边框给干掉隐藏
    public void drawCGBylayout(RelativeLayout rlCgViewLayout) {
        L.d("ChildCount=%s", rlCgViewLayout.getChildCount());
        // Controls are hidden before capture and shown again afterwards, so borders only vanish
        // for the snapshot.
        cgNotMoveAndHideBorder(rlCgViewLayout);
        // The drawing cache is enabled only for this capture and is null if the layout has no size
        // yet, in which case no bitmap reaches LiveHelper.
        rlCgViewLayout.setDrawingCacheEnabled(true); // cache to bitmap
        Bitmap bitmap = rlCgViewLayout.getDrawingCache();
        if (bitmap != null) {
            // A copy is passed on because disabling the cache just below discards the cached
            // bitmap.
            Bitmap copyBmp = Bitmap.createBitmap(bitmap);
            LiveHelper.getInstance().drawLogoBitmap(copyBmp);
        }
        rlCgViewLayout.setDrawingCacheEnabled(false); // destroy cache to bitmap

        showBorder(rlCgViewLayout);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int ori = getResources().getConfiguration().orientation; //获取屏幕方向
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
        } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏

        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        L.d("dispatchKeyEvent");
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        L.d("onKeyDown() : keyCode=" + keyCode);
        // Back leaves the screen only when no broadcast is open, otherwise a toast is shown; menu
        // is consumed with no action.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!liveOpen)
                this.close();
            else
                RnToast.showToast(this, "正在直播中");
            return true;
        }
        else if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Receives SDK messages registered in onPostCreate and runs on the thread whose looper it was
     * created on, so the fragment and toast calls here touch the UI safely from that thread.
     * Unlisted message codes are ignored.
     */
    class LiveMsgHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 9999011: // 音量
                    double val = msg.getData().getDouble("volume");
                    L.v("收到的值--分贝：%s", val);
                    // Volume readings are forwarded to the right bar's meter.
                    rightFragment.refreshDb(val);
                    break;
                case 9999010: // 录像完成
                    L.d("liveActivity_MSG_RECORD_COMPLETED");
                    break;
                case 9999001:    //初始化硬编码失败，请尝试使用软编码
                    L.w("EventType.ERROR_INIT_ENCODER");
                    RnToast.showToast(LiveActivity.this, "请尝试使用软编");
                    break;
                case 9999002:
                    L.w("EventType.ERROR_SDCARD_STATUS");
                    // Storage errors show the low-space tip, which appears at most once per
                    // activity.
                    showNoFreeSizeTip();
                    break;
                case 9999003:
                    L.w("EventType.ERROR_SERVER_CONNECT");
                    break;
                case 9999005: // License验证失败
                    L.w("called");
                    RnToast.showToast(LiveActivity.this, "License验证失败");
                    // A license failure closes the screen after the toast.
                    close();
                    break;
            }
        }
    }

    public long getLiveTime() {
        // Live duration comes from the right bar's display timer.
        return rightFragment.getDisplayTimeLong();
    }

    /**
     * Clears autoFocusing when a focus cycle finishes, which lets onSensorChanged start another.
     */
    private Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            autoFocusing = false;
        }
    };
    /**
     * Set once showNoFreeSizeTip has shown the panel so later storage errors do not show it again.
     */
    boolean closeRecordShowed = false;
    private boolean autoFocusing = false;
    private float mLastX;
    private float mLastY;
    private float mLastZ;
    /**
     * The first accelerometer sample only sets the baseline in mLastX, mLastY and mLastZ.
     */
    private boolean mInitialized = false;

    public void setAutoFocus(boolean af) {
        // The flag is always stored; the camera is only touched when it has started.
        this.autoFocus = af;
        if (this.startCamera) {

            Camera camera = this.liveContext.getCamera();
            if (null == camera) {
                autoFocusing = false;
                return;
            }
            try {
                // Any pending focus is cancelled before a new one starts; camera exceptions are
                // logged and clear autoFocusing.
                camera.cancelAutoFocus();
                // With autofocus on, the mode is set to auto and a focus runs with
                // autoFocusCallback; with it off, autoFocus is called with no callback.
                if (af) {
                    Camera.Parameters params = camera.getParameters();
                    params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                    camera.setParameters(params);
                    camera.autoFocus(autoFocusCallback);
                } else {
                    camera.autoFocus(null);
                }
            } catch (Exception ex) {
                L.w(ex);
                autoFocusing = false;

            }
        }
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        // No sensor-driven focus while autofocus is off or a focus is already running.
        if (!this.autoFocus)
            return;
        // autoFocusing is cleared by autoFocusCallback or when no focus could start, so no new
        // focus starts while one is in progress.
        if (this.autoFocusing)
            return;
        float x = sensorEvent.values[0];
        float y = sensorEvent.values[1];
        float z = sensorEvent.values[2];
        if (!this.mInitialized) {
            this.mLastX = x;
            this.mLastY = y;
            this.mLastZ = z;
            this.mInitialized = true;
        }
        float deltaX = Math.abs(this.mLastX - x);
        float deltaY = Math.abs(this.mLastY - y);
        float deltaZ = Math.abs(this.mLastZ - z);
        // A change above 0.5 on any axis from the last baseline triggers refocusing and becomes
        // the new baseline. Example: baseline x 0.1, new x 0.7 gives a delta of 0.6 and a refocus;
        // slow drift builds up until it crosses 0.5.
        if (deltaX > 0.5 || deltaY > 0.5 || deltaZ > 0.5) {
            // autoFocusing becomes true only when the camera is running; otherwise setAutoFocus
            // just stores the flag.
            this.autoFocusing = this.startCamera;
            this.setAutoFocus(true);
            this.mLastX = x;
            this.mLastY = y;
            this.mLastZ = z;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    public void showNoFreeSizeTip() {
        // Shown once: the stop-record action is hidden, the right bar is shown and the flag blocks
        // repeats.
        if (this.closeRecordShowed)
            return;
        fmNoRecordSize.hideStopRecord(true);
        fmNoRecordSize.setCannelMsg("我知道了");
        fmNoRecordSize.setTipMsg(getString(R.string.free_record_size_record_live_over));
        rightFragment.setShow(true);
        setFragmentVisible(true, fmNoRecordSize);
        this.closeRecordShowed = true;
    }

    @ReceiveEvents(name = "PRESS_SWITCH_PIC")
    private void switch_pic(String tip) {

        // Toggles the switch-picture panel; initPic2 runs only when the panel opens.
        if (fmSwitchPic.isShow()) {
            fmSwitchPic.setShow(false);
        } else {
            fmSwitchPic.setShow(true);
            fmSwitchPic.initPic2();
        }

    }

    @ReceiveEvents(name = "CLOSE_AND_STOP_SWITCH_PIC")
    private void stop_switch_pic(String tip) {

        // Hides the panel and clears its selection flag without stopping the picture already sent
        // to LiveContext.
        fmSwitchPic.setShow(false);
        fmSwitchPic.clearFlag();

    }

    //切换背景图片
    public void startSwitchPic(Bitmap picpath) {
        // Sends the bitmap straight to LiveContext; it is used while live without touching
        // switchPicOpen.
        liveContext.startSwitchPic(picpath);
    }

    public void stopSwitchPic() {
        liveContext.stopSwitchPic();
    }

    /**
     * 计算手机剩余空间(单位M)
     */
    public long getFreeSize() {
        // 400 is held back from the reported free space and the result is clamped at 0. Example:
        // 1500 free gives 1100, and 300 gives 0.
        long freeSize = PublicUtils.getSDFreeSize(ConfigureManagerUtil.getSdCardPath(this)) - 400L;
        L.d("freeTime--size=%s", freeSize + "M");
        if (freeSize <= 0) {
            return 0;
        }
        return freeSize;
    }

    /**
     * 根据分辨率估算剩余空间（分钟）
     */
    public int getFreeTime() {
        long freeSize = this.getFreeSize();
        // The bitrate plus 100 is divided by 8 with integer division before widening to float.
        // Example: a setting of 1000 gives 1100/8 = 137, and 60*137/1024 is about 8.03 per minute,
        // so 1000 free gives rint(124.6) = 125 minutes.
        float videoBitRate = (ConfigureManagerUtil.getVideoBitRate(this) + 100) / 8;// 文件码率kbp/s
        float freeKBSize = 60 * videoBitRate / (float) 1024;// 一分钟m
        int freeTime = (int) Math.rint(freeSize / freeKBSize);
        return freeTime;
    }

    @ReceiveEvents(name = "NO_FREE_SIZE_RECORD")
    private void showNoFreeSize(String name, Object obj) {
        // The event result is the minute count; "120" selects a fixed tip, and any other value is
        // inserted into the message text.
        String result = ((CydarexEvent) obj).getResult();
        L.d("RightFragment.NO_FREE_SIZE_RECORD");
        fmNoRecordSize.hideStopRecord(false);
        fmNoRecordSize.setCannelMsg(getString(R.string.free_record_size_cancel));
        if ("120".equals(result)) {
            fmNoRecordSize.setTipMsg(getString(R.string.free_record_size_tip_msg));

        } else {
            fmNoRecordSize.setTipMsg("当前剩余手机内存空间预计还能存储" + result + "分钟的直播录像，请注意剩余可用空间");
        }
        setFragmentVisible(true, fmNoRecordSize);
    }

    public void stopRecord() {
        liveContext.stopRecord();
    }

    /**
     * 显示台标、字幕面板
     */
    public void showCGTextStyle(int index) {
        // All panels are hidden first so at most one is visible; an unknown index leaves them all
        // hidden.
        hideCGPanel();
        if (index == FM_LIVE_CG_TEXT_TAG) {
            setFragmentVisible(true, fmLiveCgText);
        } else if (index == FM_PIC_TAG) {
            setFragmentVisible(true, fmPic);
        } else if (index == FM_PIC_ALPHA_TAG) {
            setFragmentVisible(true, fmPicAlpha);
        } else if (index == FM_EDIT_TEXT) {
            setFragmentVisible(true, fmLiveCgTextEdit);
        }
    }

    public void hideCGPanel() {
        // Hides all four edit panels at once; it is called before showing a panel and whenever the
        // layout is touched.
        setFragmentVisible(false, fmLiveCgText,
                fmPic,
                fmPicAlpha,
                fmLiveCgTextEdit
        );
    }

    public void refreshPublish() {

        // The publish button is shown whenever either layout has any child view, staged or
        // published.
        if (this.rlCgTempLayout.getChildCount() == 0
                && this.rlCgViewLayout.getChildCount() == 0) {
            this.ivCgPublish.setVisibility(View.GONE);
        } else {
            this.ivCgPublish.setVisibility(View.VISIBLE);
        }
    }

}
