/*
 * Keeps one lazily created helper that holds the OSS client and the upload settings (OssRes) sent
 * by the server. init requests the settings on the io scheduler. When the response code is 0, it
 * builds an OSSClient whose credentials come from that response, then stores the settings. release
 * clears the singleton and its fields, so a later instance() starts empty and init must run again.
 */
package com.qk.zjgd.util;

import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.qk.base.QkApplication;
import com.qk.base.util.LogUtil;
import com.qk.zjgd.QkApi;
import com.qk.zjgd.bean.OssRes;
import com.qk.zjgd.http.HttpModule;

import io.reactivex.schedulers.Schedulers;

public class CoverUploadHelper {
    private static long sysTime = System.currentTimeMillis();

    private static CoverUploadHelper instance;
    private OSS oss = null;
    private OssRes ossRes = null;
    private QkApi qkApi = HttpModule.getInstance().getService(QkApi.class);

    private CoverUploadHelper() {
    }

    /**
     * Creates the helper on first use; after release the next call builds a fresh one.
     */
    public static CoverUploadHelper instance() {
        if (instance == null) {
            instance = new CoverUploadHelper();
        }
        return instance;
    }

    /**
     * Also nulls qkApi, so this object must not be reused; callers go through instance() again.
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

    /**
     * Fetches the image upload settings (getOssInfo4Img) and builds the OSS client from them.
     */
    public void init() {
        // A non-zero code or an error leaves oss and ossRes unchanged; errors are only logged, so
        // callers see getOssRes() still null.
        qkApi.getOssInfo(QKUtils.getOssInfoRequestData()).subscribeOn(Schedulers.io()).subscribe(data -> {
            if (data.getCode() == 0) {
                OssRes res = data.getValue(OssRes.class);
                setOss(new OSSClient(QkApplication.getContext(), res.getEndpoint(), new OSSFederationCredentialProvider() {
                    @Override
                    public OSSFederationToken getFederationToken() {
                        // Hands back the keys and token from this one response every time the
                        // client asks.
                        return new OSSFederationToken(res.getAccessKeyId(), res.getAccessKeySecret(), res.getSecurityToken(), res.getExpiration());
                    }
                }));
                // set last: startUploadCover takes a set OssRes as a ready client
                setOssRes(res);
            }
        }, t -> LogUtil.e(t.getMessage()));
    }

}
