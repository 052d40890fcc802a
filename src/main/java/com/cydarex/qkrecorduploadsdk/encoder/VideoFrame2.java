/*
 * Pooled wrapper for raw preview frames. obtain reuses a frame from the static pool or creates
 * one, release returns it, and allocBytes supplies the buffers handed back to the camera.
 */
package com.cydarex.qkrecorduploadsdk.encoder;

import com.cydarex.qkrecorduploadsdk.pool.ObjectPool;
import com.cydarex.qkrecorduploadsdk.pool.PooledObject;

public class VideoFrame2 extends PooledObject {
    private static ObjectPool<VideoFrame2> pool;

    static {
        pool = new ObjectPool<VideoFrame2>(6 * 1, 1);
    }

    static public byte[] allocBytes(int size) {
        return pool.takeBuffer(size);
    }

    static public VideoFrame2 obtain() {
        VideoFrame2 frame = pool.take();
        return frame != null ? frame : new VideoFrame2();
    }

    private VideoFrame2() {
        super();
        this.type = 4;
    }

    @Override
    public void release() {
        pool.recycle(this);
    }
}
