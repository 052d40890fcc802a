/*
 * Singleton queue carrying raw preview frames from onPreviewFrame to the video encoder thread.
 */
package com.cydarex.qkrecorduploadsdk.encoder;

import com.cydarex.qkrecorduploadsdk.pool.PooledObject;
import com.cydarex.qkrecorduploadsdk.utils.QLog;
import com.cydarex.qkrecorduploadsdk.utils.TaskQueue;

import java.util.ArrayList;
import java.util.List;

public class VideoFrameQueue extends TaskQueue {
    private static VideoFrameQueue instance;

    static {
        instance = new VideoFrameQueue();
    }

    public static VideoFrameQueue getInstance() {
        return instance;
    }

    private VideoFrameQueue() {
    }

    @Override
    protected void process(PooledObject task) {
        if (null == task)
            return;

        // When six or more frames wait, frames at even positions are released and odd ones kept,
        // so drops spread evenly over time; e.g. 6 queued keeps positions 1, 3, 5, then the new
        // frame makes 4.
        if (tasks.size() >= 6 * 1) {
            QLog.i("list full, size=%d", tasks.size());

            List<PooledObject> cache;
            cache = new ArrayList<PooledObject>(tasks);
            tasks.clear();

            int index = 0;
            while (!cache.isEmpty()) {
                PooledObject frame = cache.remove(0);
                if ((index & 1) == 0) {
                    frame.release();
                } else {
                    tasks.add(frame);
                }

                ++index;
            }
        }

        tasks.add(task);
    }
}
