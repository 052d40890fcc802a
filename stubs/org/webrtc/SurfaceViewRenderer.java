// Stand-in for org.webrtc.SurfaceViewRenderer (WebRTC Android SDK): a plain renderer. It draws
// nothing; it counts the frames it would render and reports the first frame and size changes.
package org.webrtc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class SurfaceViewRenderer extends SurfaceView implements VideoSink {
    private boolean initialized;
    private boolean paused;
    private boolean mirror;
    private RendererCommon.RendererEvents events;
    private RendererCommon.ScalingType scalingMatch, scalingMismatch;
    private int frameWidth, frameHeight, framesRendered;

    public SurfaceViewRenderer(Context context) {
        super(context);
    }

    public SurfaceViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents) {
        initialized = true;
        paused = false;
        events = rendererEvents;
    }

    public void release() {
        initialized = false;
        framesRendered = 0;
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    public void setScalingType(RendererCommon.ScalingType scalingType) {
        setScalingType(scalingType, scalingType);
    }

    public void setScalingType(RendererCommon.ScalingType match, RendererCommon.ScalingType mismatch) {
        scalingMatch = match;
        scalingMismatch = mismatch;
    }

    public void pauseVideo() {
        paused = true;
    }

    public void disableFpsReduction() {
        paused = false;
    }

    @Override
    public void onFrame(VideoFrame frame) {
        // A paused renderer reports no events here; WebRTC still reports the first frame and size
        // changes before dropping the frame.
        if (!initialized || paused) return;
        int w = frame.getBuffer().getWidth(), h = frame.getBuffer().getHeight();
        if (framesRendered++ == 0 && events != null) events.onFirstFrameRendered();
        // A rotation change alone goes unreported; WebRTC reports it too.
        if ((w != frameWidth || h != frameHeight) && events != null) events.onFrameResolutionChanged(w, h, frame.getRotation());
        frameWidth = w;
        frameHeight = h;
    }
}
