/*
 * A filter that samples the camera's external OES texture instead of a 2D one and applies a 4x4
 * texture transform to the coordinates before sampling. The base class builds the program and runs
 * the draw; this subclass adds the transform uniform lookup and binds the external texture type.
 * The matrix is kept in a field and uploaded on every draw, so a transform set between frames
 * takes effect on the next one.
 */
package com.cydarex.clientsdk.opengl;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;

/**
 * Draws the camera's external (OES) texture, with the SurfaceTexture's transform, into a 2D
 * texture.
 */
public class GLCameraFilter extends GLImageFilter {

    /**
     * Multiplies each texture coordinate by uTexMatrix, so the transform is applied per vertex.
     */
    private static final String VERTEX =
            "uniform mat4 uTexMatrix;\n" +
            "attribute vec4 aPosition;\n" +
            "attribute vec4 aTextureCoord;\n" +
            "varying vec2 textureCoordinate;\n" +
            "void main() {\n" +
            "    gl_Position = aPosition;\n" +
            "    textureCoordinate = (uTexMatrix * aTextureCoord).xy;\n" +
            "}\n";

    /**
     * An external texture can only be read through samplerExternalOES, which needs the extension
     * line to compile.
     */
    private static final String FRAGMENT =
            "#extension GL_OES_EGL_image_external : require\n" +
            "precision mediump float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform samplerExternalOES inputTexture;\n" +
            "void main() {\n" +
            "    gl_FragColor = texture2D(inputTexture, textureCoordinate);\n" +
            "}\n";

    private int mTexMatrixLoc;
    private final float[] mTextureMatrix = new float[16];

    public GLCameraFilter() {
        super(VERTEX, FRAGMENT);
        // Starting from identity means draws made before any transform is set use the coordinates
        // unchanged.
        Matrix.setIdentityM(mTextureMatrix, 0);
    }

    @Override
    protected void initHandle() {
        super.initHandle();
        // Called from ensureProgram after super has found the shared handles; it runs once per
        // program built.
        mTexMatrixLoc = GLES20.glGetUniformLocation(mProgramHandle, "uTexMatrix");
    }

    public void setTextureTransformMatirx(float[] matrix) {
        // Copies the first 16 floats, so the caller may reuse its array; a shorter array throws.
        System.arraycopy(matrix, 0, mTextureMatrix, 0, 16);
    }

    @Override
    protected int getTextureType() {
        return GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
    }

    @Override
    protected void onDrawArraysBegin() {
        // Called by drawFrame after glUseProgram, which a uniform upload needs.
        GLES20.glUniformMatrix4fv(mTexMatrixLoc, 1, false, mTextureMatrix, 0);
    }
}
