/*
 * Draws YUV frames pushed through setYuvData with the shared InputRenderManager, using an input
 * size that defaults to 1920x1080 and reaches setInputInfo when the surface is created. Each draw
 * applies any new logo from LogoUtil, clears the buffers and draws the latest frame while holding
 * a lock.
 */
package com.cydarex.clientsdk.opengl;

import android.content.Context;
import android.opengl.GLES20;
import android.util.AttributeSet;
import android.util.Log;

import com.cydarex.clientsdk.seu.magicfilter.utils.LogoUtil;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class QKInputGLSurfaceView extends QKGLSurfaceBase {
    private static final String TAG = "QKInputGLSurfaceView";
    private YuvData yuvData = null;
    private Lock lock = new ReentrantLock();

    public QKInputGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QKInputGLSurfaceView(Context context) {
        super(context);
    }


    /**
     * These hide the base class's fields; the getters below return them, and setInputSize takes
     * effect at the next onSurfaceCreated.
     */
    int inputWidth = 1920;
    int inputHeight = 1080;
    public void setInputSize(int width, int height) {
        inputWidth = width;
        inputHeight = height;
    }

    @Override
    public int getInputWidth() {
        return inputWidth;
    }

    @Override
    public int getInputHeight() {
        return inputHeight;
    }

    @Override
    public RenderManager createRenderManager() {
        // Returns the shared instance rather than a new manager per view.
        return InputRenderManager.getInstance();
    }

    @Override
    public void onSurfaceCreated() {
        setInputInfo(inputWidth, inputHeight);
    }

    @Override
    public void onSurfaceDraw() {
        Log.d(TAG, "onSurfaceDraw");
        lock.lock();
        if (LogoUtil.getInstance().isHasNewLogo()) {
            Log.d("setLogo", "setLogosetLogosetLogosetLogo");
            manager.setLogo(LogoUtil.getInstance().getBitmap());
            LogoUtil.getInstance().setHasNewLogo(false);
        }
        GLES20.glClearColor(0, 0, 0, 0);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        GLES20.glClearColor(0, 0, 0, 0);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        // A local copy, so a setYuvData or onRelease on another thread cannot change the frame
        // between the null check and the draw.
        YuvData data = yuvData;
        if (data != null) {
            ((InputRenderManager) manager).drawBuffer(data);
        }
        lock.unlock();
    }

    public void setYuvData(YuvData yuvData) {
        this.yuvData = yuvData;
        // Needed because the view renders only when dirty; this schedules onDrawFrame with the new
        // frame.
        requestRender();
    }

    /**
     * Drops the frame reference before the base release tears down the manager and encoding.
     */
    public void onRelease() {
        yuvData = null;
        super.release();
    }
}
