// Stand-in for the live SDK's native library (JNI bridge com.cydarex.clientsdk.jni.CydarexLiveJni): plain Java, no codec.
package com.cydarex.clientsdk.jni;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The live SDK's native calls with the Java side's protocol kept (0 = success, handles != 0,
 * in/out arrays: index 0 in, index 1 out). The "encoders" do not compress: video gives one
 * Annex-B NAL unit per frame (IDR every fps frames) holding a 16-byte digest of the picture, audio
 * passes the PCM through. The "RTMP" connection is a plain TCP connection to the URL's host and
 * port (1935 when none) that carries the frames' bytes as they are. videoToTs cuts the frame into
 * 188-byte transport packets.
 */
public class CydarexLiveJni {

    private static final AtomicLong handles = new AtomicLong(1);
    private static final Map<Long, Object> objects = new ConcurrentHashMap<>();
    private static final byte[][] logos = new byte[12][];

    private static class Rtmp {
        Socket socket;
        OutputStream out;
    }

    private static class VideoEncoder {
        int fps;
        long frames;
    }

    private static long put(Object o) {
        long h = handles.getAndIncrement();
        objects.put(h, o);
        return h;
    }

    /** Slot 0..11; an empty picture (w or h 0) clears the slot. */
    public static int setLogoInfo(int index, int width, int height, byte[] data, int x, int y) {
        if (index < 0 || index >= logos.length) {
            return -1;
        }
        logos[index] = (width <= 0 || height <= 0 || data == null) ? null : data.clone();
        return 0;
    }

    public static long createRtmpContext() {
        return put(new Rtmp());
    }

    /** 0 connected, -1 bad URL or no connection. */
    public static int connectToRtmpServer(long ctx, String url) {
        Rtmp rtmp = (Rtmp) objects.get(ctx);
        if (rtmp == null) {
            return -1;
        }
        try {
            URI uri = URI.create(url);
            if (uri.getHost() == null) {
                return -1;
            }
            Socket socket = new Socket();
            socket.connect(new InetSocketAddress(uri.getHost(), uri.getPort() > 0 ? uri.getPort() : 1935), 3000);
            rtmp.socket = socket;
            rtmp.out = socket.getOutputStream();
            return 0;
        } catch (IOException | IllegalArgumentException e) {
            return -1;
        }
    }

    public static void closeFromRtmpServer(long ctx) {
        Rtmp rtmp = (Rtmp) objects.get(ctx);
        if (rtmp != null && rtmp.socket != null) {
            try {
                rtmp.socket.close();
            } catch (IOException ignored) {
            }
            rtmp.socket = null;
            rtmp.out = null;
        }
    }

    public static int sendMetaData(long ctx, int width, int height, int fps, int bitrate, int keyFrameInterval,
                                   int avcLevel, int avcProfile, int sampleRate, int channels, int audioBitrate,
                                   boolean hasAudio) {
        Rtmp rtmp = (Rtmp) objects.get(ctx);
        return rtmp != null && rtmp.out != null ? 0 : -1;
    }

    public static int sendH264Frame(long ctx, byte[] data, int len, boolean isKey, long timestamp, int cts) {
        return write(ctx, data, len);
    }

    public static int sendAacFrame(long ctx, byte[] data, int len, long timestamp) {
        return write(ctx, data, len);
    }

    private static int write(long ctx, byte[] data, int len) {
        Rtmp rtmp = (Rtmp) objects.get(ctx);
        if (rtmp == null || rtmp.out == null) {
            return -1;
        }
        try {
            rtmp.out.write(data, 0, len);
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    public static void releaseRtmpContext(long ctx) {
        closeFromRtmpServer(ctx);
        objects.remove(ctx);
    }

    private static final int[] continuity = new int[5];

    public static void mpegtsInit() {
        java.util.Arrays.fill(continuity, 0);
    }

    /** type 1 key / 2 video / 4 audio; returns the bytes written to out, or -1 if they don't fit. */
    public static int videoToTs(byte[] in, int len, byte[] out, int outLen, long timestamp, int type) {
        int pid = type == 4 ? 0x101 : 0x100;
        int n = 0;
        for (int pos = 0; pos < len || pos == 0; n += 188) {
            if (n + 188 > outLen) {
                return -1;
            }
            int chunk = Math.min(184, len - pos);
            out[n] = 0x47;
            out[n + 1] = (byte) ((pos == 0 ? 0x40 : 0) | (pid >> 8));
            out[n + 2] = (byte) pid;
            out[n + 3] = (byte) (0x10 | (continuity[type]++ & 0x0f));
            System.arraycopy(in, pos, out, n + 4, chunk);
            java.util.Arrays.fill(out, n + 4 + chunk, n + 188, (byte) 0xff);
            pos += Math.max(chunk, 1);
        }
        return n;
    }

    public static long initAudioEncoder(int sampleRate, int bitrate) {
        return sampleRate > 0 ? put(new Object()) : 0;
    }

    public static int encodeAudioFrame(long encoder, byte[] pcm, int len, byte[] out, int[] outLen, long[] timestamp) {
        if (!objects.containsKey(encoder)) {
            return -1;
        }
        int n = Math.min(len, outLen[0]);
        System.arraycopy(pcm, 0, out, 0, n);
        outLen[1] = n;
        timestamp[1] = timestamp[0];
        return 0;
    }

    public static long initVideoEncoder(int rotation, int srcWidth, int srcHeight, int dstWidth, int dstHeight,
                                        int fps, int bitrate) {
        if (srcWidth <= 0 || srcHeight <= 0 || dstWidth <= 0 || dstHeight <= 0) {
            return 0;
        }
        VideoEncoder enc = new VideoEncoder();
        enc.fps = Math.max(fps, 1);
        return put(enc);
    }

    /** type[1]: 2 for a key frame, 1 otherwise. */
    public static int encodeVideoFrame(long encoder, byte[] data, int len, byte[] out, int[] outLen, int[] type,
                                       long[] timestamp) {
        VideoEncoder enc = (VideoEncoder) objects.get(encoder);
        if (enc == null || outLen[0] < 21) {
            return -1;
        }
        boolean key = enc.frames++ % enc.fps == 0;
        out[0] = 0;
        out[1] = 0;
        out[2] = 0;
        out[3] = 1;
        out[4] = (byte) (key ? 0x65 : 0x41);
        for (int i = 0; i < 16; i++) {
            byte b = 0;
            for (int j = i; j < len; j += 16) {
                b ^= data[j];
            }
            out[5 + i] = b;
        }
        outLen[1] = 21;
        type[1] = key ? 2 : 1;
        timestamp[1] = timestamp[0];
        return 0;
    }

    public static void closeVideoEncoder(long encoder) {
        objects.remove(encoder);
    }

    /** Mirrors each row of an ABGR picture (offset in bytes) into out. */
    public static void ABGRMirror(int[] in, int offsetBytes, int width, int height, int[] out) {
        int off = offsetBytes / 4;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                out[y * width + x] = in[off + y * width + width - 1 - x];
            }
        }
    }

    /** Ints to bytes in memory order (little-endian), len bytes. */
    public static void IntToByteList(int[] in, int len, byte[] out) {
        int n = Math.min(len, out.length) / 4;
        for (int i = 0; i < n && i < in.length; i++) {
            int v = in[i];
            out[4 * i] = (byte) v;
            out[4 * i + 1] = (byte) (v >> 8);
            out[4 * i + 2] = (byte) (v >> 16);
            out[4 * i + 3] = (byte) (v >> 24);
        }
    }
}
