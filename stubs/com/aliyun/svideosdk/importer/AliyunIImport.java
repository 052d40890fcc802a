// Stand-in for the Aliyun short-video SDK's com.aliyun.svideosdk.importer.AliyunIImport (the SDK is not served).
package com.aliyun.svideosdk.importer;

import com.aliyun.svideosdk.common.struct.common.AliyunClip;
import com.aliyun.svideosdk.common.struct.common.AliyunVideoParam;

public interface AliyunIImport {
    int addMediaClip(AliyunClip clip);

    void setVideoParam(AliyunVideoParam param);

    /** Writes the project file of the added clips; its path, or null when it cannot be written. */
    String generateProjectConfigure();

    void release();
}
