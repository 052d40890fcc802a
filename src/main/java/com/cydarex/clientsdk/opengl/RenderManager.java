/*
 * Renders camera frames with OpenGL ES 3.0 in two passes: a real-time effect filter group draws
 * into an offscreen framebuffer, and a display filter draws that result into the screen viewport.
 * init builds the vertex and texture-coordinate buffers, then the filters. onFilterChanged
 * supplies the camera texture size and onDisplayChanged supplies the screen size. adjustViewSize
 * uses both sizes to rewrite the shared buffers so the image fits the screen. Subclasses add their
 * own input pass and supply the BGRA callback hook.
 */
package com.cydarex.clientsdk.opengl;

import android.graphics.Bitmap;
import android.opengl.GLES30;
import android.util.Log;
import android.widget.ImageView;

import com.cydarex.qkwebrtcsdk.beauty.GLDefaultFilterGroup;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Shared base for renderers. The buffers and the two filters are null until init and null again
 * after release, and most calls quietly do nothing while they are null.
 */
public abstract class RenderManager implements RenderInterface{
    private static final String TAG = "RenderManager";
    private static Object mSyncObject = new Object();
    // 设备屏幕
    protected int mDisplayWidth;
    protected int mDisplayHeight;
    // 纹理大小
    protected int mTextureWidth;
    protected int mTextureHeight;
    // 横屏/竖屏旋转角度
    protected int deviceOrientation = 0;
    // uv
    private  FloatBuffer mVertexBuffer;
    /**
     * Texture coordinates passed to the real-time filter together with mVertexBuffer. changeBuffer
     * and adjustViewSize both overwrite it, and whichever runs last wins.
     */
    private  FloatBuffer mTextureBuffer;
    // 定点顺序
    private static int oritation = 1;

    // 拉伸模式
    private ImageView.ScaleType mScaleType = ImageView.ScaleType.CENTER_CROP;
    // 特效filter
    private GLImageFilterGroup mRealTimeFilter;
    // 滤镜filter
    private GLDisplayFilter mDisplayFilter;
    protected boolean mirror = false;
    /**
     * Output texture of the last drawFrame after the effect pass, which is the same texture the
     * display filter draws.
     */
    private int mCurrentTextureId;
    private boolean inited = false;

    /**
     * Releases first so that calling init again does not leave the old filters and buffers alive.
     * Buffers are built before filters.
     */
    public void init() {
        releaseFilters();
        releaseBuffers();
        initBuffers();
        initFilters();
        inited = true;
    }

    private void initBuffers() {
        // Direct buffers in native byte order, 4 bytes per float, as GL needs for client-side
        // vertex arrays.
        mVertexBuffer = ByteBuffer.allocateDirect(TextureRotationUtils.CubeVertices.length * 4).order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        mVertexBuffer.put(TextureRotationUtils.CubeVertices).position(0);
        mTextureBuffer = ByteBuffer.allocateDirect(TextureRotationUtils.getTextureVertices(0).length * 4).order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        // Starts with the 90-degree coordinates, the same base table that adjustViewSize builds
        // from.
        mTextureBuffer.put(TextureRotationUtils.getTextureVertices(90)).position(0);
    }

    /**
     * Replaces any crop set by adjustViewSize with the plain coordinates for this rotation. Call
     * it only after init, because the buffer is null before then.
     */
    public void changeBuffer(int orientation) {
        mTextureBuffer.put(TextureRotationUtils.getTextureVertices(orientation)).position(0);
    }

    public void initFilters() {
        mRealTimeFilter = new GLDefaultFilterGroup();
        mDisplayFilter = new GLDisplayFilter();
    }

    /**
     * inited is cleared first, then the orientation and mirror state go back to defaults so the
     * next init starts fresh.
     */
    public void release() {
        inited = false;
        releaseFilters();
        releaseBuffers();
        mirror = false;
        deviceOrientation = 0;
    }

    public void releaseFilters() {
        if (null != mRealTimeFilter) {
            mRealTimeFilter.release();
            mRealTimeFilter = null;
        }
        if (null != mDisplayFilter) {
            mDisplayFilter.release();
            mDisplayFilter = null;
        }
    }

    public abstract void setBGRADataCallback(GLImageFilter.BGRADataCallback callback);

