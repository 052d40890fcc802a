// Stand-in for org.webrtc.audio.JavaAudioDeviceModule (WebRTC Android SDK): a plain audio device
// that keeps the microphone source it is set to.
package org.webrtc.audio;

import android.content.Context;
import android.media.MediaRecorder;

public class JavaAudioDeviceModule implements AudioDeviceModule {
    public static class Builder {
        private final Context context;

        Builder(Context context) {
            this.context = context;
        }

        public AudioDeviceModule createAudioDeviceModule() {
            return new JavaAudioDeviceModule(context);
        }
    }

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    final Context context;
    int audioSource = MediaRecorder.AudioSource.VOICE_COMMUNICATION;
    boolean released;

    private JavaAudioDeviceModule(Context context) {
        this.context = context;
    }

    @Override
    public void changeAudioSource(int audioSource) {
        this.audioSource = audioSource;
    }

    @Override
    public void release() {
        // Only sets a flag; WebRTC's release frees the module's native resources.
        released = true;
    }
}
