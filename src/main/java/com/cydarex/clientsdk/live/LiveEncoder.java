/*
 * Runs a live capture pipeline in which one shared MediaInfo drives an H.264 video encoder, an AAC
 * audio encoder and a PCM audio task. init opens a camera and derives source and output sizes from
 * cameraSizeType. It hands the camera to a QKGLSurfaceView and routes its preview frames to the
 * video encoder. initSurface skips the camera and encodes frames of a given size, and startScreen
 * can then mirror the screen into the encoder's input surface. Runtime switches toggle sending,
 * recording, interaction audio, snapshots and the torch. fini tells all three workers to stop,
 * releases projection and view, then joins each one and drops its reference.
 */
package com.cydarex.clientsdk.live;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.Size;
import android.hardware.display.VirtualDisplay;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.opengl.EGLContext;
import android.util.Log;

import com.cydarex.clientsdk.QKGLSurfaceView;
import com.cydarex.clientsdk.bean.MediaInfo;
import com.cydarex.clientsdk.live.codec.AACBaseEncoder;
import com.cydarex.clientsdk.live.codec.AACSoftEncoder;
import com.cydarex.clientsdk.live.codec.H264BaseEncoder;
import com.cydarex.clientsdk.live.codec.H264SoftEncoder;
import com.cydarex.clientsdk.live.codec.PcmAudioTask;
import com.cydarex.clientsdk.opengl.QKGLSurfaceBase;
import com.cydarex.clientsdk.utils.AppUtils;
import com.cydarex.clientsdk.utils.QLog;

import java.util.List;

/**
 * Holds one session at a time: init and initSurface overwrite the encoder fields without stopping
 * earlier ones, so fini should run before a new session starts.
 */
public class LiveEncoder {

    // VIRTUAL_DISPLAY_FLAG_PUBLIC | VIRTUAL_DISPLAY_FLAG_PRESENTATION
    private static final int DISPLAY_FLAGS = 3;

