/*
 * One push-CDN option: name, push address, signal strength, selection flag and delay. String
 * getters return "" for null, and the byte, int and boolean fields default to 0 and false.
 */
package com.qk.zjgd.bean;

public class PushCdnInfo {
    /**
     * CDN节点名称
     */
    private String cdnName;

    /**
     * 对应的推流地址
     */
    private String pushUrl;

    /**
     * 信号强度
     */
    private byte strength;

    /**
     * 是否选择该节点
     */
    private boolean isSelect;

    /**
     * CDN延迟
     */
    private int delay;

    public String getCdnName() {
        return cdnName == null ? "" : cdnName;
    }

    public void setCdnName(String cdnName) {
        this.cdnName = cdnName;
    }

    public String getPushUrl() {
        return pushUrl == null ? "" : pushUrl;
    }

    public void setPushUrl(String pushUrl) {
        this.pushUrl = pushUrl;
    }

    /**
     * Held as a byte, so values range from -128 to 127; an int outside that range must be cast and
     * wraps when set.
     */
    public byte getStrength() {
        return strength;
    }

    public void setStrength(byte strength) {
        this.strength = strength;
    }

    /**
     * The field and the getter share the name isSelect, while the setter is setSelect.
     */
    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public int getDelay() {
        return delay;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }
}
