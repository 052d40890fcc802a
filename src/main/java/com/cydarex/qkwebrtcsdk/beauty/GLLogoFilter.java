/*
 * Composites three layers per pixel on the GPU: the filter's input texture is laid over a
 * background bitmap, and a logo bitmap is laid over that result. Construction creates two GL
 * textures and seeds both layers with one transparent 10x10 bitmap. setLogo and setBackground
 * store a bitmap and queue its upload through runOnDraw, binding it to texture unit 4 or 5. The
 * queued uploads write to sampler locations found in initHandle, so they must run after it.
 * release frees both textures.
 */
package com.cydarex.qkwebrtcsdk.beauty;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.opengl.GLES30;
import android.opengl.GLUtils;
import android.util.Log;

/**
 *  水印与背景叠加渲染滤镜
 */
public class GLLogoFilter extends GLImageFilter {
    // 水印层shader
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n" +
                    "\n" +
                    "varying mediump vec2 textureCoordinate;\n" +
                    "\n" +
                    "uniform sampler2D inputTexture;\n" +
                    "uniform sampler2D inputImageTexture2;\n" +
                    "void main(){\n" +
                    "    gl_FragColor = texture2D(inputTexture, textureCoordinate); \n" +
                    "    vec4 logoColor;\n" +
                    "        logoColor = texture2D(inputImageTexture2, vec2(textureCoordinate.x, 1.0 - textureCoordinate.y));\n" +
                    "    if (logoColor.a > 0.0){\n" +
                    "        gl_FragColor = vec4(logoColor.rgb*logoColor.a + gl_FragColor.rgb*(1.0 -logoColor.a), 1.0);\n" +
                    "    }" +
                    "}";


    /**
     * Location of inputImageTexture3, the background sampler, despite the 2 suffix; setBackground
     * points it at texture unit 5.
     */
    protected int mLogoTextureLoc2;
    /**
     * Location of inputImageTexture2, the logo sampler; setLogo points it at texture unit 4.
     */
    protected int mLogoTextureLoc;
    /**
     * Two texture names: index 0 holds the logo and index 1 the background; null after release.
     */
    int[] textureList = null;
    Bitmap backBitmap = null;// 混合背景层, 合成图应该是此图基础上加logo
    Bitmap logoBitmap = null;// 水印图

    /**
     * Logo and background are sampled with y flipped. Worked case: a red input with alpha 0.5 over
     * a blue background gives (0.5, 0, 0.5, 1). A white logo with alpha 0.25 over that gives
     * (0.625, 0.25, 0.625, 1). Partial blends force alpha to 1, but a layer with alpha exactly 0
     * passes the color below through unchanged, including its alpha.
     */
    private static final String FRAGMENT_SHADER_NEW =
            "precision mediump float;\n" +
                    "\n" +
                    "varying mediump vec2 textureCoordinate;\n" +
                    "\n" +
                    "uniform sampler2D inputTexture;\n" +
                    "uniform sampler2D inputImageTexture2;\n" +
                    "uniform sampler2D inputImageTexture3;\n" +
                    "void main(){\n" +
                    "    vec4 midColor = texture2D(inputTexture,textureCoordinate); \n" +// 混合图
                    "    vec4 logoColor = texture2D(inputImageTexture2, vec2(textureCoordinate.x, 1.0 - textureCoordinate.y));\n" +// 水印图
                    "    vec4 backgroundColor = texture2D(inputImageTexture3, vec2(textureCoordinate.x, 1.0 - textureCoordinate.y)); \n" +// 背景图

                    "    if(midColor.a == 0.0){\n" +// 先叠加混合图
                    "        backgroundColor = backgroundColor;\n" +
                    "    }else if(midColor.a < 1.0){\n" +
                    "        backgroundColor = vec4(midColor.rgb*midColor.a + backgroundColor.rgb*(1.0 -midColor.a), 1.0);\n" +
                    "    }else{\n" +
                    "        backgroundColor = midColor;\n" +
                    "    }\n" +

