package com.cydarex.clientsdk.dual;

import android.opengl.EGLContext;

/**
 * Told the GL view's EGL context once its surface is created, so an encoder can share it.
 */
public interface EGLListener {
    void onInitEgl(EGLContext eglContext);
}
