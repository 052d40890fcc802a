/*
 * Holds the server's screen-auth answer, which QKRtcManager.startAuth builds from a successful
 * response and copies into preferences and the RTC login. Plain fields with getters and setters,
 * and no checks.
 */
package com.qk.zjgd.bean;

import com.cydarex.qkwebrtcsdk.bean.BigResolutionBean;
import com.cydarex.qkwebrtcsdk.bean.ResolutionListBean;

import java.util.List;

public class ScreenAuthBean {

    /**
     * Serialized to JSON by startAuth and stored as the default resolution.
     */
    private BigResolutionBean defaultResolution;
    private BigResolutionBean previewResolution;
    /**
     * Serialized as a whole list; a missing list is stored as the JSON text null.
     */
    private List<ResolutionListBean> resolutionList;
    /**
     * The login id; startAuth signs it together with a nonce.
     */
    private String id;
    private String sig;
    private String roomId;
    /**
     * An int, so it reads 0 when the response leaves it out.
     */
    private int recordKeepDay;

    public BigResolutionBean getDefaultResolution() {
        return defaultResolution;
    }

    public void setDefaultResolution(BigResolutionBean defaultResolution) {
        this.defaultResolution = defaultResolution;
    }

    public BigResolutionBean getPreviewResolution() {
        return previewResolution;
    }

    public void setPreviewResolution(BigResolutionBean previewResolution) {
        this.previewResolution = previewResolution;
    }

    public List<ResolutionListBean> getResolutionList() {
        return resolutionList;
    }

    public void setResolutionList(List<ResolutionListBean> resolutionList) {
        this.resolutionList = resolutionList;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSig() {
        return sig;
    }

    public void setSig(String sig) {
        this.sig = sig;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public int getRecordKeepDay() {
        return recordKeepDay;
    }

    public void setRecordKeepDay(int recordKeepDay) {
        this.recordKeepDay = recordKeepDay;
    }

}
