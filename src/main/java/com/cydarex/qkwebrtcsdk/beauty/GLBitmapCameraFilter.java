/*
 * Composites a camera frame over a background bitmap into an offscreen framebuffer. The
 * constructor creates the background texture and queues a transparent 10x10 bitmap as the first
 * background. Later setBackground calls queue further uploads, which run inside drawFrameBuffer
 * after the program is bound. initFramebuffer must run before drawFrameBuffer can produce output;
 * without a framebuffer the input texture is handed back unchanged. release frees the framebuffer
 * and the background texture.
 */
package com.cydarex.qkwebrtcsdk.beauty;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.opengl.GLES20;
import android.opengl.GLES30;
import android.opengl.GLUtils;
import android.util.Log;

import com.cydarex.clientsdk.opengl.GlUtil;

import java.nio.FloatBuffer;

public class GLBitmapCameraFilter extends GLImageFilter {

    /**
     * Passes the position through unchanged and forwards only the xy part of the texture
     * coordinate.
     */
    private final static String VERTEX_SHADER =
            "attribute vec4 aPosition;                              \n" +
                    "attribute vec4 aTextureCoord;                          \n" +
                    "varying vec2 textureCoordinate;                            \n" +
                    "void main() {                                          \n" +
                    "    gl_Position = aPosition;              \n" +
                    "    textureCoordinate = aTextureCoord.xy;   \n" +
                    "}                                                      \n";
    /**
     * Chooses by camera alpha: 0 shows the background, 1 shows the camera, and anything in between
     * blends and forces opaque output. For example, alpha 0.25 gives 0.25 of the camera RGB plus
     * 0.75 of the background RGB. The background is sampled at the same coordinates as the camera.
     */
    private final static String FRAGMENT_SHADER_OES =
            "precision mediump float;                               \n" +
                    "varying vec2 textureCoordinate;                            \n" +
                    "uniform sampler2D inputTexture;                   \n" +
                    "uniform sampler2D inputImageTexture2;\n" +
                    "void main() {                                          \n" +
                    "    vec4 cameraColor = texture2D(inputTexture,textureCoordinate); \n" +
                    "    vec4 backgroundColor = texture2D(inputImageTexture2, vec2(textureCoordinate.x, textureCoordinate.y));\n" +
                    "    if(cameraColor.a == 0.0){\n" +
                    "        gl_FragColor = backgroundColor;\n" +
                    "    }else if(cameraColor.a < 1.0){\n" +
                    "        gl_FragColor = vec4(cameraColor.rgb*cameraColor.a + backgroundColor.rgb*(1.0 -cameraColor.a), 1.0);\n" +
                    "    }else{\n" +
                    "        gl_FragColor = cameraColor;\n" +
                    "    }\n" +
                    "}                                                      \n";

    /**
     * Size of the offscreen framebuffer; -1 until initFramebuffer sets it, and drawFrameBuffer
     * uses it as the viewport.
     */
    protected int mFrameWidth = -1;
    protected int mFrameHeight = -1;
    protected int mLogoTextureLoc;
    /**
     * One-element arrays for the framebuffer and its color texture; initFramebuffer sets both
     * together and destroyFramebuffer clears both, and a null mFramebuffers makes drawing a
     * passthrough.
     */
    protected int[] mFramebuffers;
    protected int[] mFramebufferTextures;

    /**
     * Single texture holding the background image, which the shader samples through texture unit
     * 5.
     */
    int textureList[] = null;
    /**
     * Read when the queued upload runs, not when it is queued, so the most recent bitmap is the
     * one uploaded.
     */
    Bitmap backBitmap = null;

    public GLBitmapCameraFilter(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);

