/*
 * Groups the stream addresses for one session: push, HLS, HDL, record, play, iframe and RTMP.
 * Every getter turns a null field into an empty string, while setters store whatever they get,
 * null included.
 */
package com.qk.zjgd.bean;

public class UrlGroup {

    private String pushUrl;
    private String hlsUrl;
    private String hdlUrl;
    private String recordUrl;
    private String playUrl;
    private String iframeUrl;
    private String rtmpUrl;

    /**
     * Null is swapped for an empty string only on read, so the field itself can still be null and
     * callers never get null back.
     */
    public String getPushUrl() {
        return pushUrl == null ? "" : pushUrl;
    }

    public void setPushUrl(String pushUrl) {
        this.pushUrl = pushUrl;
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

    public String getRecordUrl() {
        return recordUrl == null ? "" : recordUrl;
    }

    public void setRecordUrl(String recordUrl) {
        this.recordUrl = recordUrl;
    }

    public String getPlayUrl() {
        return playUrl == null ? "" : playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getIframeUrl() {
        return iframeUrl == null ? "" : iframeUrl;
    }

    public void setIframeUrl(String iframeUrl) {
        this.iframeUrl = iframeUrl;
    }

    public String getRtmpUrl() {
        return rtmpUrl == null ? "" : rtmpUrl;
    }

    public void setRtmpUrl(String rtmpUrl) {
        this.rtmpUrl = rtmpUrl;
    }
}
