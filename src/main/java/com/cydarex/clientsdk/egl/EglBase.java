package com.cydarex.clientsdk.egl;

import android.opengl.EGL14;
import android.opengl.EGLContext;

/**
 * EGL set-up for drawing into an encoder's input surface.
 */
public class EglBase {
    private static final int EGL_RECORDABLE_ANDROID = 0x3142;

    /** RGBA8888, GLES 2, recordable (usable as a MediaCodec input surface). */
    public static final int[] CONFIG_RECORDABLE = {
            EGL14.EGL_RED_SIZE, 8,
            EGL14.EGL_GREEN_SIZE, 8,
            EGL14.EGL_BLUE_SIZE, 8,
            EGL14.EGL_ALPHA_SIZE, 8,
            EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
            EGL_RECORDABLE_ANDROID, 1,
            EGL14.EGL_NONE
    };

    /** A context sharing textures with sharedContext (none when null). */
    public static EglBase14 createEgl14(EGLContext sharedContext, int[] configAttributes) {
        return new EglBase14(sharedContext, configAttributes);
    }
}
