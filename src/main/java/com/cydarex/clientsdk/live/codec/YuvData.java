package com.cydarex.clientsdk.live.codec;

import com.cydarex.clientsdk.frame.FrameData;
import com.cydarex.qkrecorduploadsdk.pool.ObjectPool;

/**
 * Pooled frames for the video encoder: RGBA pixels, or a texture id on the surface path. The buffer comes from createDataBuf and is set on the frame.
 */
public class YuvData extends FrameData {

	private static final ObjectPool<YuvData> POOL = new ObjectPool<YuvData>(10, 1024);

	private YuvData() {
	}

	@Override
	protected ObjectPool pool() {
		return POOL;
	}

	public static YuvData createObj() {
		YuvData frame = POOL.take();
		if (frame == null) {
			frame = new YuvData();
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
