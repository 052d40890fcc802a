// Stand-in for CainCamera's cainfilter renderer (com.cgfay.cainfilter, not served): plain, no GL.
package com.cgfay.cainfilter.multimedia;

/**
 * One encoder of a recording (video or audio). This stand-in encodes nothing: it only goes
 * through the states and tells its listener of each.
 */
public class MediaEncoder {
    private static float speed = 1.0f;

    public interface MediaEncoderListener {
        void onPrepared(MediaEncoder encoder);

        void onStarted(MediaEncoder encoder);

        void onStopped(MediaEncoder encoder);

        void onReleased(MediaEncoder encoder);
    }

    private final MediaEncoderListener listener;
    private boolean started;

    public MediaEncoder(MediaEncoderListener listener) {
        this.listener = listener;
    }

    public static float getSpeed() {
        return speed;
    }

    public static void setSpeed(float value) {
        speed = value;
    }

    public void prepare() {
        if (listener != null) listener.onPrepared(this);
    }

    public void startRecording() {
        started = true;
        if (listener != null) listener.onStarted(this);
    }

    /** stops and releases; an encoder that never started is only released */
    public void stopRecording() {
        if (started && listener != null) listener.onStopped(this);
        started = false;
        if (listener != null) listener.onReleased(this);
    }
}
