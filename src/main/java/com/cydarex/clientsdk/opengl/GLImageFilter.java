/*
 * The base render pass the other filters extend. A filter draws an input texture on a quad through
 * its shader program, either to whatever target is bound or, once initFramebuffer has run, into
 * its own framebuffer whose texture becomes the next pass's input. Subclasses supply shaders and
 * may override initHandle, getTextureType and the hooks around glDrawArrays. Tasks queued with
 * runOnDraw from any thread run on the GL thread at the start of the next draw, after the program
 * is bound.
 */
package com.cydarex.clientsdk.opengl;

import android.opengl.GLES20;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.LinkedList;

/**
 * One GL pass: draws an input texture through a shader program on a quad, to the current target
 * (drawFrame) or into its own framebuffer (drawFrameBuffer, after initFramebuffer), whose texture
 * it returns. Programs are built on first draw, on the GL thread.
 */
public class GLImageFilter {

    /** Pixel readback of the display filter. */
    public interface BGRADataCallback {
        /**
         * Receives the pixels for the raw-data consumer.
         */
        void onBGRADataCallback(IntBuffer intBuffer);

        /**
         * Receives the pixels for the encoder.
         */
        void onEncodeBGRADataCallback(IntBuffer intBuffer);

        boolean needGetEncodeRawData();

        boolean needGetRawData();

        /**
         * Size of the readback; a non-positive width or height skips it.
         */
        CGSize getOutputSize();
    }

    protected static final String VERTEX_SHADER =
            "attribute vec4 aPosition;\n" +
            "attribute vec4 aTextureCoord;\n" +
            "varying vec2 textureCoordinate;\n" +
            "void main() {\n" +
            "    gl_Position = aPosition;\n" +
            "    textureCoordinate = aTextureCoord.xy;\n" +
            "}\n";

    protected static final String FRAGMENT_SHADER =
            "precision mediump float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform sampler2D inputTexture;\n" +
            "void main() {\n" +
            "    gl_FragColor = texture2D(inputTexture, textureCoordinate);\n" +
            "}\n";

    private final String mVertexShader;
    private final String mFragmentShader;
    /**
     * Zero means not built; ensureProgram builds on first draw and release resets to zero.
     */
    protected int mProgramHandle = 0;
    protected int maPositionLoc;
    protected int maTextureCoordLoc;
    protected int mInputTextureLoc;
    /**
     * Two coordinates per vertex, four vertices drawn as a triangle strip to cover the quad.
     */
    protected int mCoordsPerVertex = 2;
    protected int mVertexCount = 4;
    protected int mImageWidth;
    protected int mImageHeight;
    protected int mDisplayWidth;
    protected int mDisplayHeight;
    protected int[] mFramebuffer;
    /**
     * Read by GLImageFilterGroup; a filter set false is skipped there and its framebuffer is left
     * untouched.
     */
    public boolean inUse = true;

    /**
     * Guarded by its own monitor, since runOnDraw may be called off the GL thread.
     */
    private final LinkedList<Runnable> mRunOnDraw = new LinkedList<>();
    private final FloatBuffer mDefaultVertices = GlUtil.createFloatBuffer(TextureRotationUtils.CubeVertices);
    private final FloatBuffer mDefaultTexture = GlUtil.createFloatBuffer(TextureRotationUtils.getTextureVertices(0));

    public GLImageFilter() {
        this(VERTEX_SHADER, FRAGMENT_SHADER);
    }

    public GLImageFilter(String vertexShader, String fragmentShader) {
        mVertexShader = vertexShader;
        mFragmentShader = fragmentShader;
    }

    protected void initHandle() {
        maPositionLoc = GLES20.glGetAttribLocation(mProgramHandle, "aPosition");
        maTextureCoordLoc = GLES20.glGetAttribLocation(mProgramHandle, "aTextureCoord");
        mInputTextureLoc = GLES20.glGetUniformLocation(mProgramHandle, "inputTexture");
    }

    /** Builds the program now; a GL context must be current. */
    protected void ensureProgram() {
        if (mProgramHandle == 0) {
            // Needs a current GL context; a compile or link failure is only logged.
            mProgramHandle = GlUtil.createProgram(mVertexShader, mFragmentShader);
            initHandle();
        }
    }