    private void releaseBuffers() {
        if (null != mVertexBuffer) {
            // clear only resets position and limit. Dropping the reference lets the direct memory
            // be freed.
            mVertexBuffer.clear();
            mVertexBuffer = null;
        }
        if (null != mTextureBuffer) {
            mTextureBuffer.clear();
            mTextureBuffer = null;
        }
    }

    /**
     * 创建程序后把相机的尺寸传过来
     *
     * @param width
     * @param height
     */
    public void onFilterChanged(int width, int height) {
        // Stores the camera texture size that adjustViewSize later divides by, so this should run
        // before onDisplayChanged.
        mTextureWidth = width;
        mTextureHeight = height;
        if (null != mRealTimeFilter) {
            mRealTimeFilter.onInputSizeChanged(width, height);
        }
        if (null != mDisplayFilter) {
            mDisplayFilter.onInputSizeChanged(width, height);
        }
    }

    /**
     * surfaceView初始化完成后会回调这里得到屏幕尺寸
     *
     * @param width
     * @param height
     */
    public void onDisplayChanged(final int width, final int height) {
        // Sizes are saved before adjustViewSize because it reads them.
        mDisplayWidth = width;
        mDisplayHeight = height;
        adjustViewSize();
        if (null != mRealTimeFilter) {
            mRealTimeFilter.onDisplayChanged(width, height);
        }
        if (null != mDisplayFilter) {
            mDisplayFilter.onDisplayChanged(width, height);
        }
    }

    /**
     * The effect pass returns its framebuffer texture, which then feeds the display pass. If the
     * effect group is absent, the input texture is displayed as is.
     */
    public void drawFrame(int textureId) {
        if (mRealTimeFilter != null) {
            textureId = mRealTimeFilter.drawFrameBuffer(textureId, mVertexBuffer, mTextureBuffer);
        }
        mCurrentTextureId = textureId;
        if (mDisplayFilter != null) {
            // Resets the viewport to the full display so the screen pass is not limited by the
            // viewport the offscreen pass left set.
            GLES30.glViewport(0, 0, mDisplayWidth, mDisplayHeight);
            mDisplayFilter.drawFrame(textureId);
        }
    }

    public int getCurrentTexture() {
        return mCurrentTextureId;
    }

    /**
     * 是否开启美颜
     *
     * @param flag
     */
    public void openBeautify(boolean flag) {
        if (mRealTimeFilter != null) {
            mRealTimeFilter.openBeautify(flag);
        }
    }

    public void setLogo(Bitmap bitmap) {
        if (mRealTimeFilter != null) {
            mRealTimeFilter.setLogo(bitmap);
        }
    }

    public void setLogo(int textureId) {
        if (mRealTimeFilter != null) {
            mRealTimeFilter.setLogo(textureId);
        }
    }

