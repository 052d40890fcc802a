/*
 * Public-field set of capture and encoding settings. It covers video (source and encoded size,
 * frame rate, bit rate, key-frame interval, AVC level and profile) and audio (channels, sample
 * rate, bit rate and bits per sample). clone() returns a shallow copy, or null after logging if
 * cloning fails.
 */
package com.cydarex.qkrecorduploadsdk.bean;

import com.cydarex.qkrecorduploadsdk.utils.QLog;

public class MediaInfo implements Cloneable {
    public int screenRotation = 0; // 屏幕旋转角度
    /**
     * The source and encoded sizes and the video bit rate have no initializer, so they stay 0
     * until set.
     */
    public int videoSrcWidth;// 摄像头显示宽度
    public int videoSrcHeight;// 摄像头显示高度
    public int videoFrameRate = 10;// 视频帧率
    public int videoDstWidth;//编码宽度
    public int videoDstHeight;//编码高度
    public int videoBitRate;// 视频编码码率
    public int videoKeyFrameInterval = 2000;// 视频最大关键帧间隔
    public int videoAvcLevel = 41;// 视频 AVC Level 41
    public int videoAvcProfile = 77;// 视频 AVC Profile 77
    public int audioChannels = 1;// 音频通道数
    public int audioSampleRate = 32000;// 音频采样率
    /**
     * Computed once at construction as 32000 * 2 = 64000; changing audioSampleRate later does not
     * update it.
     */
    public int audioBitRate = 32000 * 2;// 音频编码码率
    public int AudioBitsPerSample = 16;// 音频采样位宽 16

    @Override
    public MediaInfo clone() {
        MediaInfo mediaInfo = null;
        try {
            mediaInfo = (MediaInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            QLog.e(e);
        }
        return mediaInfo;
    }

}
