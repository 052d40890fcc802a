// Stand-in for the Aliyun short-video SDK's com.aliyun.svideosdk.common.struct.common.AliyunVideoParam (the SDK is not served):
// the output parameters of a project.
package com.aliyun.svideosdk.common.struct.common;

import com.aliyun.svideosdk.common.struct.encoder.VideoCodecs;

/**
 * Unlike the SDK's class, this stub has no getters, so the built values cannot be read back.
 */
public class AliyunVideoParam {
    int gop;
    int frameRate;
    VideoQuality videoQuality;
    VideoCodecs videoCodec;
    VideoDisplayMode scaleMode;
    int outputWidth;
    int outputHeight;

    public static class Builder {
        private final AliyunVideoParam param = new AliyunVideoParam();

        public Builder gop(int gop) {
            param.gop = gop;
            return this;
        }

        public Builder frameRate(int frameRate) {
            param.frameRate = frameRate;
            return this;
        }

        public Builder videoQuality(VideoQuality videoQuality) {
            param.videoQuality = videoQuality;
            return this;
        }

        public Builder videoCodec(VideoCodecs videoCodec) {
            param.videoCodec = videoCodec;
            return this;
        }

        public Builder scaleMode(VideoDisplayMode scaleMode) {
            param.scaleMode = scaleMode;
            return this;
        }

        public Builder outputWidth(int outputWidth) {
            param.outputWidth = outputWidth;
            return this;
        }

        public Builder outputHeight(int outputHeight) {
            param.outputHeight = outputHeight;
            return this;
        }

        public AliyunVideoParam build() {
            return param;
        }
    }
}
