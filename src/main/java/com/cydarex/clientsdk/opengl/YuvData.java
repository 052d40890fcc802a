/*
 * Holds one picture's raw bytes together with its width and height in pixels, as public mutable
 * fields.
 */
package com.cydarex.clientsdk.opengl;

/**
 * One NV21 picture handed to QKInputGLSurfaceView.
 */
public class YuvData {
    public byte[] data;
    public int width;
    public int height;

    public YuvData(byte[] data, int width, int height) {
        this.data = data;
        this.width = width;
        this.height = height;
    }
}
