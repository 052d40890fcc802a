// Stand-in for org.webrtc.PeerConnectionFactory (WebRTC Android SDK): makes the sources, tracks and
// peer connections of this stand-in; no native library.
package org.webrtc;

import org.webrtc.audio.AudioDeviceModule;

public class PeerConnectionFactory {
    public static class Builder {
        private AudioDeviceModule audioDeviceModule;

        Builder() {
        }

        public Builder setAudioDeviceModule(AudioDeviceModule audioDeviceModule) {
            this.audioDeviceModule = audioDeviceModule;
            return this;
        }

        /**
         * The factory is ignored, as in setVideoDecoderFactory; the SDK's builder passes both to
         * the factory it builds.
         */
        public Builder setVideoEncoderFactory(DefaultVideoEncoderFactory videoEncoderFactory) {
            return this;
        }

        public Builder setVideoDecoderFactory(DefaultVideoDecoderFactory videoDecoderFactory) {
            return this;
        }

        public PeerConnectionFactory createPeerConnectionFactory() {
            return new PeerConnectionFactory(audioDeviceModule);
        }
    }

    private static boolean tracing = true;
    final AudioDeviceModule audioDeviceModule;
    private boolean disposed;

    private PeerConnectionFactory(AudioDeviceModule audioDeviceModule) {
        this.audioDeviceModule = audioDeviceModule;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static void stopInternalTracingCapture() {
        tracing = false;
    }

    public static void shutdownInternalTracer() {
        tracing = false;
    }

    private void checkAlive() {
        if (disposed) throw new IllegalStateException("PeerConnectionFactory has been disposed.");
    }

    public PeerConnection createPeerConnection(PeerConnection.RTCConfiguration rtcConfig, PeerConnection.Observer observer) {
        checkAlive();
        return new PeerConnection(rtcConfig, observer);
    }

    public VideoSource createVideoSource(boolean isScreencast) {
        checkAlive();
        return new VideoSource(isScreencast);
    }

    public VideoTrack createVideoTrack(String id, VideoSource source) {
        checkAlive();
        VideoTrack track = new VideoTrack(id);
        source.tracks.add(track);
        return track;
    }

    public AudioSource createAudioSource(MediaConstraints constraints) {
        checkAlive();
        return new AudioSource(constraints);
    }

    /**
     * The source is dropped here, unlike in createVideoTrack, whereas the SDK builds the track on
     * that source.
     */
    public AudioTrack createAudioTrack(String id, AudioSource source) {
        checkAlive();
        return new AudioTrack(id);
    }

    public void dispose() {
        disposed = true;
    }
}
