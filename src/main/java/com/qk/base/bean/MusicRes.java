package com.qk.base.bean;

import org.litepal.crud.LitePalSupport;

/**
 * Describes one music item stored through LitePal: its name, author, PCM path, URL, a time flag,
 * duration, size, state and whether it is chosen. The string fields start as "", so their getters
 * return "" unless a setter stores something else. duration and size are public and can also be
 * changed directly, bypassing their setters.
 */
public class MusicRes extends LitePalSupport {
    String name="";
    String pcmPath="";
    String url="";
    String musicAuthor="";
    long timeFlag;
    public int duration;
    int state;
    public long size;
    /**
     * Starts unchosen; only setChoose changes it.
     */
    boolean isChoose=false;

    public void setChoose(boolean choose) {
        isChoose = choose;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setMusicAuthor(String musicAuthor) {
        this.musicAuthor = musicAuthor;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPcmPath(String pcmPath) {
        this.pcmPath = pcmPath;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTimeFlag(long timeFlag) {
        this.timeFlag = timeFlag;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getPcmPath() {
        return pcmPath;
    }

    public String getUrl() {
        return url;
    }

    public String getMusicAuthor() {
        return musicAuthor;
    }

    public long getTimeFlag() {
        return timeFlag;
    }

    public int getState() {
        return state;
    }

    public int getDuration() {
        return duration;
    }

    public long getSize() {
        return size;
    }

    public boolean isChoose() {
        return isChoose;
    }
}
