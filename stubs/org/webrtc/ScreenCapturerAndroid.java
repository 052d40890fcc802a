// Stand-in for org.webrtc.ScreenCapturerAndroid (WebRTC Android SDK): a plain screen device. It
// takes the projection permission's Intent, sizes the helper's texture and hands whatever is drawn
// into it to the observer; there is no virtual display.
package org.webrtc;

import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;

public class ScreenCapturerAndroid {
    private final Intent permissionData;
    private final MediaProjection.Callback callback;
    private SurfaceTextureHelper helper;
    private CapturerObserver observer;
    private boolean capturing;

    public ScreenCapturerAndroid(Intent mediaProjectionPermissionResultData, MediaProjection.Callback mediaProjectionCallback) {
        permissionData = mediaProjectionPermissionResultData;
        callback = mediaProjectionCallback;
    }

    public void initialize(SurfaceTextureHelper surfaceTextureHelper, Context applicationContext, CapturerObserver capturerObserver) {
        if (capturerObserver == null) throw new RuntimeException("capturerObserver not set.");
        helper = surfaceTextureHelper;
        observer = capturerObserver;
    }

    public void startCapture(int width, int height, int framerate) {
        if (permissionData == null) {
            callback.onStop();
            return;
        }
        helper.setTextureSize(width, height);
        helper.startListening(observer::onFrameCaptured);
        capturing = true;
        observer.onCapturerStarted(true);
    }

    public void stopCapture() {
        if (!capturing) return;
        capturing = false;
        helper.stopListening();
        observer.onCapturerStopped();
    }

    public void dispose() {
        stopCapture();
    }
}