                    "    if(logoColor.a == 0.0){\n" +// 叠加水印图
                    "        gl_FragColor = backgroundColor;\n" +
                    "    }else if(logoColor.a < 1.0){\n" +
                    "        gl_FragColor = vec4(logoColor.rgb*logoColor.a + backgroundColor.rgb*(1.0 - logoColor.a), 1.0);\n" +
                    "    }else{\n" +
                    "        gl_FragColor = logoColor;\n" +
                    "    }\n" +
                    "}";

    public GLLogoFilter(String vertex, String Fragment) {
        super(vertex, Fragment);
        textureList = new int[2];
        Log.d("initHandle", "initHandle1:" + hashCode());
        // These GL calls need a current context, so the filter must be built on the GL thread;
        // both textures get REPEAT wrapping and LINEAR filtering.
        GLES30.glGenTextures(2, textureList, 0);
        for (int texture : textureList) {
            GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, texture);
            GLES30.glTexParameteri(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_WRAP_S, GLES30.GL_REPEAT);
            GLES30.glTexParameteri(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_WRAP_T, GLES30.GL_REPEAT);
            GLES30.glTexParameteri(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_MIN_FILTER, GLES30.GL_LINEAR);
            GLES30.glTexParameteri(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_MAG_FILTER, GLES30.GL_LINEAR);
        }
        // The 00 alpha makes every pixel transparent. The same bitmap seeds both layers, so until
        // a real logo is set the logo branch leaves every pixel as it is.
        Bitmap bg = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        bg.eraseColor(Color.parseColor("#00FFFFFF"));
        setLogo(bg);
        setBackground(bg);
    }

    public GLLogoFilter() {
        // The default vertex shader transforms positions by uMVPMatrix and forwards texture
        // coordinates unchanged to the three-layer fragment shader.
        this("uniform mat4 uMVPMatrix;                                   \n" +
                        "attribute vec4 aPosition;                                  \n" +
                        "attribute vec4 aTextureCoord;                              \n" +
                        "varying vec2 textureCoordinate;                            \n" +
                        "void main() {                                              \n" +
                        "    gl_Position = uMVPMatrix * aPosition;                  \n" +
                        "    textureCoordinate = aTextureCoord.xy;                  \n" +
                        "}                                                          \n",
                FRAGMENT_SHADER_NEW);
    }

    @Override
    protected void initHandle() {
        super.initHandle();
        // glGetUniformLocation returns -1 when the linked program lacks the sampler, for example a
        // fragment shader given to the two-argument constructor without inputImageTexture3;
        // glUniform1i on -1 is ignored.
        mLogoTextureLoc = GLES30.glGetUniformLocation(mProgramHandle, "inputImageTexture2");
        mLogoTextureLoc2 = GLES30.glGetUniformLocation(mProgramHandle, "inputImageTexture3");
    }

    @Override
    public void onInputSizeChanged(final int width, final int height) {
        super.onInputSizeChanged(width, height);
    }

    public void setLogo(Bitmap logo) {
        logoBitmap = logo;
        // The runnable reads the field, not the parameter. If setLogo is called twice before the
        // first runnable runs, both queued uploads send the latest bitmap.
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                // Unit 4 must match the value written to the logo sampler below, or the shader
                // would sample another texture.
                GLES30.glActiveTexture(GLES30.GL_TEXTURE4);
                GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, textureList[0]);
                GLUtils.texImage2D(GLES30.GL_TEXTURE_2D, 0, logoBitmap, 0);
                GLES30.glUniform1i(mLogoTextureLoc, 4);
            }
        });
    }

    public void setBackground(Bitmap background) {
        backBitmap = background;
        // Same deferred upload as setLogo, but with texture index 1, unit 5 and the
        // inputImageTexture3 location.
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                GLES30.glActiveTexture(GLES30.GL_TEXTURE5);
                GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, textureList[1]);
                GLUtils.texImage2D(GLES30.GL_TEXTURE_2D, 0, backBitmap, 0);
                GLES30.glUniform1i(mLogoTextureLoc2, 5);
            }
        });
    }

    @Override
    public void release() {
        // Deleting and then nulling the array makes a second release skip the deletion.
        if (textureList != null) {
            GLES30.glDeleteTextures(textureList.length, textureList, 0);
            textureList = null;
        }
        super.release();
    }

}
