/*
 * Camera renderer that puts a GLCameraFilter pass in front of the base effect and display chain.
 * The camera texture is first drawn with a full-screen quad and texture coordinates chosen by
 * device orientation and by front or back camera. mTexCoordArray is rebuilt whenever either of
 * those changes. Size callbacks return early until init has created the camera filter, and in that
 * case the base filters are skipped too.
 */
package com.cydarex.clientsdk.opengl;

import android.content.res.Configuration;
import android.hardware.Camera;

import java.nio.FloatBuffer;

public class SingleCameraRenderManager extends RenderManager {



    /**
     * Two floats per corner, in the order bottom-left, bottom-right, top-left, top-right. Each
     * texture table is read in this same order.
     */
    public static final float[] CubeVertices = new float[]{
            -1.0f, -1.0f, // 0 bottom left
            1.0f, -1.0f, // 1 bottom right
            -1.0f, 1.0f, // 2 top left
            1.0f, 1.0f, // 3 top right
    };

    /**
     * Gives the bottom-left vertex texel (1,1) and the top-right vertex (0,0), which rotates the
     * camera image for a portrait back camera.
     */
    public static final float[] ProBack_TextureVertices = new float[]{
            1.0f, 1.0f, // top right
            1.0f, 0.0f, // bottom right
            0.0f, 1.0f, // top left
            0.0f, 0.0f, // bottom left
    };
    public static final float[] LandBack_TextureVertices = new float[]{
            0.0f, 1.0f, // top left
            1.0f, 1.0f, // top right
            0.0f, 0.0f, // bottom left
            1.0f, 0.0f, // bottom right
    };
    /**
     * Same as ProBack with u flipped (1↔0), which mirrors the image horizontally. LandFront
     * relates to LandBack the same way.
     */
    public static final float[] ProFront_TextureVertices = new float[]{ //这个的X相当于这个位置（0，1）标准矩阵左右颠倒后的X , 前置摄像头十字

            0.0f, 1.0f, // top right
            0.0f, 0.0f, // bottom right
            1.0f, 1.0f, // top left
            1.0f, 0.0f, // bottom left
    };
    public static final float[] LandFront_TextureVertices = new float[]{ //这个的X相当于这个位置（0，1）标准矩阵左右颠倒后的X , 前置摄像头十字
            1.0f, 1.0f, // top left
            0.0f, 1.0f, // top right
            1.0f, 0.0f, // bottom left
            0.0f, 0.0f, // bottom right
    };

    /**
     * Shared by all instances and never written, so it is safe to point at directly.
     */
    private static final FloatBuffer FULL_RECTANGLE_BUF = GlUtil.createFloatBuffer(CubeVertices);
    FloatBuffer mVertexArray = FULL_RECTANGLE_BUF;
    /**
     * Holds the portrait front-camera coordinates until setCameraId or changeDeviceOrientation
     * rebuilds it, even though isFrontCamera starts false.
     */
    FloatBuffer mTexCoordArray = GlUtil.createFloatBuffer(ProFront_TextureVertices);

    private static SingleCameraRenderManager mInstance;

    private GLCameraFilter mCameraFilter;

    private boolean isFrontCamera = false;//是否为前置摄像头

    /**
     * Lazily created single instance. The first caller creates it.
     */
    public static SingleCameraRenderManager getInstance() {
        if (mInstance == null) {
            mInstance = new SingleCameraRenderManager();
        }
        return mInstance;
    }

    /**
     * The base filters come first, then the camera pass that feeds them.
     */
    @Override
    public void initFilters() {
        super.initFilters();
        mCameraFilter = new GLCameraFilter();
    }

    @Override
    public void setBGRADataCallback(GLImageFilter.BGRADataCallback callback) {
        // Needs init to have run, because the display filter is null before that.
        getmDisplayFilter().setBgraDataCallback(callback);
    }


    /**
     * The camera pass turns the camera texture into a framebuffer texture, which becomes the input
     * to the base chain.
     */
    @Override
    public void drawFrame(int textureId) {
        if (mCameraFilter != null) {
            textureId = mCameraFilter.drawFrameBuffer(textureId, mVertexArray, mTexCoordArray);
        }
        super.drawFrame(textureId);
    }

    @Override
    public void setTextureTransformMatirx(float[] mtx) {
        if (mCameraFilter != null) {
            mCameraFilter.setTextureTransformMatirx(mtx);
        }
    }

    @Override
    public void onDisplayChanged(final int width, final int height) {
        // Before init or after release nothing is sized, including the base filters.
        if (mCameraFilter == null) {
            return;
        }
        if (mCameraFilter != null) {
            mCameraFilter.onDisplayChanged(width, height);
        }
        super.onDisplayChanged(width, height);
    }

    @Override
    public void onFilterChanged(int width, int height) {
        if (mCameraFilter == null) {
            return;
        }
        // The camera filter gets its input size and framebuffer before the base filters are
        // resized.
        if (mCameraFilter != null) {
            mCameraFilter.onInputSizeChanged(width, height);
            // mCameraFilter初始化了mFrameBuffers
            mCameraFilter.initFramebuffer(width, height);
        }
        super.onFilterChanged(width, height);
    }

    @Override
    public void releaseFilters() {
        // The camera filter is released first, then the base filters.
        if (null != mCameraFilter) {
            mCameraFilter.release();
            mCameraFilter = null;
        }
        super.releaseFilters();
    }

    /**
     * 改变设备横竖屏角度
     *
     * @param orientation
     */
    @Override
    public void changeDeviceOrientation(int orientation) {
        // The texture coordinates depend on orientation, so they are rebuilt right away.
        super.changeDeviceOrientation(orientation);
        changeTextureArray();
    }

    /**
     * 设置当前相机
     *
     * @param cameraId
     */
    public void setCameraId(int cameraId) {
        // Any id other than CAMERA_FACING_BACK is treated as front-facing.
        if (cameraId == Camera.CameraInfo.CAMERA_FACING_BACK) {
            isFrontCamera = false;
        } else {
            isFrontCamera = true;
        }
        changeTextureArray();
    }

    /**
     * 旋转Buffer
     */
    private void changeTextureArray() {
        // Only ORIENTATION_PORTRAIT selects portrait tables. Any other value, including the 0 set
        // by release, selects landscape ones.
        if (deviceOrientation == Configuration.ORIENTATION_PORTRAIT) {
            if (isFrontCamera) {
                mTexCoordArray = GlUtil.createFloatBuffer(ProFront_TextureVertices);
            } else {
                mTexCoordArray = GlUtil.createFloatBuffer(ProBack_TextureVertices);
            }
        } else {
            if (isFrontCamera) {
                mTexCoordArray = GlUtil.createFloatBuffer(LandFront_TextureVertices);
            } else {
                mTexCoordArray = GlUtil.createFloatBuffer(LandBack_TextureVertices);
            }
        }
    }
}
