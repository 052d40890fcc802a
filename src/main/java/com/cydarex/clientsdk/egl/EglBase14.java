/*
 * Sets up EGL for drawing into a Surface. The constructor opens the default display and makes a
 * GLES 2 context, which can share textures with another context. createSurface then wraps the
 * target Surface, and makeCurrent and swapBuffers work on that surface. release undoes all of it.
 */
package com.cydarex.clientsdk.egl;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.view.Surface;

/**
 * An EGL14 display, context and window surface.
 */
public class EglBase14 extends EglBase {
    private EGLDisplay display;
    private EGLContext context;
    private EGLConfig config;
    /**
     * There is no surface until createSurface, so makeCurrent and swapBuffers need that call
     * first.
     */
    private EGLSurface surface = EGL14.EGL_NO_SURFACE;

    EglBase14(EGLContext sharedContext, int[] configAttributes) {
        display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        // Writes the EGL major and minor version into version[0] and version[1].
        if (!EGL14.eglInitialize(display, version, 0, version, 1)) {
            throw new RuntimeException("eglInitialize failed");
        }
        EGLConfig[] configs = new EGLConfig[1];
        int[] num = new int[1];
        // Asks for one config matching the attributes; num[0] counts the matches, and zero means
        // none was found.
        if (!EGL14.eglChooseConfig(display, configAttributes, 0, configs, 0, 1, num, 0) || num[0] <= 0) {
            throw new RuntimeException("eglChooseConfig failed");
        }
        config = configs[0];
        int[] attrs = {EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE};
        context = EGL14.eglCreateContext(display, config,
                sharedContext == null ? EGL14.EGL_NO_CONTEXT : sharedContext, attrs, 0);
        if (context == null || context == EGL14.EGL_NO_CONTEXT) {
            throw new RuntimeException("eglCreateContext failed");
        }
    }

    public void createSurface(Surface target) {
        int[] attrs = {EGL14.EGL_NONE};
        surface = EGL14.eglCreateWindowSurface(display, config, target, attrs, 0);
    }

    public void makeCurrent() {
        EGL14.eglMakeCurrent(display, surface, surface, context);
    }

    public void swapBuffers() {
        EGL14.eglSwapBuffers(display, surface);
    }

    public void release() {
        // The context is first unbound from this thread, so that the surface and context can then
        // be destroyed and the display terminated.
        EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
        if (surface != EGL14.EGL_NO_SURFACE) {
            EGL14.eglDestroySurface(display, surface);
            surface = EGL14.EGL_NO_SURFACE;
        }
        EGL14.eglDestroyContext(display, context);
        EGL14.eglTerminate(display);
    }
}
