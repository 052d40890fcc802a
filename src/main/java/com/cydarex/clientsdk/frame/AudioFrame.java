package com.cydarex.clientsdk.frame;

import com.cydarex.qkrecorduploadsdk.pool.ObjectPool;

/**
 * Pooled encoded AAC frames.
 */
public class AudioFrame extends FrameData {

	private static final ObjectPool<AudioFrame> POOL = new ObjectPool<AudioFrame>(100, 20000);

	private AudioFrame() {
	}

	@Override
	protected ObjectPool pool() {
		return POOL;
	}

	/** A frame with a buffer of at least size bytes, holding its producer's reference. */
	public static AudioFrame create(int size) {
		AudioFrame frame = POOL.take();
		if (frame == null) {
			frame = new AudioFrame();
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
