package com.cydarex.clientsdk.opengl;

/**
 * The preview's filter group: one beauty (skin smoothing) pass, off until openBeautify(true).
 */
public class GLDefaultFilterGroup extends GLImageFilterGroup {

    private static final String BEAUTY_FRAGMENT =
            "precision mediump float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform sampler2D inputTexture;\n" +
            "uniform vec2 texelSize;\n" +
            "void main() {\n" +
            "    vec4 centre = texture2D(inputTexture, textureCoordinate);\n" +
            "    vec4 sum = centre;\n" +
            "    for (int i = -2; i <= 2; i++) {\n" +
            "        for (int j = -2; j <= 2; j++) {\n" +
            "            vec4 c = texture2D(inputTexture, textureCoordinate + vec2(float(i), float(j)) * texelSize * 2.0);\n" +
            "            float w = 1.0 - min(distance(c.rgb, centre.rgb) * 4.0, 1.0);\n" +
            "            sum += c * w;\n" +
            "        }\n" +
            "    }\n" +
            "    gl_FragColor = vec4(mix(centre.rgb, sum.rgb / max(sum.a, 1.0), 0.6), centre.a);\n" +
            "}\n";

    private final GLImageFilter beautyFilter;

    public GLDefaultFilterGroup() {
        beautyFilter = new GLImageFilter(VERTEX, BEAUTY_FRAGMENT) {
            private int texelSizeLoc;

            @Override
            protected void initHandle() {
                super.initHandle();
                texelSizeLoc = android.opengl.GLES20.glGetUniformLocation(mProgramHandle, "texelSize");
            }

            @Override
            protected void onDrawArraysBegin() {
                android.opengl.GLES20.glUniform2f(texelSizeLoc, 1f / Math.max(mImageWidth, 1), 1f / Math.max(mImageHeight, 1));
            }
        };
        beautyFilter.inUse = false;
        mFilters.add(beautyFilter);
    }

    private static final String VERTEX = GLImageFilter.VERTEX_SHADER;

    @Override
    public void openBeautify(boolean open) {
        beautyFilter.inUse = open;
    }

    public boolean isBeautifyOpen() {
        return beautyFilter.inUse;
    }
}
