/*
 * Runs a frame through a chain of filters, each in use drawing the previous one's output into its
 * own framebuffer, and returns the last texture. A logo is then blended into the top quarter-width
 * corner of that result; when no filter drew, a copy pass first moves the input into a framebuffer
 * the group owns so the logo has a target. A logo Bitmap is handed over from any thread and
 * uploaded on the next draw. Mirroring applies only to the first pass, after which the picture is
 * already flipped.
 */
package com.cydarex.clientsdk.opengl;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * A chain of filters, each in use drawing the previous one's output; then the logo, if one is set,
 * is blended into the top left corner (a quarter of the width). Mirroring flips the picture left
 * to right on the first pass.
 */
public class GLImageFilterGroup {

    /**
     * Guarded by synchronizing on the list itself in every loop over it.
     */
    protected List<GLImageFilter> mFilters = new ArrayList<>();
    private final GLImageFilter mLogoFilter = new GLImageFilter();
    private final GLImageFilter mCopyFilter = new GLImageFilter();
    private volatile Bitmap mLogoBitmap;
    /**
     * -1 means no logo; setLogo(Bitmap) fills it on the next draw.
     */
    private int mLogoTexture = -1;
    private boolean mMirror = false;
    private int mImageWidth;
    private int mImageHeight;

    public void onInputSizeChanged(int width, int height) {
        mImageWidth = width;
        mImageHeight = height;
        synchronized (mFilters) {
            for (GLImageFilter filter : mFilters) {
                filter.onInputSizeChanged(width, height);
                // Every filter gets a framebuffer at the input size, so each pass's output matches
                // the next pass's input.
                filter.initFramebuffer(width, height);
            }
        }
        mCopyFilter.onInputSizeChanged(width, height);
        mCopyFilter.initFramebuffer(width, height);
    }

    public void onDisplayChanged(int width, int height) {
        synchronized (mFilters) {
            for (GLImageFilter filter : mFilters) {
                filter.onDisplayChanged(width, height);
            }
        }
    }

    public int drawFrameBuffer(int textureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
        // Only the first drawing filter gets mirrored coordinates.
        FloatBuffer texture = mMirror ? mirrored(textureBuffer) : textureBuffer;
        boolean drawn = false;
        synchronized (mFilters) {
            for (GLImageFilter filter : mFilters) {
                if (filter.inUse) {
                    textureId = filter.drawFrameBuffer(textureId, vertexBuffer, texture);
                    // Later passes use the original coordinates; mirroring them again would flip
                    // the picture back.
                    texture = textureBuffer;
                    drawn = true;
                }
            }
        }
        if (mLogoBitmap != null) {
            // Uploaded here on the GL thread, reusing the current logo texture when it is valid,
            // then cleared so it is not uploaded again.
            mLogoTexture = GlUtil.createTexture(mLogoBitmap, mLogoTexture);
            mLogoBitmap = null;
        }
        if (mLogoTexture > 0) {
            if (!drawn) {
                // The copy gives the logo a writable framebuffer texture in place of the raw
                // input; without a copy framebuffer (size never set) the input id comes back
                // unchanged.
                textureId = mCopyFilter.drawFrameBuffer(textureId, vertexBuffer, texture);
            }
            drawLogo(textureId);
        }
        return textureId;
    }

    /** Blends the logo over the framebuffer whose texture is target. */
    private void drawLogo(int target) {
        int[] fbo = new int[1];
        GLES20.glGenFramebuffers(1, fbo, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fbo[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, target, 0);
        // Example: a 1280x720 input gives viewport (0, 540, 320, 180), the quarter-width band at
        // the far end of the y axis.
        GLES20.glViewport(0, mImageHeight * 3 / 4, mImageWidth / 4, mImageHeight / 4);
        GLES20.glEnable(GLES20.GL_BLEND);
        // Standard alpha blending, so transparent logo pixels leave the frame underneath visible.
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        mLogoFilter.drawFrame(mLogoTexture, GlUtil.createFloatBuffer(TextureRotationUtils.CubeVertices),
                GlUtil.createFloatBuffer(TextureRotationUtils.getTextureVertices(180)));
        GLES20.glDisable(GLES20.GL_BLEND);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        // Only the temporary framebuffer is deleted; the target texture still holds the frame.
        GLES20.glDeleteFramebuffers(1, fbo, 0);
    }

    private static FloatBuffer mirrored(FloatBuffer textureBuffer) {
        // Expects exactly four vertices of two coordinates each.
        float[] coords = new float[8];
        textureBuffer.position(0);
        textureBuffer.get(coords);
        textureBuffer.position(0);
        for (int i = 0; i < coords.length; i += 2) {
            // Maps u to 1 - u, e.g. 0 to 1 and 1 to 0, flipping left to right.
            coords[i] = 1f - coords[i];
        }
        return GlUtil.createFloatBuffer(coords);
    }

    public void setLogo(Bitmap bitmap) {
        mLogoBitmap = bitmap;
    }

    public void setLogo(int textureId) {
        // A texture given here is deleted by release like an uploaded one; a later Bitmap is
        // uploaded into it while it stays valid.
        mLogoTexture = textureId;
    }

    public void changeMirror(boolean mirror) {
        mMirror = mirror;
    }

    /** Beauty strength (0..1); a group without a beauty filter ignores it. */
    public void setBeautifyLevel(float level) {
    }

    /** Beauty on or off; a group without a beauty filter ignores it. */
    public void openBeautify(boolean open) {
    }

    public void release() {
        synchronized (mFilters) {
            for (GLImageFilter filter : mFilters) {
                filter.release();
            }
        }
        mLogoFilter.release();
        mCopyFilter.release();
        // Only ids above zero are deleted, since -1 marks no logo.
        if (mLogoTexture > 0) {
            GLES20.glDeleteTextures(1, new int[]{mLogoTexture}, 0);
            mLogoTexture = -1;
        }
    }
}
