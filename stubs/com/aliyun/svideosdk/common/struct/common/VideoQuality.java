// Stand-in for the Aliyun short-video SDK's com.aliyun.svideosdk.common.struct.common.VideoQuality (the SDK is not served).
package com.aliyun.svideosdk.common.struct.common;

public enum VideoQuality {
    HD
}
