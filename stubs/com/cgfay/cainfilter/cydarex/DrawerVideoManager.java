// Stand-in for CainCamera's cainfilter renderer (com.cgfay.cainfilter, not served): plain, no GL.
package com.cgfay.cainfilter.cydarex;

import android.content.Context;
import android.view.SurfaceHolder;

import com.cgfay.cainfilter.camerarender.CaptureFrameCallback;
import com.cgfay.cainfilter.camerarender.RenderStateChangedListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A player's render thread: shows nothing, acknowledges each frame it is given. */
public class DrawerVideoManager {
    protected final List<RenderStateChangedListener> listeners = new CopyOnWriteArrayList<>();
    private CaptureFrameCallback captureFrameCallback;

    public void createRenderThread(Context context) {
    }

    public void destoryTrhead() {
        listeners.clear();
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
    }

    public void surfaceDestroyed() {
    }

    public void drawYUVData(YuvData data) {
        if (data == null) return;
        for (RenderStateChangedListener listener : listeners) listener.onPreviewing(true);
    }

    public void takePicture() {
    }
}
