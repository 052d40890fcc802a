// Stand-in for the Aliyun OSS Android SDK (com.alibaba.sdk.android.oss, not served): a small working replacement that uploads over HTTP.
package com.alibaba.sdk.android.oss.model;

public class ResumableUploadResult {
    private final int statusCode;
    private final String eTag;

    public ResumableUploadResult(int statusCode, String eTag) {
        this.statusCode = statusCode;
        this.eTag = eTag;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getETag() {
        return eTag;
    }
}
