/*
 * A GL pass built on the clientsdk filter base. The constructor supplies the fragment shader, and
 * initHandle looks up the two extra uniforms after the base handles. onDrawArraysBegin uploads the
 * texel size and opacity before each draw. setSmoothOpacity can be called at any time, and the new
 * value is only sent on the next draw.
 */
package com.cydarex.qkwebrtcsdk.beauty;

import android.opengl.GLES20;

import com.cydarex.clientsdk.opengl.GLImageFilter;

/**
 * Skin smoothing: a blurred copy of the picture is mixed in where the colour is close to the
 * centre pixel, by the smooth opacity (0..1).
 */
public class GLRealtimeBeautyFilter extends GLImageFilter {
    /**
     * Samples a 5x5 grid spaced two texels apart. Each sample weighs 1 minus four times its RGB
     * distance from the centre, clamped at 0, so a sample 0.25 or farther away adds nothing. The
     * centre sample always weighs 1, so w never reaches zero.
     */
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform sampler2D inputTexture;\n" +
            "uniform vec2 texelSize;\n" +
            "uniform float opacity;\n" +
            "void main() {\n" +
            "    vec4 c = texture2D(inputTexture, textureCoordinate);\n" +
            "    vec4 sum = vec4(0.0); float w = 0.0;\n" +
            "    for (int x = -2; x <= 2; x++) for (int y = -2; y <= 2; y++) {\n" +
            "        vec4 s = texture2D(inputTexture, textureCoordinate + vec2(float(x), float(y)) * texelSize * 2.0);\n" +
            "        float k = 1.0 - min(distance(s.rgb, c.rgb) * 4.0, 1.0);\n" +
            "        sum += s * k; w += k;\n" +
            "    }\n" +
            "    gl_FragColor = vec4(mix(c.rgb, (sum / w).rgb, opacity), c.a);\n" +
            "}\n";

    private int mTexelSizeLoc;
    private int mOpacityLoc;
    /**
     * At 0.5, mix gives half the original colour and half the smoothed colour.
     */
    private float mSmoothOpacity = 0.5f;

    public GLRealtimeBeautyFilter() {
        super(VERTEX_SHADER, FRAGMENT_SHADER);
    }

    @Override
    protected void initHandle() {
        super.initHandle();
        mTexelSizeLoc = GLES20.glGetUniformLocation(mProgramHandle, "texelSize");
        mOpacityLoc = GLES20.glGetUniformLocation(mProgramHandle, "opacity");
    }

    public void setSmoothOpacity(float opacity) {
        // Clamps to 0..1: 1.5 becomes 1, and -0.2 becomes 0.
        mSmoothOpacity = Math.max(0f, Math.min(1f, opacity));
    }

    @Override
    public void onDrawArraysBegin() {
        // Math.max(1, ...) keeps a zero image size from dividing by zero. For a 1280x720 image the
        // step is 1/1280 across and 1/720 down.
        GLES20.glUniform2f(mTexelSizeLoc, 1.0f / Math.max(1, mImageWidth), 1.0f / Math.max(1, mImageHeight));
        GLES20.glUniform1f(mOpacityLoc, mSmoothOpacity);
    }
}
