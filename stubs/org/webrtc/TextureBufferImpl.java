// Stand-in for org.webrtc.TextureBufferImpl (WebRTC Android SDK): a GL texture id with its size,
// transform and a reference count that runs the release callback at zero.
package org.webrtc;

import android.graphics.Matrix;
import android.os.Handler;

public class TextureBufferImpl implements VideoFrame.TextureBuffer {
    private final int width;
    private final int height;
    private final Type type;
    private final int id;
    private final Matrix transformMatrix;
    private final Handler toI420Handler;
    private final YuvConverter yuvConverter;
    private final Runnable releaseCallback;
    private int refCount = 1;

    public TextureBufferImpl(int width, int height, Type type, int id, Matrix transformMatrix,
                             Handler toI420Handler, YuvConverter yuvConverter, Runnable releaseCallback) {
        this.width = width;
        this.height = height;
        this.type = type;
        this.id = id;
        this.transformMatrix = transformMatrix;
        this.toI420Handler = toI420Handler;
        this.yuvConverter = yuvConverter;
        this.releaseCallback = releaseCallback;
    }

    @Override public Type getType() { return type; }
    @Override public int getTextureId() { return id; }
    @Override public Matrix getTransformMatrix() { return transformMatrix; }
    @Override public int getWidth() { return width; }
    @Override public int getHeight() { return height; }
    public Handler getToI420Handler() { return toI420Handler; }
    public YuvConverter getYuvConverter() { return yuvConverter; }

    @Override
    public synchronized void retain() {
        // Retaining after the count reached zero goes unchecked; WebRTC throws
        // IllegalStateException.
        refCount++;
    }

    @Override
    public void release() {
        boolean last;
        synchronized (this) {
            // The count may fall below zero here; WebRTC throws IllegalStateException on such a
            // release.
            last = --refCount == 0;
        }
        if (last && releaseCallback != null) releaseCallback.run();
    }

    public TextureBufferImpl applyTransformMatrix(Matrix transform, int newWidth, int newHeight) {
        Matrix m = new Matrix(transformMatrix);
        m.preConcat(transform);
        retain();
        return new TextureBufferImpl(newWidth, newHeight, type, id, m, toI420Handler, yuvConverter, this::release);
    }
}
