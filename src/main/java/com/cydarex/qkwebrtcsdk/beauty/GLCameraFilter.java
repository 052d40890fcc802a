package com.cydarex.qkwebrtcsdk.beauty;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Copies the camera's OES texture, through its transform matrix, into a 2D texture of its own
 * framebuffer so the later passes can sample it.
 */
public class GLCameraFilter extends GLImageFilter {
    private static final String VERTEX_SHADER_OES =
            "uniform mat4 transformMatrix;\n" +
            "attribute vec4 aPosition;\n" +
            "attribute vec4 aTextureCoord;\n" +
            "varying vec2 textureCoordinate;\n" +
            "void main() {\n" +
            "    gl_Position = aPosition;\n" +
            "    textureCoordinate = (transformMatrix * aTextureCoord).xy;\n" +
            "}\n";
    private static final String FRAGMENT_SHADER_OES =
            "#extension GL_OES_EGL_image_external : require\n" +
            "precision mediump float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform samplerExternalOES inputTexture;\n" +
            "void main() {\n" +
            "    gl_FragColor = texture2D(inputTexture, textureCoordinate);\n" +
            "}\n";

    private final FloatBuffer mVertexBuffer = floatBuffer(TextureRotationUtils.CubeVertices);
    private final FloatBuffer mTextureBuffer = floatBuffer(TextureRotationUtils.getTextureVertices(0));
    private int mTransformMatrixLoc;
    private float[] mTransformMatrix = new float[16];
    private int[] mFramebuffers;
    private int[] mFramebufferTextures;
    private int mFrameWidth = -1, mFrameHeight = -1;

    public GLCameraFilter() {
        super(VERTEX_SHADER_OES, FRAGMENT_SHADER_OES);
        android.opengl.Matrix.setIdentityM(mTransformMatrix, 0);
    }

    private static FloatBuffer floatBuffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    @Override
    protected void initHandle() {
        super.initHandle();
        mTransformMatrixLoc = GLES20.glGetUniformLocation(mProgramHandle, "transformMatrix");
    }

    @Override
    public int getTextureType() {
        return GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
    }

    public void setTextureTransformMatirx(float[] matrix) {
        mTransformMatrix = matrix;
    }

    @Override
    public void onDrawArraysBegin() {
        GLES20.glUniformMatrix4fv(mTransformMatrixLoc, 1, false, mTransformMatrix, 0);
    }

    public void initFramebuffer(int width, int height) {
        if (mFramebuffers != null && (mFrameWidth != width || mFrameHeight != height)) destroyFramebuffer();
        if (mFramebuffers == null) {
            mFrameWidth = width;
            mFrameHeight = height;
            mFramebuffers = new int[1];
            mFramebufferTextures = new int[1];
            GlUtil.createSampler2DFrameBuff(mFramebuffers, mFramebufferTextures, width, height);
        }
    }

    /** The 2D copy of oesTextureId, or oesTextureId itself before a framebuffer exists. */
    public int drawFrameBuffer(int oesTextureId) {
        if (mFramebuffers == null) return oesTextureId;
        GLES20.glViewport(0, 0, mFrameWidth, mFrameHeight);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFramebuffers[0]);
        drawFrame(oesTextureId, mVertexBuffer, mTextureBuffer);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        return mFramebufferTextures[0];
    }

    private void destroyFramebuffer() {
        GLES20.glDeleteTextures(1, mFramebufferTextures, 0);
        GLES20.glDeleteFramebuffers(1, mFramebuffers, 0);
        mFramebuffers = null;
        mFramebufferTextures = null;
    }

    @Override
    public void release() {
        if (mFramebuffers != null) destroyFramebuffer();
        super.release();
    }
}
