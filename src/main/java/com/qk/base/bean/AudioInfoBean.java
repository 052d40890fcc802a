package com.qk.base.bean;

/**
 * Recording information; a recorder starts from the default one.
 */
public class AudioInfoBean {

    public static AudioInfoBean getDefaultInfo() {
        return new AudioInfoBean();
    }
}
