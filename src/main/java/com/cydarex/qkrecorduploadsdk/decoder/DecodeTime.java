package com.cydarex.qkrecorduploadsdk.decoder;

/**
 * The media time (ms) of a packet queued to the codec, and whether its picture is skipped.
 */
public class DecodeTime {
    private int ignore;
    private long time;

    public int getIgnore() {
        return ignore;
    }

    public void setIgnore(int ignore) {
        this.ignore = ignore;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
