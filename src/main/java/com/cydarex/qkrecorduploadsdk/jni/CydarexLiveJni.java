/*
 * Declares the Java entry points into two native libraries that record, encode and play media, as
 * static members of a class that can't be instantiated. The init calls return a long handle. Many
 * other calls take such a handle as their first argument, so a caller opens a recorder, encoder or
 * player and passes its handle to the frame, playback or volume calls. Finally it hands the handle
 * to the matching close or delete call. Both libraries are loaded when the class first
 * initialises, so they are in place before any native method can run.
 */
package com.cydarex.qkrecorduploadsdk.jni;

import com.cydarex.qkrecorduploadsdk.decoder.VideoBase;
import com.cydarex.qkrecorduploadsdk.decoder.VideoPacket;

public class CydarexLiveJni {
    /**
     * Pixel-format codes: the named formats are numbered 1 to 4, and -1 stands for none.
     */
    public static final int PIXEL_FORMAT_NONE = -1;
    public static final int PIXEL_FORMAT_NV21 = 1;
    public static final int PIXEL_FORMAT_NV12 = 2;
    public static final int PIXEL_FORMAT_YUV420P = 3;
    public static final int PIXEL_FORMAT_YUV411P = 4;

    public static final int VIDEO_TYPE_P = 0;
    public static final int VIDEO_TYPE_IDR = 1;
    public static final int VIDEO_TYPE_I = 2;
    public static final int VIDEO_TYPE_AUTO = 3;

    /**
     * Result codes: success is 0 and both failures are negative, so a caller can test for a result
     * below zero.
     */
    public static final int PA_OK = 0;
    public static final int PA_ERROR = -1;
    public static final int PA_ERROR_COPYRIGHT = -2;

    /**
     * Returns a long handle that the recorder calls taking a pointer receive; closeMp4Recorder
     * takes the same handle.
     */
    public static native long initMp4Recorder(String filePath, int width, int height, int fps, int audioChannelCount, int audioBitrate, int audioSampleRate);

    public static native void closeMp4Recorder(long pointer);

    /**
     * Array arguments let native code write values back into storage the caller owns, which a
     * single Java return value can't do for several results.
     */
    public static native int encodeAudioFrame(long pointer, byte[] pcmData, int pcmLength, byte[] out, int[] outLength, long timestamp[]);

    public static native int encodeVideoFrame(long pointer, byte[] data, int length, byte[] out, int[] outLength, int[] type, long[] timestamp);

    public static native byte[] getSPSAndPPS(long pointer, int frameLength);

    /**
     * Takes no file path, unlike initMp4Recorder; the handle it returns is what closeVideoEncoder
     * receives.
     */
    public static native long initVideoEncoder(int width, int height, int fps, int bitrate, int keyFrameInterval, int threadCount, int pixelFormat);

    public static native long initAudioEncoder(int audioChannelCount, int audioBitrate);

    public static native void closeVideoEncoder(long decoder);

    public static native void closeAudioEncoder(long decoder);

    public static native int recordAudioFrame(long pointer, byte[] data, int length, long timestamp);

    public static native int recordVideoFrame(long pointer, byte[] data, int length, long timestamp, boolean keyFrame);

    public static native long getMp4Duration(long pointer);

    public static native boolean getPlayerEnd(long pointer);

    public static native void play(long pointer);

    public static native void pause(long pointer);

    public static native void startPlay(long pointer, double time);

    public static native void seekToTime(long pointer, double time);

    public static native void seekToTimeSync(long pointer, double time);

    public static native void changeSpeed(long pointer, double value, int isAddMusic);

    public static native void startGetAudioBuffer(long pointer);

    public static native int playerGetAudioBuffer(long pointer, byte[] buffer, int length);

    public static native void stopGetAudioBuffer(long pointer);

    /**
     * Argument order picks the overload: (long, float) here is native, while
     * setOrgSoundValue(float, long) further down is a separate Java method that never enters
     * native code. The same split holds for setBackSoundValue.
     */
    public static native void setOrgSoundValue(long pointer, float value);

    public static native void setBackSoundValue(long pointer, float value);

    public static native void setRecordValue(long pointer, float value);

    public static native void setVideoData(long pointer, int in_width, int in_height, int format, int orientation, long size, int time_base, long time_stamp, double width, double height, byte[] buffer);

    public static native boolean checkH264(byte[] data, int len);

    /**
     * Receives one handle and returns a new one, which playerDelete later takes.
     */
    public static native long initPlayer(VideoBase videoBase, long pointer);

    public static native void playerDelete(long pointer);

    public static native double getNowAudio(long pointer);

    public static native double getCurrentTime(long pointer);

    public static native String getPlayMsg(long pointer);

    public static native void setBackgroundAudio(long pointer, byte[] data, int length);

    public static native void setRecordAudio(long pointer, byte[] data, int length);

    public static native void changeSoftFilterType(long pointer, int filterType,int time);

    public static native int changeSoftUseOrientation(long pointer, int orientation, int isSelfie);

    public static native int setSoonDisplay(long pointer, boolean paused);

    public static native void setDecoderSoft(long pointer, byte[] rotate_byteBuffer, float contrast, float brightness, float saturation, float sharpness, float flag, int z, int i, int i1, boolean b, float i2, float v, boolean temp);

    public static native int setLogoInfo(int i, int i1, int width, byte[] bytes, int length, int z);

    public static native int setYuv420LogoInfo(int i, int i1, int width, byte[] bytes, int length, int z);

    public static native boolean getPauseState(long pointer);

    public static native void closeRecordAudio(long pointer);

    public static native void closeBackgroundAudio(long pointer);

    public static native VideoPacket getNowPacketFile(long pointer);

    public static native void QKMediaFilePlayer(String input, String output);

    static {
        // Loaded in this order on first use of the class. If either library is missing,
        // UnsatisfiedLinkError aborts class initialisation and every later use of the class
        // throws.
        System.loadLibrary("qkffmpeg");
        System.loadLibrary("qkrecord");
    }

    /**
     * Private, so the class serves only as a holder of static members.
     */
    private CydarexLiveJni() {
    }

    public static void closeDecoder(long pointer) {

    }

    public static void closeFileRecorder(long pointer) {

    }

    public static int decoderVideo(long pointer) {
        return 0;
    }

    public static int doFileRecoederTran(long pointer) {
        return 0;
    }

    public static void setDecoderSoftClip(String path, float value, float log_value, float contrast, float brightness, int sharpness, long msg, boolean isClipFileDecode, float highlights, float shadows, int time) {

    }

    public static long initFileRecorder(String filePath, String fileName, int width, int height, int fps) {
        return 0;
    }

    public static double getNowTime(long pointer) {
        return 0;
    }

    public static long initVideoProcessClip(String input, int inputWidth, int inputHeight, int inputPixelFormat) {
        return 0;
    }

    public static void processPause(long pointer) {

    }

    public static void processResume(long pointer) {

    }

    public static void startDecodeFileClip(long pointer) {

    }

    public static void setBackAudioPath(String url, long pointer) {

    }

    public static void setRecordAudioPath(String url, long pointer) {

    }

    public static void setBackSoundValue(float value, long pointer) {

    }

    public static void setRecordSoundValue(float value, long pointer) {

    }


    public static void setOrgSoundValue(float value, long pointer) {

    }

    public static void stopDecoder(long pointer) {

    }

    public static native int run(String[] argv);

    public static native void initContext(int logLevel);
}
