// Stand-in for org.webrtc.VideoProcessor (WebRTC Android SDK).
package org.webrtc;

public interface VideoProcessor extends CapturerObserver {
    void setSink(VideoSink sink);
}
