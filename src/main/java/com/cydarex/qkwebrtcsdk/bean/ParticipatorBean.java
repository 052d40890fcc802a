/*
 * Models one room participant as a list item, with identity strings, media and layout flags, and
 * the streams it publishes. It implements MultiItemEntity from the BaseRecyclerViewAdapterHelper
 * library, so getItemType tells a multi-type adapter which layout to use. String getters turn null
 * into "", and the stream list is created on first need. addPushBean merges a stream into any
 * entry of the same type instead of adding a second one.
 */
package com.cydarex.qkwebrtcsdk.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

public class ParticipatorBean implements MultiItemEntity {
    public final static int TYPE_GALLERY = 111;//画廊
    public final static int TYPE_GONGGE = 112;//宫格
    public final static int TYPE_ONE = 114;

    public final static int TYPE_EQUAL_MAIN = 117;//1主3
    public final static int TYPE_EQUAL_REVIEW = 118;//画面等分

    private String id;
    private String name;
    private String role;
    private String avatar;
    private int pushType = 0;
    private boolean isMain = false;
    private boolean isScreen = false;
    private boolean isFocus = false;
    private boolean canScreenShare = true;
    private boolean isStartPush = false;
    private boolean hasVideo = false;
    private boolean hasAudio = false;
    private boolean showMain = true;
    private List<PushBean> pushList;


    /**
     * Default layout type: a bean built by either constructor reports 117 from getItemType until
     * setItemType is called.
     */
    private int itemType = TYPE_EQUAL_MAIN;
    private String clientType;

    /**
     * Leaves pushList null; getPushList and addPushBean create it on first use.
     */
    public ParticipatorBean() {

    }

    /**
     * Omits pushType, showMain and clientType, and prints each PushBean with Object's default
     * toString because PushBean does not override it.
     */
    @Override
    public String toString() {
        return "ParticipatorBean{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", role='" + role + '\'' +
                ", avatar='" + avatar + '\'' +
                ", isMain=" + isMain +
                ", isScreen=" + isScreen +
                ", isFocus=" + isFocus +
                ", canScreenShare=" + canScreenShare +
                ", isStartPush=" + isStartPush +
                ", hasVideo=" + hasVideo +
                ", hasAudio=" + hasAudio +
                ", pushList=" + pushList +
                ", itemType=" + itemType +
                '}';
    }

    /**
     * Starts with an empty stream list; every flag keeps its field default, for example
     * canScreenShare true and hasVideo false.
     */
    public ParticipatorBean(String id, String name, String role, String avatar) {
        this.id = id;
        this.name = name;
        this.role = role;
        this.avatar = avatar;
        this.pushList = new ArrayList<>();
    }

    public boolean isShowMain() {
        return showMain;
    }

    public void setShowMain(boolean showMain) {
        this.showMain = showMain;
    }

    public String getClientType() {
        return clientType == null ? "" : clientType;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public boolean isCanScreenShare() {
        return canScreenShare;
    }

    public void setCanScreenShare(boolean canScreenShare) {
        this.canScreenShare = canScreenShare;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public boolean isStartPush() {
        return isStartPush;
    }

    public void setStartPush(boolean startPush) {
        isStartPush = startPush;
    }

    public boolean isHasVideo() {
        return hasVideo;
    }

    public void setHasVideo(boolean hasVideo) {
        this.hasVideo = hasVideo;
    }

    public boolean isHasAudio() {
        return hasAudio;
    }

    public void setHasAudio(boolean hasAudio) {
        this.hasAudio = hasAudio;
    }

    public boolean isFocus() {
        return isFocus;
    }

    public void setFocus(boolean focus) {
        isFocus = focus;
    }

    public boolean isMain() {
        return isMain;
    }

    public void setMain(boolean main) {
        isMain = main;
    }

    public boolean isScreen() {
        return isScreen;
    }

    public void setScreen(boolean screen) {
        isScreen = screen;
    }

    /**
     * Like the other String getters here, maps an unset id to "" so calling equals on the result
     * cannot throw.
     */
    public String getId() {
        return id == null ? "" : id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRole() {
        return role == null ? "" : role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getAvatar() {
        return avatar == null ? "" : avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getPushType() {
        return pushType;
    }

    public void setPushType(int pushType) {
        this.pushType = pushType;
    }

    /**
     * Creates and stores an empty list when unset, including after setPushList(null); the live
     * list is returned, so changes by the caller change this bean.
     */
    public List<PushBean> getPushList() {
        if (pushList == null) {
            pushList = new ArrayList<>();
        }
        return pushList;
    }

    public void setPushList(List<PushBean> pushList) {
        this.pushList = pushList;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    /**
     * Example: with one entry of type "a" and video 0, adding a bean of type "a" with video 1 sets
     * that entry's video to 1 and the list stays at size one; a bean of type "b" would be appended
     * instead.
     */
    public void addPushBean(PushBean pushBean) {
        if (pushList == null) {
            pushList = new ArrayList<>();
        }
        boolean downloadFlag = false;
        for(PushBean push:pushList){
            // getType never returns null, so a null type and "" count as the same type; the loop
            // does not break, so duplicates already in the list are all updated.
            if(push.getType().equals(pushBean.getType())){
                downloadFlag = true;
                // memberId is not copied, so a matched entry keeps its old memberId and the passed
                // bean is not stored.
                push.setAudio(pushBean.getAudio());
                push.setVideo(pushBean.getVideo());
                push.setResolution(pushBean.getResolution());
            }
        }
        if(!downloadFlag){
            pushList.add(pushBean);
        }
    }
}
