/*
 * Base for pooled frames: it holds a byte buffer, a data size, a type code and a timestamp, plus
 * an atomic reference count. acquire() increments the count and returns this. Subclasses implement
 * release() to decrement the count and hand the object back to their pool at zero.
 */
package com.cydarex.qkrecorduploadsdk.pool;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class PooledObject {
	
	/**
	 * Atomic, so acquire and release on different threads keep a consistent count.
	 */
	protected AtomicInteger refCount = new AtomicInteger();
	protected byte[] buffer = null;
	/**
	 * ObjectPool.recycle clears only the buffer, so a reused object keeps its previous size, type
	 * and timestamp until they are set again.
	 */
	protected int size = 0;
	protected int type = 0;
	protected long timestamp = 0;
	
	public abstract void release();

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setBuffer(byte[] buffer) {
		this.buffer = buffer;
	}

	public PooledObject acquire() {
		refCount.incrementAndGet();

		return this;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public byte[] getBuffer() {
		return buffer;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getSize() {
		return size;
	}

	public int getType() {
		return type;
	}

	public long getTimestamp() {
		return timestamp;
	}
}