    /**
     * A facing constant (back or front) rather than a camera index; getRealCameraId turns a facing
     * into an index.
     */
    protected int cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
    protected Camera camera = null;
    protected QKGLSurfaceView qkglSurfaceView;
    /**
     * Values 2 to 9 each select a target size in findMediaInfo, and any other value falls back to
     * 320x240; the default 9 selects 1920x1080.
     */
    protected int cameraSizeType = 9;
    protected int videoBitRate = 200; // kbps
    /**
     * The same object is passed to the view, both encoders and the audio task, so its fields are
     * filled in before those are built.
     */
    protected volatile MediaInfo mediaInfo = new MediaInfo();
    /**
     * Serves both as the camera preview callback and as the owner of mEncoderSurface, which
     * startScreen renders into.
     */
    public H264BaseEncoder h264Encoder = null;
    protected PcmAudioTask pcmAudioTask = null;
    protected AACBaseEncoder aacEncoder = null;
    private boolean mIsVideoStabilization = false;
    private MediaProjectionManager mediaProjectionManager;
    private MediaProjection mediaProjection;
    private VirtualDisplay virtualDisplay;
    /**
     * Needs an opened camera, because it reads the camera's supported preview sizes. The size
     * CameraHelper picks for the target becomes the source size and the target itself becomes the
     * destination, so the two can differ: type 8 with a picked size of 1280x960 gives src 1280x960
     * and dst 1280x720.
     */
    protected void findMediaInfo() {
        List<Size> supportSizeList = camera.getParameters().getSupportedPreviewSizes();
        switch (cameraSizeType) {
            case 9:
                Size size1080p = CameraHelper.getOptimalPreviewSize(supportSizeList, 1920, 1080);
                mediaInfo.videoSrcWidth = size1080p.width;
                mediaInfo.videoSrcHeight = size1080p.height;
                mediaInfo.videoDstWidth = 1920;
                mediaInfo.videoDstHeight = 1080;
                break;
            case 8:
                Size size720p = CameraHelper.getOptimalPreviewSize(supportSizeList, 1280, 720);
                mediaInfo.videoSrcWidth = size720p.width;
                mediaInfo.videoSrcHeight = size720p.height;
                mediaInfo.videoDstWidth = 1280;
                mediaInfo.videoDstHeight = 720;
                break;
            case 7:
                Size size768p = CameraHelper.getOptimalPreviewSize(supportSizeList, 1024, 576);
                mediaInfo.videoSrcWidth = size768p.width;
                mediaInfo.videoSrcHeight = size768p.height;
                mediaInfo.videoDstWidth = 1024;
                mediaInfo.videoDstHeight = 576;
                break;
            case 6:
                Size size540p = CameraHelper.getOptimalPreviewSize(supportSizeList, 768, 432);
                mediaInfo.videoSrcWidth = size540p.width;
                mediaInfo.videoSrcHeight = size540p.height;
                mediaInfo.videoDstWidth = 768;
                mediaInfo.videoDstHeight = 432;
                break;
            case 5:
                Size size360p = CameraHelper.getOptimalPreviewSize(supportSizeList, 640, 360);
                mediaInfo.videoSrcWidth = size360p.width;
                mediaInfo.videoSrcHeight = size360p.height;
                mediaInfo.videoDstWidth = 640;
                mediaInfo.videoDstHeight = 360;
                break;
            case 4:
                Size size288p = CameraHelper.getOptimalPreviewSize(supportSizeList, 512, 288);
                mediaInfo.videoSrcWidth = size288p.width;
                mediaInfo.videoSrcHeight = size288p.height;
                mediaInfo.videoDstWidth = 512;
                mediaInfo.videoDstHeight = 288;
                break;
            case 3:
                Size size180p = CameraHelper.getOptimalPreviewSize(supportSizeList, 320, 180);
                mediaInfo.videoSrcWidth = size180p.width;
                mediaInfo.videoSrcHeight = size180p.height;
                mediaInfo.videoDstWidth = 320;
                mediaInfo.videoDstHeight = 180;
                break;
            case 2:
                Size sizeVGA = CameraHelper.getOptimalPreviewSize(supportSizeList, 640, 480);
                mediaInfo.videoSrcWidth = sizeVGA.width;
                mediaInfo.videoSrcHeight = sizeVGA.height;
                mediaInfo.videoDstWidth = 640;
                mediaInfo.videoDstHeight = 480;
                break;
            default:
                Size sizeQVGA = CameraHelper.getOptimalPreviewSize(supportSizeList, 320, 240);
                mediaInfo.videoSrcWidth = sizeQVGA.width;
                mediaInfo.videoSrcHeight = sizeQVGA.height;
                mediaInfo.videoDstWidth = 320;
                mediaInfo.videoDstHeight = 240;
                break;
        }

        // Example: type 5 with rotation 90 turns dst 640x360 into 360x640, and the src size is
        // swapped the same way.
        if (0 != mediaInfo.screenRotation) {
            // swap width and height for a rotated screen
            int tmpWidth = mediaInfo.videoDstWidth;
            mediaInfo.videoDstWidth = mediaInfo.videoDstHeight;
            mediaInfo.videoDstHeight = tmpWidth;

            tmpWidth = mediaInfo.videoSrcWidth;
            mediaInfo.videoSrcWidth = mediaInfo.videoSrcHeight;
            mediaInfo.videoSrcHeight = tmpWidth;
        }

        // Converts kbps to bits per second by multiplying by 1024, so the default 200 becomes
        // 204800.
        mediaInfo.videoBitRate = videoBitRate * 1024;
        QLog.i("screenRotation=%d,srcWidth=%d,srcHeight=%d,dstWidth=%d,dstHeight=%d,bitrate=%d,framerate=%d",
                mediaInfo.screenRotation, mediaInfo.videoSrcWidth, mediaInfo.videoSrcHeight,
                mediaInfo.videoDstWidth, mediaInfo.videoDstHeight, mediaInfo.videoBitRate, mediaInfo.videoFrameRate);
    }

