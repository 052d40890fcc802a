// Stand-in for org.webrtc.audio.AudioDeviceModule (WebRTC Android SDK) with the project's custom
// changeAudioSource(int) (a MediaRecorder.AudioSource value).
package org.webrtc.audio;

public interface AudioDeviceModule {
    void changeAudioSource(int audioSource);

    void release();
}
