package com.cydarex.clientsdk.bean;

import android.opengl.EGLContext;

/**
 * The record SDK's capture and encoding settings, plus the live SDK's encoder path: codec state
 * (0 native soft encoder, above 0 MediaCodec), surface input, and the shared EGL context the
 * surface encoder draws with.
 */
public class MediaInfo extends com.cydarex.qkrecorduploadsdk.bean.MediaInfo {
    public int mediaCodecState = 0;
    public boolean useSurface = false;
    public boolean useContext = false;
    public EGLContext eglContext = null;

    @Override
    public MediaInfo clone() {
        return (MediaInfo) super.clone();
    }
}
