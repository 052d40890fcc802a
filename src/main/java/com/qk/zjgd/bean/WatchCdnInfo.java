/*
 * Describes one CDN's playback addresses and a strength value. As in the other beans, string
 * getters return an empty string instead of null.
 */
package com.qk.zjgd.bean;

public class WatchCdnInfo {

    private String cdnName;
    private String hlsUrl;
    private String hdlUrl;
    private String rtmpUrl;
    private String recordUrl;
    /**
     * A Java byte, so it holds -128 to 127 and reads 0 when never set.
     */
    private byte strength;

    public String getCdnName() {
        return cdnName == null ? "" : cdnName;
    }

    public void setCdnName(String cdnName) {
        this.cdnName = cdnName;
    }

    public String getHlsUrl() {
        return hlsUrl == null ? "" : hlsUrl;
    }

    public void setHlsUrl(String hlsUrl) {
        this.hlsUrl = hlsUrl;
    }

    public String getHdlUrl() {
        return hdlUrl == null ? "" : hdlUrl;
    }

    public void setHdlUrl(String hdlUrl) {
        this.hdlUrl = hdlUrl;
    }

    public String getRtmpUrl() {
        return rtmpUrl == null ? "" : rtmpUrl;
    }

    public void setRtmpUrl(String rtmpUrl) {
        this.rtmpUrl = rtmpUrl;
    }

    public String getRecordUrl() {
        return recordUrl == null ? "" : recordUrl;
    }

    public void setRecordUrl(String recordUrl) {
        this.recordUrl = recordUrl;
    }

    /**
     * The only getter without null handling, since a primitive cannot be null.
     */
    public byte getStrength() {
        return strength;
    }

    public void setStrength(byte strength) {
        this.strength = strength;
    }
}
