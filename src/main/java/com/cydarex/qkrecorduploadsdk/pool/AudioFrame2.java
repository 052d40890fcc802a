/*
 * Reference-counted audio frame backed by a static pool of up to 100 idle objects with buffers of
 * at least 20000 bytes. obtain() reuses an idle frame or creates one, attaches a buffer of at
 * least bufSize bytes and raises the count from 0 to 1. Each acquire() needs a matching release().
 */
package com.cydarex.qkrecorduploadsdk.pool;

public class AudioFrame2 extends PooledObject {

	private static ObjectPool<AudioFrame2> pool = new ObjectPool<AudioFrame2>(100, 20000);

	private AudioFrame2() {
	}

	public static AudioFrame2 obtain(int bufSize) {
		AudioFrame2 frameData = pool.take();
		if (frameData == null) {
			frameData = new AudioFrame2();
		}

		frameData.buffer = pool.takeBuffer(bufSize);

		frameData.acquire();

		return frameData;
	}

	@Override
	public void release() {
		// Only the release that brings the count to zero recycles the frame, which also detaches
		// its buffer; a further release drives the count negative and does nothing.
		if (refCount.decrementAndGet() == 0) {
			pool.recycle(this);
		}
	}

}
