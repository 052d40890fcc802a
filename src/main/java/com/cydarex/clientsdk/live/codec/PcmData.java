package com.cydarex.clientsdk.live.codec;

import com.cydarex.clientsdk.frame.FrameData;
import com.cydarex.qkrecorduploadsdk.pool.ObjectPool;

/**
 * Pooled 16-bit PCM blocks read from the microphone. The buffer comes from createDataBuf and is set on the frame.
 */
public class PcmData extends FrameData {

	private static final ObjectPool<PcmData> POOL = new ObjectPool<PcmData>(30, 2048);

	private PcmData() {
	}

	@Override
	protected ObjectPool pool() {
		return POOL;
	}

	public static PcmData createObj() {
		PcmData frame = POOL.take();
		if (frame == null) {
			frame = new PcmData();
		}
		return frame.reset();
	}

	/** A buffer of at least size bytes, reused from released frames where one fits. */
	public static byte[] createDataBuf(int size) {
		return POOL.takeBuffer(size);
	}

	/** Drops the pooled frames. */
	public static void clearCache() {
		while (POOL.take() != null) {
		}
	}
}
