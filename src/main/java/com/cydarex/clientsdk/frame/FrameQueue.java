package com.cydarex.clientsdk.frame;

import com.cydarex.clientsdk.utils.QLog;
import com.cydarex.qkrecorduploadsdk.pool.PooledObject;
import com.cydarex.qkrecorduploadsdk.utils.TaskQueue;

/**
 * The live SDK's frame queues over TaskQueue: a pushed frame gains a reference that its consumer
 * releases; when the queue holds maxSize frames the oldest half is dropped.
 */
public abstract class FrameQueue extends TaskQueue {
	private final int maxSize;

	protected FrameQueue(int maxSize) {
		this.maxSize = maxSize;
	}

	@Override
	protected void process(PooledObject task) {
		if (null == task) {
			return;
		}
		int size = tasks.size();
		if (size >= maxSize) {
			QLog.i("list full, size=%d", size);
			for (int x = 0; x < size / 2; x++) {
				tasks.remove(0).release();
			}
		}
		tasks.add(task);
	}

	public void pushFrameData(FrameData frame) {
		submit(frame.acquire());
	}

	/** The oldest frame, waiting up to timeoutMs for one; null if none came. */
	public FrameData popFrameData(long timeoutMs) {
		return (FrameData) take(timeoutMs);
	}

	public synchronized int size() {
		return tasks.size();
	}

	public int maxSize() {
		return maxSize;
	}

	public void clearQueue() {
		clear();
	}
}
