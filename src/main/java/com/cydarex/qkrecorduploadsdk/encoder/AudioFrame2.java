/*
 * Pooled wrapper for raw PCM frames. obtain reuses a frame from the static pool or creates one,
 * release returns it, and allocBytes hands out sample buffers through the same pool.
 */
package com.cydarex.qkrecorduploadsdk.encoder;

import com.cydarex.qkrecorduploadsdk.pool.ObjectPool;
import com.cydarex.qkrecorduploadsdk.pool.PooledObject;

public class AudioFrame2 extends PooledObject {
    private static ObjectPool<AudioFrame2> pool;

    static {
        pool = new ObjectPool<AudioFrame2>(6 * 1, 1);
    }

    static public byte[] allocBytes(int size) {
        return pool.takeBuffer(size);
    }

    static public AudioFrame2 obtain() {
        AudioFrame2 frame = pool.take();
        return frame != null ? frame : new AudioFrame2();
    }

    private AudioFrame2() {
        super();
        this.type = 5;
    }

    @Override
    public void release() {
        pool.recycle(this);
    }
}