    /**
     * 计算UV贴图
     */
    public void adjustViewSize() {
        // 判断是否初始化
        if (mVertexBuffer == null) return;
        // Each call rebuilds from the base tables, so repeated calls do not compound the scaling.
        if (mTextureBuffer == null) return;
        Log.e("旋转角度", "相机对应旋转角度计算");
        float[] displayTextureArray = TextureRotationUtils.getTextureVertices(90);
        float[] displayVertexArray = TextureRotationUtils.CubeVertices;
        try {
            // 长和宽,取较大的缩放比例
            float scale = Math.max((float) mDisplayWidth / mTextureWidth, (float) mDisplayHeight / mTextureHeight);

            // 设置画面大小
            int drawingWidth = Math.round(mTextureWidth * scale);
            // Example: display 1080x1920 and texture 1280x720 give scale max(0.844, 2.667) = 2.667
            // and a drawing size of 3413x1920.
            int drawingHeight = Math.round(mTextureHeight * scale);

            // 缩放大小（长和宽与视频原尺寸不同，但是比较接近）
            float widthRatio = (float) drawingWidth / mDisplayWidth;
            // Continuing the example, widthRatio is 3413/1080 ≈ 3.16 and heightRatio is 1. The
            // larger ratio marks the axis that overflows the screen.
            float heightRatio = (float) drawingHeight / mDisplayHeight;
            float[] vertices = null;
            float[] textureVertices = null;
            // 根据拉伸模式来缩小定点或者文理数据
            if (mScaleType == ImageView.ScaleType.CENTER_INSIDE) {
                // 按长边来拉伸图片
                // ---- 缩放视频（视频按竖屏出来就超出了控件宽度了需要缩放,意思是保证长边贴在一起）
                vertices = new float[]{
                        displayVertexArray[0] / heightRatio, displayVertexArray[1] / widthRatio, displayVertexArray[2],
                        displayVertexArray[3] / heightRatio, displayVertexArray[4] / widthRatio, displayVertexArray[5],
                        displayVertexArray[6] / heightRatio, displayVertexArray[7] / widthRatio, displayVertexArray[8],
                        displayVertexArray[9] / heightRatio, displayVertexArray[10] / widthRatio, displayVertexArray[11],
                };
            } else if (mScaleType == ImageView.ScaleType.CENTER_CROP) {
                // ---- (视频按竖屏出来就超出了控件宽度了需要缩放,意思是保证短边贴在一起，裁剪长边)
                float distHorizontal = (1 - 1 / widthRatio) / 2;
                // Continuing the example, distHorizontal = (1 − 1/3.16)/2 ≈ 0.342 and distVertical
                // = 0. The u coordinates become 0.342 and 0.658, so the centre 31.6% of the width
                // is shown.
                float distVertical = (1 - 1 / heightRatio) / 2;
                // 这里的0和1必须和定点数据对应
                if (oritation == 1) {
                    // Keeps each corner in place and shrinks u by the horizontal margin and v by
                    // the vertical margin.
                    textureVertices = new float[]{
                            addDistance(displayTextureArray[0], distHorizontal), addDistance(displayTextureArray[1], distVertical),
                            addDistance(displayTextureArray[2], distHorizontal), addDistance(displayTextureArray[3], distVertical),
                            addDistance(displayTextureArray[4], distHorizontal), addDistance(displayTextureArray[5], distVertical),
                            addDistance(displayTextureArray[6], distHorizontal), addDistance(displayTextureArray[7], distVertical),
                    };
                } else if (oritation == 2) {
                    // Takes the corners in reverse and swaps which margin applies to each axis.
                    textureVertices = new float[]{
                            addDistance(displayTextureArray[6], distVertical), addDistance(displayTextureArray[7], distHorizontal),
                            addDistance(displayTextureArray[4], distVertical), addDistance(displayTextureArray[5], distHorizontal),
                            addDistance(displayTextureArray[2], distVertical), addDistance(displayTextureArray[3], distHorizontal),
                            addDistance(displayTextureArray[0], distVertical), addDistance(displayTextureArray[1], distHorizontal),
                    };
                }
            }

            // Scale types other than the two handled keep the base arrays. CENTER_INSIDE changes
            // only the vertices and CENTER_CROP changes only the texture coordinates.
            vertices = vertices != null ? vertices : displayVertexArray;
            textureVertices = textureVertices != null ? textureVertices : displayTextureArray;

            // clear resets the position so put writes from index 0.
            mVertexBuffer.clear();
            mVertexBuffer.put(vertices).position(0);
            mTextureBuffer.clear();
            mTextureBuffer.put(textureVertices).position(0);
        } catch (Exception e) {
            // Failures are printed and not rethrown, so callers cannot tell the buffers may not
            // have been updated.
            e.printStackTrace();
        }
    }

    /**
     * 改变设备方向
     *
     * @param orientation 设备方向
     */
    public void changeDeviceOrientation(int orientation) {
        // 保存系统角度
        deviceOrientation = orientation;
    }

    /**
     * The flag is kept so release can reset it. Only the effect group is told about the change.
     */
    public void changeMirror(boolean change) {
        mirror = change;
        if (mRealTimeFilter != null) {
            mRealTimeFilter.changeMirror(mirror);
        }
    }

    public GLImageFilterGroup getmRealTimeFilter() {
        return mRealTimeFilter;
    }

    public GLDisplayFilter getmDisplayFilter() {
        return mDisplayFilter;
    }

    public boolean isInited() {
        return inited;
    }

    /**
     * Only sets the flag and neither creates nor releases anything.
     */
    public void setInited(boolean inited) {
        this.inited = inited;
    }

    /**
     * 调整剪裁范围
     */
    private float addDistance(float coordinate, float distance) {
        // Any coordinate other than exactly 0 counts as the far edge, so 0 becomes distance and 1
        // becomes 1 − distance.
        return coordinate == 0.0f ? distance : 1 - distance;
    }
}
