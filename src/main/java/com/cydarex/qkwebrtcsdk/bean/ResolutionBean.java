/*
 * Holds one capture resolution: a type label, width and height, frame rate and bit rate. It has
 * accessors and no checks, and ResolutionListBean and BigResolutionBean reuse it unchanged.
 */
package com.cydarex.qkwebrtcsdk.bean;

/**
 * One capture resolution offered by the system settings.
 */
public class ResolutionBean {
    private String type;
    /**
     * No order of width against height is enforced, so portrait and landscape pairs are both
     * stored as given.
     */
    private int width;
    private int height;
    private int framerate;
    private int bitrate;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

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

    public int getFramerate() {
        return framerate;
    }

    public void setFramerate(int framerate) {
        this.framerate = framerate;
    }

    public int getBitrate() {
        return bitrate;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }
}
