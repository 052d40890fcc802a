package com.cydarex.clientsdk.live;

import com.cydarex.clientsdk.frame.FrameData;
import com.cydarex.clientsdk.frame.FrameQueue;

/**
 * Encoded H.264 frames waiting for the send thread.
 */
public class VideoSendQueue extends FrameQueue {
	private static final VideoSendQueue instance = new VideoSendQueue();

	private VideoSendQueue() {
		super(100);
	}

	public static VideoSendQueue getInstance() {
		return instance;
	}

	/** Takes over the producer's reference from VideoFrame.create: a frame comes here after its other queues. */
	@Override
	public void pushFrameData(FrameData frame) {
		submit(frame);
	}
}
