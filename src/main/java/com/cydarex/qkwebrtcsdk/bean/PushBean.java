/*
 * Describes one published stream of a member: integer video and audio values, a resolution and a
 * type string. String getters return "" for null, which lets ParticipatorBean.addPushBean compare
 * types without a null check.
 */
package com.cydarex.qkwebrtcsdk.bean;

public class PushBean {
    private String memberId;
    /**
     * Both ints read 0 until set.
     */
    private int video;
    private int audio;
    private String resolution;
    private String type;

    public String getMemberId() {
        return memberId == null ? "":memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public int getVideo() {
        return video;
    }

    public void setVideo(int video) {
        this.video = video;
    }

    public int getAudio() {
        return audio;
    }

    public void setAudio(int audio) {
        this.audio = audio;
    }

    public String getResolution() {
        return resolution == null ? "" : resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public String getType() {
        return type == null?"":type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
