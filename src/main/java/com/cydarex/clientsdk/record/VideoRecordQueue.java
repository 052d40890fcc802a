package com.cydarex.clientsdk.record;

import com.cydarex.clientsdk.frame.FrameQueue;

/**
 * Encoded H.264 frames waiting for the record thread.
 */
public class VideoRecordQueue extends FrameQueue {
	private static final VideoRecordQueue instance = new VideoRecordQueue();

	private VideoRecordQueue() {
		super(200);
	}

	public static VideoRecordQueue getInstance() {
		return instance;
	}
}
