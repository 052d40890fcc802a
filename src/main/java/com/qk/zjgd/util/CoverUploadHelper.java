package com.qk.zjgd.util;

import com.alibaba.sdk.android.oss.OSS;
import com.qk.zjgd.QkApi;
import com.qk.zjgd.bean.OssRes;
import com.qk.zjgd.http.HttpModule;

/**
 * Lazily created shared holder for the OSS client and upload settings.
 */
public class CoverUploadHelper {
    private static long sysTime = System.currentTimeMillis();

    private static CoverUploadHelper instance;
    private OSS oss = null;
    private OssRes ossRes = null;
    private QkApi qkApi = HttpModule.getInstance().getService(QkApi.class);

    private CoverUploadHelper() {
    }

    public static CoverUploadHelper instance() {
        if (instance == null) {
            instance = new CoverUploadHelper();
        }
        return instance;
    }

    /**
     * The next instance() call builds a fresh helper whose client and settings are null.
     */
    public void release() {
        instance = null;
        oss = null;
        ossRes = null;
        qkApi = null;
    }

    OSS getOss() {
        return oss;
    }

    private void setOss(OSS oss) {
        this.oss = oss;
    }

    OssRes getOssRes() {
        return ossRes;
    }

    private void setOssRes(OssRes ossRes) {
        this.ossRes = ossRes;
    }

    public void init() {
    }

}
