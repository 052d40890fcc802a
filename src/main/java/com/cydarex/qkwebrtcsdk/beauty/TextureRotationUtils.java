package com.cydarex.qkwebrtcsdk.beauty;

/**
 * The full-screen quad and its texture coordinates for each rotation.
 */
public class TextureRotationUtils {
    public static final int CoordsPerVertex = 2;

    public static final float[] CubeVertices = {
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f,
    };

    private static final float[] TextureVertices = {
            0.0f, 0.0f,
            1.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 1.0f,
    };

    private TextureRotationUtils() {
    }

    /** The coordinates turned by degrees (0, 90, 180 or 270, clockwise); other values give 0. */
    public static float[] getTextureVertices(int degrees) {
        int turns = (degrees % 360 + 360) % 360 % 90 == 0 ? (degrees % 360 + 360) % 360 / 90 : 0;
        float[] out = TextureVertices.clone();
        for (int t = 0; t < turns; t++) {
            for (int i = 0; i < out.length; i += 2) {
                float x = out[i];
                out[i] = out[i + 1];
                out[i + 1] = 1.0f - x;
            }
        }
        return out;
    }
}
