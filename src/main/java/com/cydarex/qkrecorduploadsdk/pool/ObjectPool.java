/*
 * Synchronized pool that keeps up to maxCount idle objects and up to maxCount spare byte arrays in
 * hash sets. take() hands out an arbitrary idle object, or null when there is none. recycle()
 * detaches an object's buffer and keeps both. takeBuffer() reuses a stored array or allocates a
 * new one.
 */
package com.cydarex.qkrecorduploadsdk.pool;

import com.cydarex.qkrecorduploadsdk.utils.QLog;

import java.util.HashSet;
import java.util.Set;

public class ObjectPool<T extends PooledObject> {

	protected Set<T> available = new HashSet<T>();
	private Set<byte[]> buffers = new HashSet<byte[]>();

	protected int maxCount = 100;
	protected int bufferSize = 1024;

	public ObjectPool(int maxCount, int bufferSize) {
		this.maxCount = maxCount;
		this.bufferSize = bufferSize;
	}

	public synchronized T take() {
		if (available.isEmpty()) {
			return null;
		}
		T t = available.iterator().next();
		available.remove(t);
		
		return t;
	}
	
	public synchronized void recycle(T frameData) {
		if (frameData == null) {
			QLog.w("frameData is null");
			return;
		}
		
		// Rejects an object that is already idle, such as one recycled twice, and logs a
		// PoolException. PooledObject does not override equals, so the sets compare by identity.
		if (available.contains(frameData)) {
			QLog.e(new PoolException("ERROR,frameData obj conflict"));
			return;
		}

		byte[] dataBuf = frameData.getBuffer();
		if (dataBuf != null) {
			// The buffer is detached before the conflict check, so on a buffer conflict the object
			// loses its buffer and is also not added back.
			frameData.setBuffer(null);
			if (buffers.contains(dataBuf)) {
				QLog.e(new PoolException("ERROR,dataBuf conflict"));
				return;
			}
			// When a set is full, the extra buffer or object is simply not kept.
			if (buffers.size() < maxCount) {
				buffers.add(dataBuf);
			}
		}

		if (available.size() < maxCount) {
			available.add(frameData);
		}
	}

	public synchronized byte[] takeBuffer(int bufSize) {
		if (buffers.isEmpty()) {
			// With an empty store, at least bufferSize bytes are allocated. For a pool with
			// bufferSize 500, a request of 100 gets byte[500] and a request of 800 gets byte[800].
			int minSize = bufferSize;
			if (bufSize >= bufferSize) {
				minSize = bufSize;
			}
			
			return new byte[minSize];
		}
		
		byte[] dataBuf = buffers.iterator().next();

		buffers.remove(dataBuf);

		// A stored array that is too small is discarded, since it was already removed, and exactly
		// bufSize bytes are allocated. For example, a stored 500 with a request of 800 returns a
		// new 800. A reused array may be longer than requested.
		if (dataBuf.length < bufSize) {
			return new byte[bufSize];
		}

		return dataBuf;
	}

}
