/*
 * Reference-counted video frame with its own static pool of up to 100 idle objects and a 500-byte
 * minimum buffer. obtain() and release() follow the same reuse and counting rules as AudioFrame2.
 */
package com.cydarex.qkrecorduploadsdk.pool;

public class VideoFrame2 extends PooledObject {

	private static ObjectPool<VideoFrame2> pool = new ObjectPool<VideoFrame2>(100, 500);

	private VideoFrame2() {
		// Type 3 is set only when a new instance is built; a reused instance keeps whatever type
		// was last stored.
		type = 3;
	}

	public static VideoFrame2 obtain(int bufSize) {
		VideoFrame2 frameData = pool.take();
		if (frameData == null) {
			frameData = new VideoFrame2();
		}

		frameData.buffer = pool.takeBuffer(bufSize);

		frameData.acquire();

		return frameData;
	}

	@Override
	public void release() {
		if (refCount.decrementAndGet() == 0) {
			pool.recycle(this);
		}
	}

}
