// Stand-in for the Aliyun short-video SDK's com.aliyun.svideosdk.common.struct.encoder.VideoCodecs (the SDK is not served).
package com.aliyun.svideosdk.common.struct.encoder;

public enum VideoCodecs {
    H264_HARDWARE
}
