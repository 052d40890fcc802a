package com.cydarex.clientsdk.frame;

import com.cydarex.qkrecorduploadsdk.pool.ObjectPool;
import com.cydarex.qkrecorduploadsdk.pool.PooledObject;

/**
 * The live SDK's name for a pooled frame (PooledObject): data buffer and used length, type
 * (1 video key, 2 video, 3 AAC), timestamp. A frame starts with no reference (an AudioFrame or
 * VideoFrame with its producer's, which the send queue takes over); each other queue it is pushed
 * to holds one, and each consumer's release drops one. At zero it goes back to its pool.
 */
public abstract class FrameData extends PooledObject {

	/** Texture of a frame on the surface (MediaCodec) path, in place of a pixel buffer. */
	public int backTextureId = -1;

	protected abstract ObjectPool pool();

	@SuppressWarnings("unchecked")
	@Override
	public void release() {
		if (refCount.decrementAndGet() == 0) {
			pool().recycle(this);
		}
	}

	public byte[] getFrameBuf() {
		return getBuffer();
	}

	public void setFrameBuf(byte[] buf) {
		setBuffer(buf);
	}

	public int getFrameBufLen() {
		return getSize();
	}

	public void setFrameBufLen(int len) {
		setSize(len);
	}

	public int getFrameType() {
		return getType();
	}

	public void setFrameType(int type) {
		setType(type);
	}

	/** Makes a frame taken from a pool look new. */
	protected <T extends FrameData> T reset() {
		refCount.set(0);
		size = 0;
		type = 0;
		timestamp = 0;
		backTextureId = -1;
		@SuppressWarnings("unchecked") T t = (T) this;
		return t;
	}
}
