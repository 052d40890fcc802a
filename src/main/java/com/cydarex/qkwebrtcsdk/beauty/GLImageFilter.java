package com.cydarex.qkwebrtcsdk.beauty;

import android.opengl.GLES20;

import java.nio.FloatBuffer;
import java.util.LinkedList;

/**
 * A shader pass over a 2D texture: uploads its program, runs queued GL tasks before each draw and
 * draws the quad into whatever framebuffer is bound.
 */
public class GLImageFilter {
    protected static final String VERTEX_SHADER =
            "attribute vec4 aPosition;\n" +
            "attribute vec4 aTextureCoord;\n" +
            "varying vec2 textureCoordinate;\n" +
            "void main() {\n" +
            "    gl_Position = aPosition;\n" +
            "    textureCoordinate = aTextureCoord.xy;\n" +
            "}\n";
    protected static final String FRAGMENT_SHADER_2D =
            "precision mediump float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform sampler2D inputTexture;\n" +
            "void main() {\n" +
            "    gl_FragColor = texture2D(inputTexture, textureCoordinate);\n" +
            "}\n";

    protected int mProgramHandle;
    protected int maPositionLoc;
    protected int maTextureCoordLoc;
    protected int mInputTextureLoc;
    protected int mCoordsPerVertex = TextureRotationUtils.CoordsPerVertex;
    protected int mVertexCount = TextureRotationUtils.CubeVertices.length / mCoordsPerVertex;
    protected int mImageWidth;
    protected int mImageHeight;
    protected int mDisplayWidth;
    protected int mDisplayHeight;
    public boolean inUse = true;
    private final LinkedList<Runnable> mRunOnDraw = new LinkedList<>();

    public GLImageFilter() {
        this(VERTEX_SHADER, FRAGMENT_SHADER_2D);
    }

    public GLImageFilter(String vertexShader, String fragmentShader) {
        mProgramHandle = GlUtil.createProgram(vertexShader, fragmentShader);
        initHandle();
    }

    protected void initHandle() {
        maPositionLoc = GLES20.glGetAttribLocation(mProgramHandle, "aPosition");
        maTextureCoordLoc = GLES20.glGetAttribLocation(mProgramHandle, "aTextureCoord");
        mInputTextureLoc = GLES20.glGetUniformLocation(mProgramHandle, "inputTexture");
    }

    public void onInputSizeChanged(int width, int height) {
        mImageWidth = width;
        mImageHeight = height;
    }

    public void onDisplayChanged(int width, int height) {
        mDisplayWidth = width;
        mDisplayHeight = height;
    }

    public int getTextureType() {
        return GLES20.GL_TEXTURE_2D;
    }

    /** Draws textureId through this pass into the bound framebuffer. */
    public boolean drawFrame(int textureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
        if (textureId <= 0 || !inUse) return false;
        GLES20.glUseProgram(mProgramHandle);
        runPendingOnDrawTasks();
        vertexBuffer.position(0);
        GLES20.glVertexAttribPointer(maPositionLoc, mCoordsPerVertex, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(maPositionLoc);
        textureBuffer.position(0);
        GLES20.glVertexAttribPointer(maTextureCoordLoc, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(maTextureCoordLoc);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(getTextureType(), textureId);
        GLES20.glUniform1i(mInputTextureLoc, 0);
        onDrawArraysBegin();
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, mVertexCount);
        onDrawArraysAfter();
        GLES20.glDisableVertexAttribArray(maPositionLoc);
        GLES20.glDisableVertexAttribArray(maTextureCoordLoc);
        GLES20.glBindTexture(getTextureType(), 0);
        GLES20.glUseProgram(0);
        return true;
    }

    public void onDrawArraysBegin() {
    }

    public void onDrawArraysAfter() {
    }

    protected void runOnDraw(Runnable runnable) {
        synchronized (mRunOnDraw) {
            mRunOnDraw.addLast(runnable);
        }
    }

    protected void runPendingOnDrawTasks() {
        while (true) {
            Runnable task;
            synchronized (mRunOnDraw) {
                if (mRunOnDraw.isEmpty()) return;
                task = mRunOnDraw.removeFirst();
            }
            task.run();
        }
    }

    public void release() {
        GLES20.glDeleteProgram(mProgramHandle);
        mProgramHandle = -1;
    }
}
