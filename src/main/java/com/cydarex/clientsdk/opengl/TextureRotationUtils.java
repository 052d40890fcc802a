package com.cydarex.clientsdk.opengl;

/**
 * Quad vertices (x, y: bottom left, bottom right, top left, top right) and the texture
 * coordinates that turn the picture by 0, 90, 180 or 270 degrees.
 */
public class TextureRotationUtils {

    public static final float[] CubeVertices = {
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f,
    };

    private static final float[] TEXTURE_0 = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};
    private static final float[] TEXTURE_90 = {1f, 0f, 1f, 1f, 0f, 0f, 0f, 1f};
    private static final float[] TEXTURE_180 = {1f, 1f, 0f, 1f, 1f, 0f, 0f, 0f};
    private static final float[] TEXTURE_270 = {0f, 1f, 0f, 0f, 1f, 1f, 1f, 0f};

    /** Texture coordinates for degrees 0, 90, 180 or 270 (other values: 0). */
    public static float[] getTextureVertices(int degrees) {
        switch (((degrees % 360) + 360) % 360) {
            case 90:
                return TEXTURE_90.clone();
            case 180:
                return TEXTURE_180.clone();
            case 270:
                return TEXTURE_270.clone();
            default:
                return TEXTURE_0.clone();
        }
    }
}
