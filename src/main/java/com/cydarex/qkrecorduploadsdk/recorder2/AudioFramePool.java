package com.cydarex.qkrecorduploadsdk.recorder2;

import com.cydarex.qkrecorduploadsdk.pool.PooledObject;
import com.cydarex.qkrecorduploadsdk.utils.TaskQueue;

/**
 * Singleton queue of encoded audio frames between the encoder and Mp4Recorder. Frames are kept
 * until the recorder takes them or clear releases them.
 */
public class AudioFramePool extends TaskQueue {
    private static AudioFramePool instance = new AudioFramePool();

    public static AudioFramePool getInstance() {
        return instance;
    }

    private AudioFramePool() {
        super();
    }

    @Override
    protected void process(PooledObject task) {
        if (null == task)
            return;
        tasks.add(task);
    }
}
