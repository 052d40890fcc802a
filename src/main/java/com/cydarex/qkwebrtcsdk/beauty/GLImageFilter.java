package com.cydarex.qkwebrtcsdk.beauty;

/**
 * The clientsdk pass with its program built at once, so a GL context must be current: the
 * bitmap and logo filters draw with mProgramHandle directly.
 */
public class GLImageFilter extends com.cydarex.clientsdk.opengl.GLImageFilter {

    public GLImageFilter(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
        ensureProgram();
    }
}
