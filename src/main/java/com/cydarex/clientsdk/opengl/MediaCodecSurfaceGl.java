package com.cydarex.clientsdk.opengl;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

/**
 * Draws a 2D texture over the whole encoder surface, turned 90 degrees when the encoder's picture
 * is rotated. A picture uploaded from a Bitmap (rows top down) is flipped to stand upright.
 */
public class MediaCodecSurfaceGl {
    private final GLImageFilter filter = new GLImageFilter();
    private final FloatBuffer vertices = GlUtil.createFloatBuffer(TextureRotationUtils.CubeVertices);
    private final FloatBuffer texture;
    private final FloatBuffer bitmapTexture;

    public MediaCodecSurfaceGl(boolean rotate90) {
        int degrees = rotate90 ? 90 : 0;
        texture = GlUtil.createFloatBuffer(TextureRotationUtils.getTextureVertices(degrees));
        float[] flipped = TextureRotationUtils.getTextureVertices(degrees);
        for (int i = 1; i < flipped.length; i += 2) {
            flipped[i] = 1f - flipped[i];
        }
        bitmapTexture = GlUtil.createFloatBuffer(flipped);
    }

    public void drawOes(int textureId, int width, int height, boolean fromBitmap) {
        GLES20.glViewport(0, 0, width, height);
        filter.drawFrame(textureId, vertices, fromBitmap ? bitmapTexture : texture);
    }

    public void release() {
        filter.release();
    }
}
