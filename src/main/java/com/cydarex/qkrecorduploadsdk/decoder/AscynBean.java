/*
 * Mutable holder for one packet on its way to the asynchronous decoder. It carries the packet size
 * and bytes, the picture width, height and orientation, the seek and media types, the timestamps,
 * and the play-end, decode, reset and ignore flags. The class has only plain getters and setters
 * and checks no values.
 */
package com.cydarex.qkrecorduploadsdk.decoder;

/**
 * One packet handed from a player to VideoAscynDecoder, with its picture data and play state.
 * oldTime -1 means no repeat of the last packet has begun; needDecode stays true until the
 * decoder has seen the repeats through.
 */
public class AscynBean {
    private int size;
    private boolean playEnd;
    /**
     * Starts true, so a new bean is treated as needing decode until the decoder clears it.
     */
    private boolean needDecode = true;
    private long oldTime = -1;
    private long time;
    private long seekStartTime;
    /**
     * Held by reference, because setBytes stores the array it is given; a caller that refills that
     * array changes this packet's data.
     */
    private byte[] bytes;
    private int width;
    private int height;
    private int orientation;
    private int seekType;
    private int mediaType;
    private boolean resetMediaCode;
    private int ignore;

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public boolean isPlayEnd() {
        return playEnd;
    }

    public void setPlayEnd(boolean playEnd) {
        this.playEnd = playEnd;
    }

    public boolean isNeedDecode() {
        return needDecode;
    }

    public void setNeedDecode(boolean needDecode) {
        this.needDecode = needDecode;
    }

    public long getOldTime() {
        return oldTime;
    }

    /**
     * Passing -1 again marks that no repeat of the last packet has begun.
     */
    public void setOldTime(long oldTime) {
        this.oldTime = oldTime;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getSeekStartTime() {
        return seekStartTime;
    }

    public void setSeekStartTime(long seekStartTime) {
        this.seekStartTime = seekStartTime;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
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

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public int getSeekType() {
        return seekType;
    }

    public void setSeekType(int seekType) {
        this.seekType = seekType;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public boolean isResetMediaCode() {
        return resetMediaCode;
    }

    public void setResetMediaCode(boolean resetMediaCode) {
        this.resetMediaCode = resetMediaCode;
    }

    public int getIgnore() {
        return ignore;
    }

    public void setIgnore(int ignore) {
        this.ignore = ignore;
    }
}
