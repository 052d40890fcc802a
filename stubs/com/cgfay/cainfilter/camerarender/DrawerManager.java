// Stand-in for CainCamera's cainfilter renderer (com.cgfay.cainfilter, not served): plain, no GL.
package com.cgfay.cainfilter.camerarender;

import android.content.Context;
import android.graphics.Rect;
import android.view.SurfaceHolder;

import java.util.ArrayList;
import java.util.List;

/** The camera render thread: here it only keeps the surface size and runs the recorder's states. */
public class DrawerManager {
    private static final DrawerManager instance = new DrawerManager();
    private final List<RenderStateChangedListener> listeners = new ArrayList<>();
    private CaptureFrameCallback captureFrameCallback;

    public static DrawerManager getInstance() {
        return instance;
    }

    /**
     * This starts nothing, unlike CainCamera, which sets up its render thread here. In this stub
     * the camera, preview and picture methods are empty, and the stored listeners and capture
     * callback are never called.
     */
    public void createRenderThread(Context context) {
    }

    public void destoryTrhead() {
        listeners.clear();
        captureFrameCallback = null;
    }

    public void addRenderStateChangedListener(RenderStateChangedListener listener) {
        if (listener != null) listeners.add(listener);
    }

    public void setCaptureFrameCallback(CaptureFrameCallback callback) {
        captureFrameCallback = callback;
    }

    public void surfaceCreated(SurfaceHolder holder) {
    }

    public void surfacrChanged(int width, int height) {
        RenderManager.mDisplayWidth = width;
        RenderManager.mDisplayHeight = height;
    }

    public void surfaceDestroyed() {
    }

    public void startPreview() {
    }

    public void reopenCamera() {
    }

    public void switchCamera() {
    }

    public void setFlashLight(boolean open) {
    }

    public void setFocusAres(Rect rect) {
    }

    public void takePicture() {
    }

    public void startRecording() {
        RecordManager.getInstance().startRecording();
    }

    public void stopRecording() {
        RecordManager.getInstance().stopRecording();
    }
}
