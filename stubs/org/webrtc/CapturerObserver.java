// Stand-in for org.webrtc.CapturerObserver (WebRTC Android SDK).
package org.webrtc;

public interface CapturerObserver {
    void onCapturerStarted(boolean success);

    void onCapturerStopped();

    void onFrameCaptured(VideoFrame frame);
}
