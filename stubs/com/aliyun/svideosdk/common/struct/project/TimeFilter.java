// Stand-in for the Aliyun short-video SDK's com.aliyun.svideosdk.common.struct.project.TimeFilter (the SDK is not served):
// a time effect of a project (its type is the ordinal of editor.TimeEffectType).
package com.aliyun.svideosdk.common.struct.project;

public class TimeFilter {
    private final int timeFilterType;
    private final float param;

    public TimeFilter(int timeFilterType, float param) {
        this.timeFilterType = timeFilterType;
        this.param = param;
    }

    public int getTimeFilterType() {
        return timeFilterType;
    }

    public float getParam() {
        return param;
    }
}
