/*
 * Base for threads that consume camera preview frames. It holds the start time and stream
 * description, plus switches for processing and output. It also supports snapshots: a requested
 * snapshot rotates the NV21 preview buffer according to screenRotation and writes it as a JPEG.
 * Subclasses check snapshotRequested inside a block synchronised on that same object, so they read
 * the path and flag together.
 */
package com.cydarex.qkrecorduploadsdk.encoder;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.util.Log;

import com.cydarex.qkrecorduploadsdk.bean.MediaInfo;
import com.cydarex.qkrecorduploadsdk.utils.PausableThread;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class PreviewFrameProcessor extends PausableThread implements Camera.PreviewCallback {
    protected volatile long startTimeMs;
    protected volatile MediaInfo mediaInfo; //视频参数

    protected AtomicBoolean enabled;
    protected AtomicBoolean outputEnabled; //推流设置
    protected AtomicBoolean snapshotRequested; //截屏
    protected String snapshotPath;

    public PreviewFrameProcessor(long startTimeMs, MediaInfo mediaInfo) {
        this.enabled = new AtomicBoolean(false);
        this.outputEnabled = new AtomicBoolean(false);
        this.snapshotRequested = new AtomicBoolean(false);
        this.snapshotPath = "";

        this.mediaInfo = mediaInfo;
        this.startTimeMs = startTimeMs;
    }

    /**
     * Reverses the luma plane byte by byte, then the interleaved chroma plane two bytes at a time,
     * keeping each pair's byte order; e.g. chroma bytes [a b c d] become [c d a b].
     */
    private byte[] rotate180(byte[] src, int srcWidth, int srcHeight) {
        int len = srcHeight * srcWidth * 3 / 2;
        byte[] dst = new byte[len];
        int x = 0;
        for (int y = srcHeight * srcWidth - 1; y >= 0; y--) {
            dst[x++] = src[y];
        }
        for (int y = len - 1; y >= srcHeight * srcWidth; y -= 2) {
            dst[x++] = src[y - 1];
            dst[x++] = src[y];
        }
        return dst;
    }

    public void setEnabled(boolean enabled) {
        this.enabled.set(enabled);
    }

    public void requestSnapshot(boolean snapshot, String path) {
        // Locking the flag object lets the path and flag change together with respect to a reader
        // holding the same lock.
        synchronized (this.snapshotRequested) {
            this.snapshotPath = path;
            this.snapshotRequested.set(snapshot);
        }
    }

    public void saveSnapshot(byte[] data, String path) {
        byte[] videoData;
        int rotation = mediaInfo.screenRotation;
        Log.d("Rotation", rotation + "");
        Log.d("rotation111", rotation + "");
        int width = mediaInfo.videoSrcWidth;
        int height = mediaInfo.videoSrcHeight;

        // Rotation 90 goes through rotate90 and -90 through convertAndRotate; any other value
        // keeps the buffer unchanged.
        if (rotation == 90) {
            videoData = rotate90(data, height, width);
        } else if (rotation == -90) {
            videoData = convertAndRotate(data, height, width);
        } else {
            videoData = data;
        }

        /**
         * 将data转成我们可以处理的jpg格式并保存到本地
         */
        File f = new File(path);
        // A snapshot is written only if no file exists at the path; an existing file is left
        // untouched.
        if (!f.exists()) {
            try {
                f.createNewFile();
                OutputStream os = new FileOutputStream(f);
                int dataWidth = mediaInfo.videoSrcWidth;
                int dataHeight = mediaInfo.videoSrcHeight;
                // The image is compressed at JPEG quality 80 over the full videoSrcWidth by
                // videoSrcHeight area.
                YuvImage yuvImage = new YuvImage(videoData, ImageFormat.NV21, dataWidth, dataHeight, null);
                yuvImage.compressToJpeg(new Rect(0, 0, dataWidth, dataHeight), 80, os);
                os.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    //顺时针旋转90°
    public byte[] rotate90(byte[] src, int srcWidth, int srcHeight) {
        int len = srcHeight * srcWidth * 3 / 2;
        byte[] dst = new byte[len];
        int x = 0;
        // Each output row is a source column read bottom to top, which turns the luma plane
        // clockwise; e.g. a 2x2 [a b; c d] becomes [c a; d b].
        for (int i = 0; i < srcWidth; i++)
            for (int j = srcHeight - 1; j >= 0; j--)
                dst[x++] = src[j * srcWidth + i];
        // Chroma pairs are taken column pair by column pair and written from the end of dst
        // backwards; writing i before i - 1 keeps each pair in source order.
        for (int i = srcWidth - 1; i > 0; i -= 2)
            for (int j = 0; j < srcHeight / 2; j++) {
                dst[--len] = src[srcHeight * srcWidth + j * srcWidth + i];
                dst[--len] = src[srcHeight * srcWidth + j * srcWidth + (i - 1)];
            }
        return dst;
    }

    public void setOutputEnabled(boolean enabled) {
        this.outputEnabled.set(enabled);
    }

    public byte[] convertAndRotate(byte[] data, int width, int height) {
        byte[] yuv = null;
        yuv = new byte[width * height * 3 / 2];
        int i = 0;
        if (width == 0 && height == 0) {
            i = 0;
        } else {
            i = height >> 1;
        }

        int y = 0;
        int u = 0;
        // Transposes the luma plane: output row r is input column r, read top to bottom with
        // stride width.
        for (int row = 0; row < width; row++) {
            int offset = row;
            for (int col = 0; col < height; col++) {
                yuv[y++] = data[offset];
                offset += width;
            }
        }

        u = width * height;
        // Transposes the chroma plane the same way, two bytes per step over height / 2 chroma
        // rows, before the whole buffer is turned 180 degrees.
        for (int row = 0; row < width; row += 2) {
            int offset = u;
            for (int col = 0; col < i; col++) {
                int index = offset + row;
                yuv[y++] = data[index];
                yuv[y++] = data[index + 1];
                offset += width;
            }
        }

        /** 旋转 180度  */
        yuv = rotate180(yuv, width, height);

        return yuv;
    }
}