    /**
     * Returns false when no camera opens or any setup step throws; on a throw, fini undoes
     * whatever was started. orientation 0 means no rotation, and any other value rotates by 90
     * degrees with the sign chosen by facing.
     */
    public boolean init(QKGLSurfaceView glSurfaceView, int csType, int bitRate, int framerate, int devFacing,
                        int orientation, long timeBase , boolean muteMic, boolean isVideoStabilization, int mediaCodecState) {
        Log.d("nowEncode","init");
        qkglSurfaceView = glSurfaceView;
        cameraSizeType = csType;
        videoBitRate = bitRate;
        cameraId = devFacing;
        mIsVideoStabilization = isVideoStabilization;
        mediaInfo.videoFrameRate = framerate;
        mediaInfo.useSurface = true;
        mediaInfo.useContext = true;
        // screenRotation must be set before initCamera, which uses it for the display orientation,
        // the width/height swap and the preview size.
        if (orientation == 0) {
            mediaInfo.screenRotation = 0;
        } else {
            // The back camera gets 90 and the front camera -90.
            if (cameraId == Camera.CameraInfo.CAMERA_FACING_BACK) {
                mediaInfo.screenRotation = 90;
            } else {
                mediaInfo.screenRotation = -90;
            }
        }

        boolean cameraHandedOver = false;
        try {
            if (!initCamera(cameraId)) {
                QLog.w("initCamera failed");
                return false;
            }

            // Stored before the encoders are constructed, since they receive mediaInfo in their
            // constructors.
            mediaInfo.mediaCodecState = mediaCodecState;

            // The camera is handed to the view before the encoders exist; the preview callback is
            // attached last, so frames only reach an encoder that has already started. From here
            // the view releases the camera.
            cameraHandedOver = null != qkglSurfaceView;
            qkglSurfaceView.startCamera(camera, mediaInfo, cameraId);
            h264Encoder = new H264SoftEncoder(timeBase,mediaInfo);
            aacEncoder = new AACSoftEncoder(mediaInfo);
            pcmAudioTask = new PcmAudioTask(timeBase, mediaInfo, muteMic);
            pcmAudioTask.start();
            aacEncoder.start();
            Log.d("nowEncode", "h264Encoder.start()");
            h264Encoder.start();
            Log.d("nowEncode", "h264Encoder.start() end");
            qkglSurfaceView.setPreviewCallback(h264Encoder);
        } catch (Exception e) {
            QLog.e(e);
            // Releases the camera only when the view never took it, so it is not released twice;
            // fini then stops any encoders already started.
            if (!cameraHandedOver && null != camera) {
                camera.release();
                camera = null;
            }
            fini();
            return false;
        }

        return true;
    }

    /**
     * Encodes frames supplied from a surface or EGL context with no camera, so the source and
     * destination sizes both equal the given size. This uses the opposite convention from init:
     * orientation 1 means rotation 0 and any other value means 90. The microphone is never muted
     * here, and bitRate is converted from kbps by multiplying by 1024, as in findMediaInfo.
     */
    public boolean initSurface(int videoWidth, int videoHeight, int bitRate, int frameRate, int orientation,
                               long timeBase , boolean useSurface, boolean useContext, EGLContext eglContext) {
        videoBitRate = bitRate;
        mIsVideoStabilization = false;
        mediaInfo.videoFrameRate = frameRate;
        mediaInfo.videoBitRate = videoBitRate * 1024;
        mediaInfo.mediaCodecState = 2;
        mediaInfo.useSurface = useSurface;
        mediaInfo.useContext = useContext;
        mediaInfo.eglContext = eglContext;

        mediaInfo.videoSrcWidth = videoWidth;
        mediaInfo.videoSrcHeight = videoHeight;

        mediaInfo.videoDstWidth = videoWidth;
        mediaInfo.videoDstHeight = videoHeight;

        if (orientation == 1) {
            mediaInfo.screenRotation = 0;
        } else {
            mediaInfo.screenRotation = 90;
        }

        // Starts the workers in the same order as init: PCM task, AAC encoder, then H.264 encoder.
        try {
            h264Encoder = new H264SoftEncoder(timeBase,mediaInfo);
            aacEncoder = new AACSoftEncoder(mediaInfo);
            pcmAudioTask = new PcmAudioTask(timeBase, mediaInfo, false);
            pcmAudioTask.start();
            aacEncoder.start();
            h264Encoder.start();
        } catch (Exception e) {
            QLog.e(e);
            fini();
            return false;
        }

        return true;
    }

    /**
     * initSurface overwrites eglContext with its own argument, so a context bound before it is
     * lost; call this afterwards to replace it.
     */
    public void bindEGLContext(EGLContext context){
        if (mediaInfo != null){
            mediaInfo.eglContext = context;
        }
    }

