// Stand-in for the Aliyun short-video SDK's com.aliyun.svideosdk.common.struct.common.AliyunClip (the SDK is not served):
// one media clip of a project, a source file and a time range in milliseconds (0 = to its end).
package com.aliyun.svideosdk.common.struct.common;

public abstract class AliyunClip {
    String source;
    long startTime;
    long endTime;
    long duration;

    public String getSource() {
        return source;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getDuration() {
        return duration;
    }
}
