package com.cydarex.qkrecorduploadsdk.recorder2;

import com.cydarex.qkrecorduploadsdk.pool.PooledObject;
import com.cydarex.qkrecorduploadsdk.utils.TaskQueue;

/**
 * Singleton queue of encoded video frames between the encoder and Mp4Recorder. Frames are kept
 * until the recorder takes them or clear releases them.
 */
public class VideoFramePool extends TaskQueue {
    private static VideoFramePool instance = new VideoFramePool();

    public static VideoFramePool getInstance() {
        return instance;
    }

    private VideoFramePool() {
        super();
    }

    @Override
    protected void process(PooledObject task) {
        if (null == task)
            return;
        tasks.add(task);
    }
}