    /**
     * Opens the default camera for the given facing and returns false if none is available. It
     * configures the camera from mediaInfo.screenRotation, which the caller must already have set.
     */
    private boolean initCamera(int cameraId) {
        camera = null;
        if (cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            camera = CameraHelper.getDefaultFrontFacingCameraInstance();
        } else {
            camera = CameraHelper.getDefaultBackFacingCameraInstance();
        }

        if (null == camera) {
            QLog.w("null == camera");
            return false;
        }

        if (mediaInfo.screenRotation != 0) {
            camera.setDisplayOrientation(90);
        }

        // Must run after the camera is open and before the preview size is set, because it fills
        // the src size used just below.
        findMediaInfo();

        Parameters parameters = camera.getParameters();
        parameters.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_AUTO);
        // the preview size is given in camera orientation, so a rotated screen swaps width and height
        if (mediaInfo.screenRotation == 0) {
            parameters.setPreviewSize(mediaInfo.videoSrcWidth, mediaInfo.videoSrcHeight);
        } else {
            // Undoes the swap made in findMediaInfo: a rotated src of 360x640 sets a preview of
            // 640x360, the size the camera actually supports.
            parameters.setPreviewSize(mediaInfo.videoSrcHeight, mediaInfo.videoSrcWidth);
        }
        List<String> modes = CameraHelper.getSupportedFocusModes(camera);
        // Continuous-video focus is set only when the camera lists it; a null list leaves the
        // camera's default focus mode.
        if (modes != null && modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            Log.d("setMode", "112233");
        }
        // NV21 fixes the byte layout of the frames the preview callback passes to the video
        // encoder.
        parameters.setPreviewFormat(ImageFormat.NV21);
        camera.setParameters(parameters);
        // Runs after setParameters because setVideoStabilization reads the parameters again and
        // applies its own change on top.
        if (mIsVideoStabilization){
            setVideoStabilization();
        }
        return true;
    }

    /**
     * data is the result Intent of the screen-capture permission request, passed on with
     * RESULT_OK. The virtual display uses the destination size, density 400 and DISPLAY_FLAGS, and
     * draws straight into the encoder's input surface. Nothing is created when the projection
     * service or that surface is missing.
     */
    public void startScreen(Intent data){
        mediaProjectionManager = (MediaProjectionManager) AppUtils.getApplicationContext().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        if (mediaProjectionManager != null && h264Encoder.mEncoderSurface != null){
            mediaProjection = mediaProjectionManager.getMediaProjection(Activity.RESULT_OK,data);
            virtualDisplay = mediaProjection.createVirtualDisplay("ScreenCapture",
                    mediaInfo.videoDstWidth, mediaInfo.videoDstHeight, 400, DISPLAY_FLAGS,
                    h264Encoder.mEncoderSurface, null, null);
        }
    }


    /**
     * Turns stabilization on only when the camera reports support for it; otherwise the parameters
     * stay unchanged.
     */
    protected void setVideoStabilization() {
        Parameters parameters = camera.getParameters();
        if (parameters.isVideoStabilizationSupported()) {
            Log.d("stabilization", "camera video stabilization");
            parameters.setVideoStabilization(true);
            camera.setParameters(parameters);

        }
    }

    /**
     * Returns the index of the first camera whose facing matches, so a device with its front
     * camera at index 1 gives 1 for CAMERA_FACING_FRONT. If none matches it logs and returns 0.
     */
    protected int getRealCameraId(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        int numberCamera = Camera.getNumberOfCameras();
        for (int i = 0; i < numberCamera; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }

        QLog.w("not find real camera id");

        return 0;
    }

    /**
     * Releases the view, which owns the camera once init has handed it over, and clears the
     * reference. Errors are logged rather than thrown, so fini continues.
     */
    protected void releaseCamera() {
        QLog.i("begin...");
        try {
            if (null != qkglSurfaceView) {
                qkglSurfaceView.release();
                qkglSurfaceView = null;
            }
        } catch (Exception e) {
            QLog.e(e);
        }
    }

    public Camera getCamera() {
        return camera;
    }

    public int getCameraId() {
        return cameraId;
    }

    public MediaInfo getMediaInfo() {
        return mediaInfo;
    }

    /**
     * Has an effect only for the back camera, and only when getFlashMode is non-null; a torch
     * failure is logged. A camera must be open.
     */
    public void openFlash() {
        if (cameraId != Camera.CameraInfo.CAMERA_FACING_BACK) {
            return;
        }
        Camera.Parameters parameters = getCamera().getParameters();
        if (parameters.getFlashMode() == null) {
            return;
        }

        try {
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            getCamera().setParameters(parameters);
        } catch (Exception e) {
            QLog.e(e);
        }
    }

    /**
     * Applies the same checks as openFlash but in the opposite order, so getCamera must be
     * non-null even when the front camera is in use.
     */
    public void closeFlash() {
        Camera.Parameters parameters = getCamera().getParameters();
        if (parameters.getFlashMode() == null) {
            return;
        }
        if (cameraId != Camera.CameraInfo.CAMERA_FACING_BACK) {
            return;
        }

        try {
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            getCamera().setParameters(parameters);
        } catch (Exception e) {
            QLog.e(e);
        }
    }

    /**
     * Does nothing when no AAC encoder exists.
     */
    public void closeInteract() {
        if (null != aacEncoder) {
            aacEncoder.setRunningInteract(false);
        }
    }

    public void openInteract() {
        if (null != aacEncoder) {
            aacEncoder.setRunningInteract(true);
        }
    }

    /**
     * Stops the pipeline in two phases. First all three workers are flagged to stop sending and
     * running, so none blocks while another is joined. Then the projection resources and view are
     * released, and each thread is joined in start order. Each reference is nulled in a finally
     * block even if join throws, so a second call finds nothing left to stop.
     */
    public void fini() {
        if (null != pcmAudioTask) {
            pcmAudioTask.setRunning(false);
        }

        if (null != aacEncoder) {
            aacEncoder.setSendStatus(false);
            aacEncoder.setRunning(false);
        }

        if (null != h264Encoder) {
            h264Encoder.setSendStatus(false);
            h264Encoder.setRunning(false);
        }

        // The virtual display, which draws into the encoder surface, is released before its
        // projection is stopped.
        if (null != virtualDisplay) {
            virtualDisplay.release();
            virtualDisplay = null;
        }

        if (null != mediaProjection) {
            mediaProjection.stop();
            mediaProjection = null;
        }

        if (null != qkglSurfaceView) {
            qkglSurfaceView.release();
        }

        // Also clears qkglSurfaceView, so later calls skip the view.
        releaseCamera();

        if (null != pcmAudioTask) {
            try {
                pcmAudioTask.join();
            } catch (Exception e) {
                QLog.e(e);
            } finally {
                pcmAudioTask = null;
            }
        }

        if (null != aacEncoder) {
            try {
                aacEncoder.join();
            } catch (Exception e) {
                QLog.e(e);
            } finally {
                aacEncoder = null;
            }
        }

        if (null != h264Encoder) {
            try {
                h264Encoder.join();
            } catch (Exception e) {
                QLog.e(e);
            } finally {
                h264Encoder = null;
            }
        }
    }

    /**
     * Turns on output from both encoders; does nothing before init or after fini.
     */
    public void openVideo() {
        if (null == h264Encoder)
            return;

        h264Encoder.setSendStatus(true);
        aacEncoder.setSendStatus(true);
    }

    public void closeVideo() {
        if (null == h264Encoder)
            return;

        h264Encoder.setSendStatus(false);
        aacEncoder.setSendStatus(false);
    }

    /**
     * Releases only the video codec; the encoder threads keep running and their fields stay set.
     */
    public void releaseCodec() {
        if (null == h264Encoder)
            return;
        h264Encoder.release();
    }

    /**
     * Each encoder is checked separately, so recording starts on whichever ones exist.
     */
    public void openRecord() {
        if (null != aacEncoder) {
            aacEncoder.setRecordStatus(true);
        }
        if (null != h264Encoder) {
            h264Encoder.setRecordStatus(true);
        }
    }

    public void closeRecord() {
        if (null != aacEncoder) {
            aacEncoder.setRecordStatus(false);
        }
        if (null != h264Encoder) {
            h264Encoder.setRecordStatus(false);
        }
    }

    /**
     * Passes the path to the video encoder with a flag; true means only that the request was
     * handed over, and false means no encoder exists.
     */
    public boolean takePicture(String path) {
        if (h264Encoder != null) {
            h264Encoder.setPicStatus(true, path);
            return true;
        }
        return false;
    }

    /**
     * The same object that init registers as the view's preview callback; it is null before a
     * session or after fini.
     */
    public QKGLSurfaceBase.PreviewCallback getPreviewCallback() {
        return h264Encoder;
    }

}
