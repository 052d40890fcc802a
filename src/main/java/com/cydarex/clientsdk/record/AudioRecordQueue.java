package com.cydarex.clientsdk.record;

import com.cydarex.clientsdk.frame.FrameQueue;

/**
 * Encoded AAC frames waiting for the record thread.
 */
public class AudioRecordQueue extends FrameQueue {
	private static final AudioRecordQueue instance = new AudioRecordQueue();

	private AudioRecordQueue() {
		super(400);
	}

	public static AudioRecordQueue getInstance() {
		return instance;
	}
}