        textureList = new int[1];
        Log.d("initHandle", "initHandle1" + ":" + hashCode());
        // These GL calls need a current GL context on the constructing thread; REPEAT wrapping
        // tiles any coordinates outside 0..1.
        GLES30.glGenTextures(1, textureList, 0);
        for (int tex : textureList) {

            GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, tex);
            GLES30.glTexParameteri(GLES30.GL_TEXTURE_2D,
                    GLES30.GL_TEXTURE_WRAP_S,
                    GLES30.GL_REPEAT);
            GLES30.glTexParameteri(GLES30.GL_TEXTURE_2D,
                    GLES30.GL_TEXTURE_WRAP_T,
                    GLES30.GL_REPEAT);
            GLES30.glTexParameteri(GLES30.GL_TEXTURE_2D,
                    GLES30.GL_TEXTURE_MIN_FILTER,
                    GLES30.GL_LINEAR);
            GLES30.glTexParameteri(GLES30.GL_TEXTURE_2D,
                    GLES30.GL_TEXTURE_MAG_FILTER,
                    GLES30.GL_LINEAR);
        }

        // A fully transparent 10x10 bitmap gives the second sampler valid contents before any real
        // background is set.
        Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.parseColor("#00FF0000"));
        setBackground(bitmap);
    }

    public GLBitmapCameraFilter() {
        this(VERTEX_SHADER, FRAGMENT_SHADER_OES);
    }

    @Override
    protected void initHandle() {
        super.initHandle();
        // Relies on the base having linked mProgramHandle first; the queued task in setBackground
        // uses this location.
        mLogoTextureLoc = GLES30.glGetUniformLocation(mProgramHandle, "inputImageTexture2");
        Log.d("initHandle", "mLogoTextureLoc" + ":" + mLogoTextureLoc);
    }

    @Override
    public void release() {
        // Frees the framebuffer first, then the background texture; nulling textureList keeps a
        // second release from deleting it again.
        destroyFramebuffer();
        if (textureList != null) {
            GLES20.glDeleteTextures(textureList.length, textureList, 0);
            textureList = null;
        }
        super.release();
    }

    /**
     * A null bitmap is ignored and the current background stays. The upload is queued because it
     * needs the GL thread. It runs in drawFrameBuffer after glUseProgram, which is why glUniform1i
     * there targets this program. Two calls before a draw queue two tasks, and both upload the
     * latest bitmap.
     */
    public void setBackground(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        backBitmap = bitmap;
        runOnDraw(new Runnable() {
            public void run() {
                // Unit 5 keeps the background apart from the input texture, which is bound on unit
                // 0.
                GLES30.glActiveTexture(GLES30.GL_TEXTURE5);
                GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, textureList[0]);
                GLUtils.texImage2D(GLES30.GL_TEXTURE_2D, 0, backBitmap, 0);
                GLES30.glUniform1i(mLogoTextureLoc, 5);
                Log.d("initHandle", "mLogoTextureLoc" + ":" + mLogoTextureLoc);
            }
        });
    }

    /**
     * Left empty: drawFrameBuffer calls this just before glDrawArrays, so this filter adds no
     * setup at that point.
     */
    @Override
    public void onDrawArraysBegin() {
    }

    /**
     * 将上一个滤镜渲染到此滤镜的缓存中
     */
    public int drawFrameBuffer(int textureId, FloatBuffer gLCubeBuffer, FloatBuffer gLTextureBuffer) {
        // With no framebuffer yet, the caller gets its own texture back as a passthrough.
        if (mFramebuffers == null) {
            return textureId;
        }
        GLES30.glViewport(0, 0, mFrameWidth, mFrameHeight);
        GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, mFramebuffers[0]);
        GLES30.glUseProgram(mProgramHandle);
        // The rewind matters because glVertexAttribPointer reads from the buffer's current
        // position.
        gLCubeBuffer.position(0);
        GLES30.glVertexAttribPointer(maPositionLoc, mCoordsPerVertex,
                GLES30.GL_FLOAT, false, 0, gLCubeBuffer);
        GLES30.glEnableVertexAttribArray(maPositionLoc);
        gLTextureBuffer.position(0);
        GLES30.glVertexAttribPointer(maTextureCoordLoc, 2,
                GLES30.GL_FLOAT, false, 0, gLTextureBuffer);
        GLES30.glEnableVertexAttribArray(maTextureCoordLoc);

        // Pending tasks run here, after the program is bound, so queued background uploads land
        // before the draw call.
        runPendingOnDrawTasks();
        // Bind the input texture to texture unit 0
        GLES30.glActiveTexture(GLES30.GL_TEXTURE0);
        GLES30.glBindTexture(getTextureType(), textureId);
        GLES30.glUniform1i(mInputTextureLoc, 0);

        onDrawArraysBegin();
        // Draw the triangle strip
        GLES30.glDrawArrays(GLES30.GL_TRIANGLE_STRIP, 0, mVertexCount);

        onDrawArraysAfter();
        //disable vertex array
        GLES30.glDisableVertexAttribArray(maPositionLoc);
        GLES30.glDisableVertexAttribArray(maTextureCoordLoc);
        GLES30.glBindTexture(getTextureType(), 0);
        GLES30.glUseProgram(0);
        // Rebinding the default framebuffer keeps later GL drawing outside this filter from
        // writing into its texture.
        GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, 0);

        // The framebuffer's color texture now holds the composited frame and is returned to the
        // next stage.
        if (mFramebufferTextures != null) {
            return mFramebufferTextures[0];
        }
        return 0;
    }

    public void initFramebuffer(int width, int height) {
        // The same size is a no-op; a new size, for example 720x1280 changing to 1080x1920,
        // destroys the framebuffer and rebuilds it at the new size.
        if (mFramebuffers != null && (mFrameWidth != width || mFrameHeight != height)) {
            destroyFramebuffer();
        }
        if (mFramebuffers == null) {
            mFrameWidth = width;
            mFrameHeight = height;
            mFramebuffers = new int[1];
            mFramebufferTextures = new int[1];
            GlUtil.createSampler2DFrameBuff(mFramebuffers, mFramebufferTextures, width, height);
        }
    }

    /**
     * Leaves mFrameWidth and mFrameHeight untouched, but because mFramebuffers becomes null, the
     * next initFramebuffer rebuilds regardless of size; it also resets the inherited image size to
     * -1.
     */
    public void destroyFramebuffer() {
        if (mFramebufferTextures != null) {
            GLES30.glDeleteTextures(1, mFramebufferTextures, 0);
            mFramebufferTextures = null;
        }
        if (mFramebuffers != null) {
            GLES30.glDeleteFramebuffers(1, mFramebuffers, 0);
            mFramebuffers = null;
        }
        mImageWidth = -1;
        mImageHeight = -1;
    }

}
