package com.cydarex.qkrecorduploadsdk.decoder;

/**
 * One compressed video packet of the native player (getNowPacketFile). The native side builds it
 * and fills the fields by name: data holds size bytes of NAL units, each behind a 4-byte
 * big-endian length; mediaType 1 is HEVC, else AVC; keyFrame 1 marks a key frame; selectIndex
 * names the stream whose SPS/PPS getSPSAndPPS gives; playerpts is in ms.
 */
public class VideoPacket {
    public int size;
    byte[] data;
    long playerpts;
    int mediaType;
    int keyFrame;
    int selectIndex;
    int width;
    int height;
    int orientation;
    int seekType;
    int ingore;

    public int getSize() {
        return size;
    }

    public byte[] getData() {
        return data;
    }

    public long getPlayerpts() {
        return playerpts;
    }

    public void setPlayerpts(long playerpts) {
        this.playerpts = playerpts;
    }

    public int getMediaType() {
        return mediaType;
    }

    public int getKeyFrame() {
        return keyFrame;
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getOrientation() {
        return orientation;
    }

    public int getSeekType() {
        return seekType;
    }

    public int getIngore() {
        return ingore;
    }
}
