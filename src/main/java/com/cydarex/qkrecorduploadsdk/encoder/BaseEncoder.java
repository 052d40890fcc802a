/*
 * Common state for encoder threads: a stream description and three switches that callers flip from
 * other threads. Encoding and upload start off, so a new encoder produces nothing until
 * setEncodeEnabled(true) is called.
 */
package com.cydarex.qkrecorduploadsdk.encoder;

import com.cydarex.qkrecorduploadsdk.bean.MediaInfo;
import com.cydarex.qkrecorduploadsdk.utils.PausableThread;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BaseEncoder extends PausableThread {
    protected volatile int bytesPerMs;

    protected AtomicBoolean enabled;
    protected AtomicBoolean encodeEnabled;
    protected AtomicBoolean uploadEnabled;
    protected volatile MediaInfo mediaInfo;// 视频参数

    public BaseEncoder(MediaInfo mediaInfo) {
        this.enabled = new AtomicBoolean(true);
        this.encodeEnabled = new AtomicBoolean(false);
        this.uploadEnabled = new AtomicBoolean(false);

        this.mediaInfo = mediaInfo;
        // Integer division of 1024000 by the sample rate; e.g. 44100 Hz gives 23.
        this.bytesPerMs = 1024000 / mediaInfo.audioSampleRate;
    }

    public void setEnabled(boolean enabled) {
        this.enabled.set(enabled);
    }

    public void setEncodeEnabled(boolean enabled) {
        this.encodeEnabled.set(enabled);
    }

    public void setUploadEnabled(boolean enabled) {
        this.uploadEnabled.set(enabled);
    }
}
