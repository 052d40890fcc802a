// Stand-in for CainCamera's cainfilter renderer (com.cgfay.cainfilter, not served): plain, no GL.
package com.cgfay.cainfilter.multimedia;

public class EncoderManager {
    private static final EncoderManager instance = new EncoderManager();

    public interface EncoderManagerListener {
        void onReleased();
    }

    public boolean canStart = true;
    private EncoderManagerListener listener;

    public static EncoderManager getInstance() {
        return instance;
    }

    public void setListener(EncoderManagerListener listener) {
        this.listener = listener;
    }

    /** the recording's encoders are gone */
    public void released() {
        canStart = true;
        if (listener != null) listener.onReleased();
    }
}
