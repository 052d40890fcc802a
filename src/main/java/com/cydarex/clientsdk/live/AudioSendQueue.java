package com.cydarex.clientsdk.live;

import com.cydarex.clientsdk.frame.FrameData;
import com.cydarex.clientsdk.frame.FrameQueue;

/**
 * Encoded AAC frames waiting for the send thread.
 */
public class AudioSendQueue extends FrameQueue {
	private static final AudioSendQueue instance = new AudioSendQueue();

	private AudioSendQueue() {
		super(200);
	}

	public static AudioSendQueue getInstance() {
		return instance;
	}

	/** Takes over the producer's reference from AudioFrame.create: a frame comes here after its other queues. */
	@Override
	public void pushFrameData(FrameData frame) {
		submit(frame);
	}
}
