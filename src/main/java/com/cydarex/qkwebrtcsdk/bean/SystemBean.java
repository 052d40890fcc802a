/*
 * Holds system settings: two page URLs, preview info, a resolution list and a socketio host and
 * port. Getters return fields as stored with no "" or empty-list fallback, unlike most beans here,
 * so any unset value reads as null.
 */
package com.cydarex.qkwebrtcsdk.bean;

import java.util.List;

public class SystemBean {

    private String aboutUrl;
    private String feedbackUrl;
    private PreviewInfos preview;
    private List<ResolutionBean> resolutionList;

    private String socketioHost;
    /**
     * The port is a String, not a number, as is rtcSocketPort in UnifyAuthBean.
     */
    private String socketioPort;

    public String getAboutUrl() {
        return aboutUrl;
    }

    public void setAboutUrl(String aboutUrl) {
        this.aboutUrl = aboutUrl;
    }

    public String getFeedbackUrl() {
        return feedbackUrl;
    }

    public void setFeedbackUrl(String feedbackUrl) {
        this.feedbackUrl = feedbackUrl;
    }

    public PreviewInfos getPreview() {
        return preview;
    }

    public void setPreview(PreviewInfos preview) {
        this.preview = preview;
    }

    public List<ResolutionBean> getResolutionList() {
        return resolutionList;
    }

    public void setResolutionList(List<ResolutionBean> resolutionList) {
        this.resolutionList = resolutionList;
    }

    public String getSocketioHost() {
        return socketioHost;
    }

    public void setSocketioHost(String socketioHost) {
        this.socketioHost = socketioHost;
    }

    public String getSocketioPort() {
        return socketioPort;
    }

    public void setSocketioPort(String socketioPort) {
        this.socketioPort = socketioPort;
    }
}
