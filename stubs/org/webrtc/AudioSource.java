// Stand-in for org.webrtc.AudioSource (WebRTC Android SDK).
package org.webrtc;

public class AudioSource extends MediaSource {
    final MediaConstraints constraints;

    AudioSource(MediaConstraints constraints) {
        this.constraints = constraints;
    }
}
