// Stand-in for the Aliyun short-video SDK's com.aliyun.svideosdk.common.struct.common.AliyunImageClip (the SDK is not served):
// a still image shown for a duration.
package com.aliyun.svideosdk.common.struct.common;

public class AliyunImageClip extends AliyunClip {
    public static class Builder {
        private final AliyunImageClip clip = new AliyunImageClip();

        public Builder source(String source) {
            clip.source = source;
            return this;
        }

        public Builder duration(long duration) {
            clip.endTime = duration;
            clip.duration = duration;
            return this;
        }

        public AliyunImageClip build() {
            return clip;
        }
    }
}
