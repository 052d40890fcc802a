/*
 * Singleton that runs camera or bitmap frames through a chain of OpenGL filters and keeps the id
 * of the last output texture for getCurrentTexture. init builds the shared vertex and
 * texture-coordinate buffers and the four filters, and onFilterChanged then sizes them. After
 * that, drawFrame (camera texture) or drawFrameBitmap (still image) passes the texture through
 * conversion, the beauty filter group and an optional external callback stage. The buffers, the
 * filters, the texture size and the current texture id are state shared by all of these calls.
 */
package com.cydarex.qkwebrtcsdk.beauty;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.util.Log;

import com.cydarex.clientsdk.opengl.GLCameraFilter;
import com.cydarex.clientsdk.opengl.TextureRotationUtils;

import com.cydarex.qkwebrtcsdk.pickpic.GLThirdCameraFilter;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public final class RenderManager {
    private final static String TAG = RenderManager.class.getSimpleName();

    private FloatBuffer mVertexBuffer;
    private FloatBuffer mTextureBuffer;
    /**
     * Set by onFilterChanged and passed to the callback so it knows the size of the texture it
     * receives.
     */
    private int mTextureWidth, mTextureHeight;

    public static int oritation = 1;
    private GLCameraFilter mCameraFilter;

    private GLThirdCameraFilter mGlThirdCameraFilter;
    private GLDefaultFilterGroup mRealTimeFilter;
    private GLBitmapCameraFilter mGlBitmapFilter;
    private CurrentTextureCallback currentTextureCallback;


    private static RenderManager mInstance;
    private static Object mSyncObject = new Object();


    private RenderManager() {
    }

    /**
     * Lazily creates the single shared instance, so every caller works on the same filters and
     * buffers.
     */
    public static RenderManager getInstance() {
        if (mInstance == null) {
            mInstance = new RenderManager();
        }
        return mInstance;
    }

    /**
     * Each table holds four (s,t) pairs. drawFrameBitmap picks one by camera side and isLand. Each
     * MIRROR default pair is the front pair with both coordinates inverted, e.g. (0,1) becomes
     * (1,0).
     */
    public static final float ProBitmapFront_TextureVertices[] = {
            0.0f, 1.0f,
            0.0f, 0.0f,
            1.0f, 1.0f,
            1.0f, 0.0f
    };
    public static final float ProBitmapFront_TextureVertices_90[] = {
            0.0f, 0.0f,
            1.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 1.0f
    };
    public static final float ProBitmapFront_TextureVertices_270[] = {
            0.0f, 0.0f,
            1.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 1.0f
    };
    public static final float ProBitmapFront_MIRROR_TextureVertices[] = {
            1.0f, 0.0f,
            1.0f, 1.0f,
            0.0f, 0.0f,
            0.0f, 1.0f
    };
    public static final float ProBitmapFront_MIRROR_TextureVertices_90[] = {
            0.0f, 0.0f,
            1.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 1.0f
    };
    public static final float ProBitmapFront_MIRROR_TextureVertices_270[] = {
            0.0f, 0.0f,
            1.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 1.0f
    };
    /**
     * Bitmap coordinates used only by the bitmap filter; replaced on each drawFrameBitmap call.
     */
    FloatBuffer mBitmapTexCoordArray = com.cydarex.clientsdk.opengl.GlUtil.createFloatBuffer(ProBitmapFront_TextureVertices);
    /**
     * Texture id produced by the latest stage of whichever draw method ran last.
     */
    private int mCurrentTextureId;
    private boolean isFrontCamera = true;
    /**
     * Only 90 and 270 select the rotated tables; any other value uses the default table.
     */
    private int isLand = 0;

    /**
     * 初始化
     */
    public void init() {
        // Releasing first lets init be called again without leaking the previous filters or
        // buffers.
        releaseFilters();
        releaseBuffers();
        initBuffers();
        initFilters();
    }

    /**
     * 创建FloatBuffer
     */
    private void initBuffers() {
        // Direct, native-order buffers sized at 4 bytes per float, the layout GL vertex attribute
        // pointers read from.
        mVertexBuffer = ByteBuffer.allocateDirect(TextureRotationUtils.CubeVertices.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        mVertexBuffer.put(TextureRotationUtils.CubeVertices).position(0);
        // Sized from the 0° table but filled with the 90° table, so every table from
        // getTextureVertices must have the same length.
        mTextureBuffer = ByteBuffer.allocateDirect(TextureRotationUtils.getTextureVertices(0).length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        mTextureBuffer.put(TextureRotationUtils.getTextureVertices(90)).position(0);
    }

    public void changeBuffer(int orientation) {
        // Overwrites the buffer in place and rewinds it to position 0. It needs init to have run
        // first, and the new table must fit the existing capacity.
        mTextureBuffer.put(TextureRotationUtils.getTextureVertices(orientation)).position(0);
    }

    public void setIsFront(boolean isFront) {
        isFrontCamera = isFront;
    }

    public void setIsLand(int land) {
        isLand = land;
    }

    /**
     * 初始化滤镜
     */
    private void initFilters() {
        // The filters exist from here on, but they get sizes and framebuffers only in
        // onFilterChanged.
        mCameraFilter = new GLCameraFilter();
        mRealTimeFilter = new GLDefaultFilterGroup();
        mGlBitmapFilter = new GLBitmapCameraFilter();
        mGlThirdCameraFilter = new GLThirdCameraFilter();
    }

    public void release() {
        releaseFilters();
        releaseBuffers();
        // The bitmap texture is created lazily by drawFrameBitmap. Resetting the id to -1 restores
        // its initial value, so a later drawFrameBitmap starts from the same state as the first
        // one.
        if (bitmapTextureId != -1) {
            GLES20.glDeleteTextures(1, new int[]{bitmapTextureId}, 0);
            bitmapTextureId = -1;
        }
    }

    /**
     * 释放滤镜
     */
    private void releaseFilters() {
        if (mCameraFilter != null) {
            mCameraFilter.release();
            mCameraFilter = null;
        }
        if (mRealTimeFilter != null) {
            mRealTimeFilter.release();
            mRealTimeFilter = null;
        }
        if (mGlBitmapFilter != null) {
            mGlBitmapFilter.release();
            mGlBitmapFilter = null;
        }
        if (mGlThirdCameraFilter != null) {
            mGlThirdCameraFilter.release();
            mGlThirdCameraFilter = null;
        }
    }

    /**
     * 释放FloatBuffer
     */
    private void releaseBuffers() {
        if (mVertexBuffer != null) {
            mVertexBuffer.clear();
            mVertexBuffer = null;
        }
        if (mTextureBuffer != null) {
            mTextureBuffer.clear();
            mTextureBuffer = null;
        }
    }

    /**
     * 滤镜尺寸变化
     */
    public void onFilterChanged(int width, int height) {
        mTextureWidth = width;
        mTextureHeight = height;
        // The size is stored even when init has not run yet; in that case nothing else is
        // configured.
        if (mCameraFilter == null) return;
        if (mCameraFilter != null) {
            mCameraFilter.onInputSizeChanged(width, height);
            // The camera, bitmap and third filters get their own framebuffers here; the beauty
            // group is only told its input size.
            mCameraFilter.initFramebuffer(mTextureWidth, mTextureHeight);//初始化fbo
        }

        if (mGlBitmapFilter != null) {
            mGlBitmapFilter.onInputSizeChanged(width, height);
            mGlBitmapFilter.initFramebuffer(width, height);
        }

        if (mRealTimeFilter != null) {//初始化美颜fbo
            mRealTimeFilter.onInputSizeChanged(width, height);
        }

        if (mGlThirdCameraFilter != null) {
            mGlThirdCameraFilter.onInputSizeChanged(width, height);
            mGlThirdCameraFilter.initFramebuffer(width, height);
        }

        // The display size is set equal to the input size.
        onDisplayChanged(width, height);
    }

    /**
     * 更新显示
     */
    public void onDisplayChanged(int width, int height) {
        if (mCameraFilter == null) return;
        if (mCameraFilter != null) {
            mCameraFilter.onDisplayChanged(width, height);
        }
        if (mGlBitmapFilter != null) {
            mGlBitmapFilter.onDisplayChanged(width, height);
        }
        if (mRealTimeFilter != null) {
            mRealTimeFilter.onDisplayChanged(width, height);
        }

        if (mGlThirdCameraFilter != null) {
            mGlThirdCameraFilter.onDisplayChanged(width, height);
        }
    }

    private float addDistance(float coordinate, float distance) {
        return coordinate == 0.0f ? distance : 1 - distance;
    }

    private float[] floatArray = new float[16];

    public void setTextureTransformMatirx(float[] matrix) {
        if (mCameraFilter != null) {
            mCameraFilter.setTextureTransformMatirx(matrix);
        }
    }

    /**
     * Camera path: converts the OES texture, then applies the beauty group and the optional
     * callback stage. The final id is kept for getCurrentTexture, not returned.
     */
    public void drawFrame(int textureId) {
        mCurrentTextureId = textureId;
        if (mCameraFilter != null) {
            //绘制OES纹理，获得普通的2D纹理
            mCurrentTextureId = mCameraFilter.drawFrameBuffer(textureId);
        }
        if (mRealTimeFilter != null) {
            // Uses the shared mTextureBuffer, so the orientation last set by changeBuffer applies
            // to this stage.
            mCurrentTextureId = mRealTimeFilter.drawFrameBuffer(mCurrentTextureId, mVertexBuffer, mTextureBuffer);

            // Without a callback, the beauty group's output is the final texture. With one, the
            // callback's returned id is drawn again by the third filter.
            if(currentTextureCallback != null){
                mCurrentTextureId = currentTextureCallback.returnCurrentTextureId(mCurrentTextureId,mTextureWidth,mTextureHeight);
                mCurrentTextureId =  mGlThirdCameraFilter.drawFrameBuffer(mCurrentTextureId,mVertexBuffer, mTextureBuffer);
            }

        }
    }

    public void setCurrentTextureCallback(CurrentTextureCallback cb){
        currentTextureCallback = cb;
    }

    int bitmapTextureId = -1;
    int i = 0;


    /**
     * Bitmap path: uploads the bitmap into bitmapTextureId, passing the previous id back to
     * createTexture, then runs the same later stages as drawFrame.
     */
    public void drawFrameBitmap(Bitmap mBitmap) {

        bitmapTextureId = com.cydarex.clientsdk.opengl.GlUtil.createTexture(mBitmap, bitmapTextureId);
        Log.e("drawFrameBitmap", "   isFrontCamera" + isFrontCamera + "     isLand" + isLand);

        mCurrentTextureId = bitmapTextureId;
        // Front camera uses the plain tables and back camera the MIRROR ones. For example,
        // isFrontCamera=false with isLand=0 selects ProBitmapFront_MIRROR_TextureVertices.
        if (isFrontCamera) {
            if (isLand == 90) {
                mBitmapTexCoordArray = com.cydarex.clientsdk.opengl.GlUtil.createFloatBuffer(ProBitmapFront_TextureVertices_90);
            } else if (isLand == 270) {
                mBitmapTexCoordArray = com.cydarex.clientsdk.opengl.GlUtil.createFloatBuffer(ProBitmapFront_TextureVertices_270);
            } else {
                mBitmapTexCoordArray = com.cydarex.clientsdk.opengl.GlUtil.createFloatBuffer(ProBitmapFront_TextureVertices);
            }
        }else{
            if (isLand == 90) {
                mBitmapTexCoordArray = com.cydarex.clientsdk.opengl.GlUtil.createFloatBuffer(ProBitmapFront_MIRROR_TextureVertices_90);
            } else if (isLand == 270) {
                mBitmapTexCoordArray = com.cydarex.clientsdk.opengl.GlUtil.createFloatBuffer(ProBitmapFront_MIRROR_TextureVertices_270);
            } else {
                mBitmapTexCoordArray = com.cydarex.clientsdk.opengl.GlUtil.createFloatBuffer(ProBitmapFront_MIRROR_TextureVertices);
            }
        }
        // Only this stage uses the chosen bitmap coordinates; later stages use the shared
        // mTextureBuffer.
        if (mGlBitmapFilter != null) {
            mCurrentTextureId = mGlBitmapFilter.drawFrameBuffer(mCurrentTextureId, mVertexBuffer, mBitmapTexCoordArray);
        }
        if (mRealTimeFilter != null) {
            mCurrentTextureId = mRealTimeFilter.drawFrameBuffer(mCurrentTextureId, mVertexBuffer, mTextureBuffer);
            if(currentTextureCallback != null){
                mCurrentTextureId = currentTextureCallback.returnCurrentTextureId(mCurrentTextureId,mTextureWidth,mTextureHeight);
                mCurrentTextureId =  mGlThirdCameraFilter.drawFrameBuffer(mCurrentTextureId,mVertexBuffer, mTextureBuffer);
            }
        }
    }

    /**
     * Ignored until init has created the bitmap filter.
     */
    public void setBackground(Bitmap bitmap) {
        if (mGlBitmapFilter != null)
            mGlBitmapFilter.setBackground(bitmap);
    }

    /**
     * Switches beauty processing in the filter group; it has no effect before init.
     */
    public void openBeautify(boolean isChecked) {
        if (mRealTimeFilter != null) {
            mRealTimeFilter.openBeautify(isChecked);
        }
    }

    public int getCurrentTexture() {
        return mCurrentTextureId;
    }


    /**
     * Receives the beauty output with the texture size from onFilterChanged and returns the
     * texture id that the third filter draws next.
     */
    public interface CurrentTextureCallback{
        public int returnCurrentTextureId(int id,int width,int height);
    }
}
