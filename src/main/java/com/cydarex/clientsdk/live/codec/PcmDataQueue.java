package com.cydarex.clientsdk.live.codec;

import com.cydarex.clientsdk.frame.FrameQueue;

/**
 * PCM blocks from the microphone waiting for the AAC encoder.
 */
public class PcmDataQueue extends FrameQueue {
	private static final PcmDataQueue instance = new PcmDataQueue();

	private PcmDataQueue() {
		super(20);
	}

	public static PcmDataQueue getInstance() {
		return instance;
	}
}
