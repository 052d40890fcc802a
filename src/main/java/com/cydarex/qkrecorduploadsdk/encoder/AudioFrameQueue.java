/*
 * Singleton queue carrying raw PCM frames from the capture thread to AacEncoder.
 */
package com.cydarex.qkrecorduploadsdk.encoder;

import com.cydarex.qkrecorduploadsdk.pool.PooledObject;
import com.cydarex.qkrecorduploadsdk.utils.QLog;
import com.cydarex.qkrecorduploadsdk.utils.TaskQueue;

public class AudioFrameQueue extends TaskQueue {
    private static AudioFrameQueue instance;

    static {
        instance = new AudioFrameQueue();
    }

    public static AudioFrameQueue getInstance() {
        return instance;
    }

    private AudioFrameQueue() {
        super();
    }

    @Override
    protected void process(PooledObject task) {
        if (null == task)
            return;

        // When six or more frames wait, the oldest half is released before appending; e.g. 7
        // queued releases 3, leaving 4 plus the new frame.
        int size = tasks.size();
        if (size >= 6 * 1) {
            QLog.i("list full, size=%d", size);
            size /= 2;

            for (int x = 0; x < size; x++) {
                PooledObject file = tasks.remove(0);
                file.release();
            }
        }

        tasks.add(task);
    }
}
