/*
 * Holds the push and watch addresses for interactive live; both getters return "" instead of null.
 */
package com.qk.zjgd.bean;

public class InteractLive {
    /**
     * 推流地址
     */
    private String pushUrl;

    /**
     * 拉流地址
     */
    private String watchUrl;

    public String getPushUrl() {
        return pushUrl == null ? "" : pushUrl;
    }

    public void setPushUrl(String pushUrl) {
        this.pushUrl = pushUrl;
    }

    public String getWatchUrl() {
        return watchUrl == null ? "" : watchUrl;
    }

    public void setWatchUrl(String watchUrl) {
        this.watchUrl = watchUrl;
    }
}
