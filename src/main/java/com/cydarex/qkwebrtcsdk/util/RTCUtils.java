package com.cydarex.qkwebrtcsdk.util;

import android.content.Context;

import java.util.ArrayList;

import org.webrtc.DefaultVideoDecoderFactory;
import org.webrtc.DefaultVideoEncoderFactory;
import org.webrtc.EglBase;
import org.webrtc.MediaConstraints;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.audio.AudioDeviceModule;

/**
 * Factory, configuration and constraints shared by both helpers. The server is an SFU that always
 * answers the client's offer, so every offer asks to receive audio and video: push connections
 * send on those sections and pull connections only receive.
 */
public class RTCUtils {
    private RTCUtils() {
    }

    public static PeerConnectionFactory createPeerConnectionFactoryByChange(EglBase eglBase, Context context, AudioDeviceModule audioDeviceModule) {
        return PeerConnectionFactory.builder()
                .setAudioDeviceModule(audioDeviceModule)
                .setVideoEncoderFactory(new DefaultVideoEncoderFactory(eglBase.getEglBaseContext(), true, true))
                .setVideoDecoderFactory(new DefaultVideoDecoderFactory(eglBase.getEglBaseContext()))
                .createPeerConnectionFactory();
    }

    /** Echo cancellation, gain control, high-pass filter and noise suppression on the microphone. */
    public static MediaConstraints createAudioConstraints() {
        MediaConstraints constraints = new MediaConstraints();
        constraints.mandatory.add(new MediaConstraints.KeyValuePair("googEchoCancellation", "true"));
        constraints.mandatory.add(new MediaConstraints.KeyValuePair("googAutoGainControl", "true"));
        constraints.mandatory.add(new MediaConstraints.KeyValuePair("googHighpassFilter", "true"));
        constraints.mandatory.add(new MediaConstraints.KeyValuePair("googNoiseSuppression", "true"));
        return constraints;
    }

    /** No ICE servers: the SFU's answer carries its own candidates. */
    public static PeerConnection.RTCConfiguration createConfig() {
        return new PeerConnection.RTCConfiguration(new ArrayList<>());
    }

    public static MediaConstraints createMediaConstraints() {
        MediaConstraints constraints = new MediaConstraints();
        constraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"));
        constraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true"));
        return constraints;
    }
}
