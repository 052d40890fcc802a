/*
 * Holds one activity record as read from the server: ids, name, start and end times in
 * milliseconds, the push key, playback and interactive addresses, integer flags and lists of push
 * and watch CDN entries. String getters turn null into "" and list getters turn null into a fresh
 * empty list, so callers can read those fields without null checks. The two nested objects,
 * urlGroup and interactLive, are returned as stored and can be null. The flags are ints rather
 * than booleans, with defaults set in the field declarations.
 */
package com.qk.zjgd.bean;

import java.util.ArrayList;
import java.util.List;

public class ActivityResponse {

    /**
     * 子活动的Id
     */
    private long id;

    /**
     * 主活动的Id
     */
    private long mainActivityId;

    /**
     * 活动名称
     */
    private String name;

    /**
     * 开始时间，毫秒 如果开播了，开播时间之前可以进房间
     */
    private long startTime;

    /**
     * 结束时间，毫秒
     */
    private long endTime;

    /**
     * 直播推流密钥
     */
    private String capture;

    /**
     * 输流地址组
     */
    private UrlGroup urlGroup;

    /**
     * 互动直播地址
     */
    private InteractLive interactLive;

    /**
     * 视频的删除时间，毫秒
     */
    private long recordExpire;

    /**
     * 是否开播
     */
    private int isLive = 0;

    /**
     * 是否有推流场控相关配置
     */
    private int hasMultiList = 0;

    /**
     * 是否可以申请上麦互动
     */
    private int interactEnable = 0;

    /**
     * 直播logo是否显示
     */
    private int showLiveLogo = 1;

    /**
     * 距离开播时间
     */
    private long startRemain;

    /**
     * 0.发横屏流 1.发竖屏流
     */
    private int portraitFlag = 0;

    /**
     * 推流cdn组（多cdn）
     */
    private List<PushCdnInfo> pushCdnInfos;

    /**
     * 拉流cdn组（多cdn）
     */
    private List<WatchCdnInfo> watchCdnInfos;

    /**
     * 获取客户端ip
     */
    private String remote_ip;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getMainActivityId() {
        return mainActivityId;
    }

    public void setMainActivityId(long mainActivityId) {
        this.mainActivityId = mainActivityId;
    }

    /**
     * For example, a record without a name yields "" here, while the field itself stays null.
     */
    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getCapture() {
        return capture == null ? "" : capture;
    }

    public void setCapture(String capture) {
        this.capture = capture;
    }

    public long getRecordExpire() {
        return recordExpire;
    }

    public void setRecordExpire(long recordExpire) {
        this.recordExpire = recordExpire;
    }

    /**
     * Unlike the string and list getters, this has no fallback, so check for null before reading
     * addresses from it.
     */
    public UrlGroup getUrlGroup() {
        return urlGroup;
    }

    public void setUrlGroup(UrlGroup urlGroup) {
        this.urlGroup = urlGroup;
    }

    /**
     * Same as getUrlGroup: it may return null.
     */
    public InteractLive getInteractLive() {
        return interactLive;
    }

    public void setInteractLive(InteractLive interactLive) {
        this.interactLive = interactLive;
    }

    /**
     * The field initializer gives 0 until a value is set.
     */
    public int getIsLive() {
        return isLive;
    }

    public void setIsLive(int isLive) {
        this.isLive = isLive;
    }

    public int getHasMultiList() {
        return hasMultiList;
    }

    public void setHasMultiList(int hasMultiList) {
        this.hasMultiList = hasMultiList;
    }

    public int getInteractEnable() {
        return interactEnable;
    }

    public void setInteractEnable(int interactEnable) {
        this.interactEnable = interactEnable;
    }

    /**
     * Defaults to 1, not 0, so an object built without this value reads as showing the logo.
     */
    public int getShowLiveLogo() {
        return showLiveLogo;
    }

    public void setShowLiveLogo(int showLiveLogo) {
        this.showLiveLogo = showLiveLogo;
    }

    public long getStartRemain() {
        return startRemain;
    }

    public void setStartRemain(long startRemain) {
        this.startRemain = startRemain;
    }

    /**
     * Per the field comment, 0 means landscape and 1 portrait; any other int is passed through
     * unchanged.
     */
    public int getPortraitFlag() {
        return portraitFlag;
    }

    public void setPortraitFlag(int portraitFlag) {
        this.portraitFlag = portraitFlag;
    }

    /**
     * The empty list returned for a null field is new on each call and is not stored, so additions
     * to it are lost. With pushCdnInfos null, getPushCdnInfos().add(info) leaves the field null,
     * and the next call returns another empty list; use setPushCdnInfos to attach a list.
     */
    public List<PushCdnInfo> getPushCdnInfos() {
        return pushCdnInfos == null ? new ArrayList<>() : pushCdnInfos;
    }

    public void setPushCdnInfos(List<PushCdnInfo> pushCdnInfos) {
        this.pushCdnInfos = pushCdnInfos;
    }

    /**
     * Same null handling as getPushCdnInfos, with the same lost-write behavior.
     */
    public List<WatchCdnInfo> getWatchCdnInfos() {
        return watchCdnInfos == null ? new ArrayList<>() : watchCdnInfos;
    }

    public void setWatchCdnInfos(List<WatchCdnInfo> watchCdnInfos) {
        this.watchCdnInfos = watchCdnInfos;
    }

    public String getRemote_ip() {
        return remote_ip == null ? "" : remote_ip;
    }

    public void setRemote_ip(String remote_ip) {
        this.remote_ip = remote_ip;
    }
}
