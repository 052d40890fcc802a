/*
 * Switches the device's audio into communication mode for a call and picks the output: a wired
 * headset when one is plugged in, otherwise the speaker phone. start records the mode and speaker
 * state it found and stop restores them, so the two calls are paired. The running flag makes a
 * repeated start or stop do nothing. The listener passed to start is told the chosen device and
 * the available set once, at start, and is dropped at stop.
 */
package com.cydarex.qkwebrtcsdk.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Audio routing for a call: while started, the phone is in communication mode and plays through a
 * wired headset when one is plugged in, else through the speaker phone; stop puts the previous
 * mode and speaker state back.
 */
public class RTCAudioManager {
    public enum AudioDevice { SPEAKER_PHONE, WIRED_HEADSET, EARPIECE }

    public interface AudioManagerEvents {
        void onAudioDeviceChanged(AudioDevice selectedAudioDevice, Set<AudioDevice> availableAudioDevices);
    }

    private final Context context;
    private final AudioManager audioManager;
    private AudioManagerEvents events;
    private boolean running;
    private int savedAudioMode;
    private boolean savedSpeakerphoneOn;

    private RTCAudioManager(Context context) {
        this.context = context;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public static RTCAudioManager create(Context context) {
        return new RTCAudioManager(context);
    }

    public void start(AudioManagerEvents audioManagerEvents) {
        if (running) return;
        running = true;
        events = audioManagerEvents;
        // Both values are saved before any change, so stop can put back exactly what was there.
        savedAudioMode = audioManager.getMode();
        savedSpeakerphoneOn = audioManager.isSpeakerphoneOn();
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        Set<AudioDevice> available = new LinkedHashSet<>();
        if (audioManager.isWiredHeadsetOn()) available.add(AudioDevice.WIRED_HEADSET);
        available.add(AudioDevice.SPEAKER_PHONE);
        // The earpiece is listed only on devices with telephony, and it is never the device
        // selected here.
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) available.add(AudioDevice.EARPIECE);
        AudioDevice selected = available.contains(AudioDevice.WIRED_HEADSET) ? AudioDevice.WIRED_HEADSET : AudioDevice.SPEAKER_PHONE;
        audioManager.setSpeakerphoneOn(selected == AudioDevice.SPEAKER_PHONE);
        if (events != null) events.onAudioDeviceChanged(selected, available);
    }

    public void stop() {
        if (!running) return;
        running = false;
        audioManager.setSpeakerphoneOn(savedSpeakerphoneOn);
        audioManager.setMode(savedAudioMode);
        events = null;
    }
}
