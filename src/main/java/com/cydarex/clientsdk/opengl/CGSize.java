/*
 * A mutable width and height pair, both zero until set; GLDisplayFilter skips readback unless both
 * are positive.
 */
package com.cydarex.clientsdk.opengl;

/**
 * A width and height in pixels.
 */
public class CGSize {
    private int width;
    private int height;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
