package com.cydarex.clientsdk.frame;

import com.cydarex.qkrecorduploadsdk.pool.ObjectPool;

/**
 * Pooled encoded H.264 frames.
 */
public class VideoFrame extends FrameData {

	private static final ObjectPool<VideoFrame> POOL = new ObjectPool<VideoFrame>(100, 500);

	private VideoFrame() {
	}

	@Override
	protected ObjectPool pool() {
		return POOL;
	}

	/** A frame with a buffer of at least size bytes, holding its producer's reference. */
	public static VideoFrame create(int size) {
		VideoFrame frame = POOL.take();
		if (frame == null) {
			frame = new VideoFrame();
		}
		frame.reset().acquire();
		frame.setFrameBuf(POOL.takeBuffer(size));
		return frame;
	}

	/** Drops the pooled frames. */
	public static void clearCache() {
		while (POOL.take() != null) {
		}
	}
}
