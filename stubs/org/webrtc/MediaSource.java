// Stand-in for org.webrtc.MediaSource (WebRTC Android SDK).
package org.webrtc;

public class MediaSource {
    boolean disposed;

    public void dispose() {
        disposed = true;
    }
}
