package com.cydarex.clientsdk.live.codec;

import com.cydarex.clientsdk.frame.FrameQueue;

/**
 * Captured frames (RGBA or texture) waiting for the H.264 encoder.
 */
public class YuvDataQueue extends FrameQueue {
	private static final YuvDataQueue instance = new YuvDataQueue();

	private YuvDataQueue() {
		super(6);
	}

	public static YuvDataQueue getInstance() {
		return instance;
	}
}
