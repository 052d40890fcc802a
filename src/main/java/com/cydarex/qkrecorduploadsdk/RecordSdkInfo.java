/*
 * Single eagerly created holder for the app key, name and OssRes set during SDK setup; fields are
 * plain and unsynchronized. RecordContext.startRecord refuses to start while getOssRes returns
 * null.
 */
package com.cydarex.qkrecorduploadsdk;

import com.cydarex.qkrecorduploadsdk.bean.OssRes;

public class RecordSdkInfo {

    private static RecordSdkInfo _instance = new RecordSdkInfo();

    public static RecordSdkInfo instance() {
        return _instance;
    }

    private String appKey;

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    private String Name;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }
    /**
     * Stays null until setOssRes is called, which blocks both startRecord overloads.
     */
    private OssRes ossRes=null;

    public OssRes getOssRes() {
        return ossRes;
    }

    public void setOssRes(OssRes ossRes){
        this.ossRes=ossRes;
    }

}
