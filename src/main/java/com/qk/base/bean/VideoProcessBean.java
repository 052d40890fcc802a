package com.qk.base.bean;

import java.io.Serializable;

/**
 * A file handed to the video processing screen.
 */
public class VideoProcessBean implements Serializable {

    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
