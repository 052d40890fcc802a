/*
 * Plain holder of socket, media and identity fields: an RTC socket host and port, resolution and
 * preview settings, a sig string, two int type codes, and an id, name, role and room name. Every
 * getter returns the stored value unchanged, so unset strings and lists read as null and the ints
 * read 0.
 */
package com.cydarex.qkwebrtcsdk.bean;

import java.util.List;

public class UnifyAuthBean {
    private String rtcSocketPort;
    private String rtcSocketHost;
    /**
     * Uses ResolutionListBean, a different element type from SystemBean's List<ResolutionBean>, so
     * the two lists cannot be assigned to each other.
     */
    private List<ResolutionListBean> resolutionList;
    private PreviewInfos preview;
    private String sig;
    /**
     * rtcType and roomType are stored as given, with no check against any set of codes.
     */
    private int rtcType;
    private int roomType;
    /**
     * Unlike ParticipatorBean.getId, getId here does not turn null into "".
     */
    private String id;
    private String name;
    private String role;
    private String roomName;

    public String getRtcSocketPort() {
        return rtcSocketPort;
    }

    public void setRtcSocketPort(String rtcSocketPort) {
        this.rtcSocketPort = rtcSocketPort;
    }

    public String getRtcSocketHost() {
        return rtcSocketHost;
    }

    public void setRtcSocketHost(String rtcSocketHost) {
        this.rtcSocketHost = rtcSocketHost;
    }

    public List<ResolutionListBean> getResolutionList() {
        return resolutionList;
    }

    public void setResolutionList(List<ResolutionListBean> resolutionList) {
        this.resolutionList = resolutionList;
    }

    public PreviewInfos getPreview() {
        return preview;
    }

    public void setPreview(PreviewInfos preview) {
        this.preview = preview;
    }

    public String getSig() {
        return sig;
    }

    public void setSig(String sig) {
        this.sig = sig;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public int getRtcType() {
        return rtcType;
    }

    public void setRtcType(int rtcType) {
        this.rtcType = rtcType;
    }

    public int getRoomType() {
        return roomType;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }
}