    public void onInputSizeChanged(int width, int height) {
        mImageWidth = width;
        mImageHeight = height;
    }

    public void onDisplayChanged(int width, int height) {
        mDisplayWidth = width;
        mDisplayHeight = height;
    }

    /** (Re)creates the framebuffer at width x height. */
    public void initFramebuffer(int width, int height) {
        // Releases any earlier framebuffer first, so calling again on resize does not leave the
        // old one allocated.
        destroyFramebuffer();
        // With a zero size no framebuffer remains, and drawFrameBuffer then hands the input
        // through undrawn.
        if (width > 0 && height > 0) {
            mFramebuffer = GlUtil.createFramebuffer(width, height);
        }
    }

    public void destroyFramebuffer() {
        GlUtil.deleteFramebuffer(mFramebuffer);
        mFramebuffer = null;
    }

    public boolean drawFrame(int textureId) {
        return drawFrame(textureId, mDefaultVertices, mDefaultTexture);
    }

    public boolean drawFrame(int textureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
        // A negative id such as -1, meaning no texture yet, draws nothing and returns false.
        if (textureId < 0) {
            return false;
        }
        ensureProgram();
        GLES20.glUseProgram(mProgramHandle);
        // Run after glUseProgram so queued tasks can set this program's uniforms.
        runPendingOnDrawTasks();
        // Positions are reset because glVertexAttribPointer reads from the buffer's current
        // position.
        vertexBuffer.position(0);
        GLES20.glVertexAttribPointer(maPositionLoc, mCoordsPerVertex, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(maPositionLoc);
        textureBuffer.position(0);
        GLES20.glVertexAttribPointer(maTextureCoordLoc, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(maTextureCoordLoc);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(getTextureType(), textureId);
        // Points the sampler at unit 0, the unit activated just above.
        GLES20.glUniform1i(mInputTextureLoc, 0);
        onDrawArraysBegin();
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, mVertexCount);
        onDrawArraysAfter();
        GLES20.glDisableVertexAttribArray(maPositionLoc);
        GLES20.glDisableVertexAttribArray(maTextureCoordLoc);
        // Unbinds the texture and program so later GL code starts from a neutral state.
        GLES20.glBindTexture(getTextureType(), 0);
        GLES20.glUseProgram(0);
        return true;
    }

    public int drawFrameBuffer(int textureId) {
        return drawFrameBuffer(textureId, mDefaultVertices, mDefaultTexture);
    }

    /** Draws into the framebuffer and returns its texture; without one, returns textureId. */
    public int drawFrameBuffer(int textureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
        if (mFramebuffer == null) {
            return textureId;
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFramebuffer[0]);
        // The viewport uses the size from onInputSizeChanged, not the size given to
        // initFramebuffer, so the two must agree or part of the framebuffer is left undrawn.
        GLES20.glViewport(0, 0, mImageWidth, mImageHeight);
        drawFrame(textureId, vertexBuffer, textureBuffer);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        // Index 1 of the GlUtil pair is the texture attached to the framebuffer.
        return mFramebuffer[1];
    }

    protected int getTextureType() {
        return GLES20.GL_TEXTURE_2D;
    }

    protected void onDrawArraysBegin() {
    }

    protected void onDrawArraysAfter() {
    }

    protected void runOnDraw(Runnable runnable) {
        synchronized (mRunOnDraw) {
            mRunOnDraw.addLast(runnable);
        }
    }

    protected void runPendingOnDrawTasks() {
        synchronized (mRunOnDraw) {
            // Tasks run under the lock in arrival order; one that queues another from this thread
            // is run in this same loop.
            while (!mRunOnDraw.isEmpty()) {
                mRunOnDraw.removeFirst().run();
            }
        }
    }

    public void release() {
        // Deleting the program forces a rebuild on the next draw, so a released filter can still
        // be used on a new context.
        if (mProgramHandle != 0) {
            GLES20.glDeleteProgram(mProgramHandle);
            mProgramHandle = 0;
        }
        destroyFramebuffer();
    }
}
