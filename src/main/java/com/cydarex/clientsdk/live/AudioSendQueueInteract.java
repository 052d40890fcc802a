package com.cydarex.clientsdk.live;

import com.cydarex.clientsdk.frame.FrameQueue;

/**
 * Encoded AAC frames waiting for the audio-only interact push.
 */
public class AudioSendQueueInteract extends FrameQueue {
	private static final AudioSendQueueInteract instance = new AudioSendQueueInteract();

	private AudioSendQueueInteract() {
		super(200);
	}

	public static AudioSendQueueInteract getInstance() {
		return instance;
	}
}
