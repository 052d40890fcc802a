/*
 * Thin facade that drives camera preview and recording through the DrawerManager, RecordManager
 * and EncoderManager singletons and static fields on ParamsManager, RenderManager and
 * MediaEncoder. The constructor stores the context and creates one EncoderStateListener, and
 * setListener then starts the render thread with that context, so construction must come before
 * setListener. startRecord configures RecordManager and hands it that listener. The listener
 * counts encoder callbacks in the three package-visible counters and reports to the
 * StartRecordListioner. release stops the render thread and clears the shared context.
 */
package com.cydarex.qkrecorduploadsdk;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.SurfaceHolder;

import com.cgfay.cainfilter.camerarender.CaptureFrameCallback;
import com.cgfay.cainfilter.camerarender.DrawerManager;
import com.cgfay.cainfilter.camerarender.ParamsManager;
import com.cgfay.cainfilter.camerarender.RecordManager;
import com.cgfay.cainfilter.camerarender.RenderManager;
import com.cgfay.cainfilter.camerarender.RenderStateChangedListener;
import com.cgfay.cainfilter.multimedia.EncoderManager;
import com.cgfay.cainfilter.multimedia.MediaEncoder;
import com.cgfay.cainfilter.type.GalleryType;
import com.cgfay.cainfilter.utils.TextureRotationUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CydarexRecord implements SurfaceHolder.Callback {
    /**
     * Read by both encoder listener classes; while it is null, their onStart, onFinish and
     * onReStart notifications are skipped.
     */
    StartRecordListioner startRecordListioner = null;


    public CydarexRecord(Context context) {
        ParamsManager.context = context;
        String mModel = Build.MODEL;
        // Nexus 5X back camera delivers a reversed image
        if (mModel.toLowerCase().contains("bullhead") || mModel.toLowerCase().contains("nexus 5x")) {
            TextureRotationUtils.setBackReverse(true);
            ParamsManager.mBackReverse = true;
        }
        // Created once per instance and passed to every startRecord call, so all recordings share
        // the same counters.
        this.mEncoderListener = new EncoderStateListener(this);
    }

    public boolean canStart() {
        return EncoderManager.getInstance().canStart;
    }

    public String formatTime2(long time) {
        // Pattern without milliseconds gives 14 digits, year through second, in the default time
        // zone; two calls in the same second give the same text.
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(time));
    }

    public float getSpeed() {
        return MediaEncoder.getSpeed();
    }

    public void release() {
        DrawerManager.getInstance().destoryTrhead();
        // After this the shared context is null, so a new instance is needed before setListener
        // can start a render thread again.
        ParamsManager.context = null;
    }

    public void reopenCamera() {
        DrawerManager.getInstance().reopenCamera();
    }

    public void setCloseAudio(boolean closeAudio) {
        ParamsManager.closeAudio = closeAudio;
    }

    public void setFlashLight(boolean open) {
        DrawerManager.getInstance().setFlashLight(open);
    }

    public void setFocusAres(Rect rect) {
        DrawerManager.getInstance().setFocusAres(rect);
    }

    public void setListener(CaptureFrameCallback captureFrameCallback, RenderStateChangedListener renderStateChangedListener, StartRecordListioner startRecordListioner) {
        // EncoderReleaseListener turns the encoder manager's release event into onReStart on the
        // listener passed below.
        EncoderManager.getInstance().setListener(new EncoderReleaseListener(this));
        // Uses ParamsManager.context, which the constructor set.
        DrawerManager.getInstance().createRenderThread(ParamsManager.context);
        DrawerManager.getInstance().addRenderStateChangedListener(renderStateChangedListener);
        DrawerManager.getInstance().setCaptureFrameCallback(captureFrameCallback);
        this.startRecordListioner = startRecordListioner;
    }

    public void setOritation(int oritation) {
        RenderManager.oritation = oritation;
    }

    public void setSpeed(float speed) {
        MediaEncoder.setSpeed(speed);
    }

    public void startPreview() {
        DrawerManager.getInstance().startPreview();
    }

    public String startRecord() {
        RecordManager.getInstance().initThread();
        String currentTime = formatTime2(System.currentTimeMillis());
        // Math.random() is in [0,1), so (r*9+1)*10000000 lies in [10000000, 100000000) and the
        // cast gives an 8-digit suffix; r = 0.5 gives 55000000. The name is timestamp + suffix +
        // "_0.mp4" under StoragePath/RecordVideo.
        String filePath = ParamsManager.StoragePath + "/RecordVideo/" + currentTime + ((int) ((((Math.random() * 9.0d) + 1.0d) * 10000000.0d) / 1.0d)) + "_0.mp4";
        RecordManager.getInstance().setOutputPath(filePath);
        // Audio is recorded only when audio capture is allowed and the gallery type is VIDEO.
        RecordManager.getInstance().setEnableAudioRecording(ParamsManager.canRecordingAudio && ParamsManager.mGalleryType == GalleryType.VIDEO);
        RecordManager.getInstance().enableHighDefinition(true);
        // The encoder size is taken from the current display size, so surfaceChanged should have
        // run first.
        RecordManager.getInstance().initRecorder(RenderManager.mDisplayWidth, RenderManager.mDisplayHeight, this.mEncoderListener);
        return filePath;
    }

    public void stopRecording() {
        DrawerManager.getInstance().stopRecording();
    }

    public void surfaceChanged(SurfaceHolder holder, int i, int i2, int i3) {
        // Only the new width and height reach the renderer; the pixel format argument is dropped.
        DrawerManager.getInstance().surfacrChanged(i2, i3);
    }

    public void surfaceCreated(SurfaceHolder holder) {
        DrawerManager.getInstance().surfaceCreated(holder);
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        DrawerManager.getInstance().surfaceDestroyed();
    }

    public void switchCamera() {
        DrawerManager.getInstance().switchCamera();
    }

    public void takePicture() {
        DrawerManager.getInstance().takePicture();
    }
    /**
     * Reset to 0 by EncoderStateListener each time its firing condition is met.
     */
    int mPreparedCount = 0;
    int mStartedCount = 0;
    int mReleaseCount = 0;
    private MediaEncoder.MediaEncoderListener mEncoderListener;
}
