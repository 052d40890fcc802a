/*
 * Encodes captured video into H.264 frames and pushes each one to VideoSendQueue, and also to
 * VideoRecordQueue while recording is on. Producers call addTextureData or onGetRgbaFrame, which
 * stamp each frame with milliseconds since baseTime and push it to YuvDataQueue, while needGetBuf
 * tells the caller how often to supply frames. run picks one of two consumers: a native encoder
 * reached through CydarexLiveJni that encodes byte buffers, or a MediaCodec encoder fed by drawing
 * textures onto its input surface, whose output arrives in an asynchronous callback. Both
 * consumers stage encoded bytes in the shared h264Buff and copy them into a new VideoFrame. Frames
 * are dropped without encoding while sendStatus is false.
 */
package com.cydarex.clientsdk.live.codec;

import android.graphics.Bitmap;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.GLES20;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Process;
import android.util.Log;

import com.cydarex.clientsdk.bean.MediaInfo;
import com.cydarex.clientsdk.egl.EglBase;
import com.cydarex.clientsdk.egl.EglBase14;
import com.cydarex.clientsdk.eventbus.EventHelper;
import com.cydarex.clientsdk.frame.FrameData;
import com.cydarex.clientsdk.frame.VideoFrame;
import com.cydarex.clientsdk.jni.CydarexLiveJni;
import com.cydarex.clientsdk.live.VideoSendQueue;
import com.cydarex.clientsdk.opengl.MediaCodecSurfaceGl;
import com.cydarex.clientsdk.record.VideoRecordQueue;
import com.cydarex.clientsdk.utils.PublicUtils;
import com.cydarex.clientsdk.utils.QLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;

public class H264SoftEncoder extends H264BaseEncoder {



    /**
     * EGL context and window surface bound to the MediaCodec input surface; created in
     * initMediaCodec only when mediaInfo.useContext is set, and torn down by release.
     */
    private EglBase14 textureEglBase;

    /**
     * Offset since baseTime from which needGetBuf counts frame slots; it is rebased when the
     * caller falls more than about two frames behind.
     */
    private volatile long videoInitOffset = -1; //-1表示第一视频帧未发送
    /**
     * Frames granted since videoInitOffset; starting at -1 gives the very first needGetBuf call a
     * full frame of slack, so it returns true.
     */
    private volatile long frameCounter = -1; //-1表示第一视频帧未发送
    /**
     * Scratch output shared by both encoder paths, sized width*height*3/2 (1280x720 gives
     * 1,382,400 bytes); each encoded frame is copied out into its own VideoFrame before the buffer
     * is reused.
     */
    private volatile byte[] h264Buff = null;
    /**
     * Milliseconds per frame as a double, e.g. 20 fps gives 50.0.
     */
    private volatile double frameDuration = 1000.0 / mediaInfo.videoFrameRate;

    private static final String TAG = "MediaVideoEncoder";

    public H264SoftEncoder(long baseTime, MediaInfo mediaInfo) {
        super(baseTime, mediaInfo);
        // Applies to the thread running the constructor; startSoftDecode raises the priority of
        // its own thread again.
        Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_DISPLAY);
        h264Buff = new byte[mediaInfo.videoDstWidth * mediaInfo.videoDstHeight * 3 / 2];
    }

    @Override
    public int getEncodeState() {
        // A value above 0 makes run use MediaCodec; 0 or less uses the native encoder.
        return mediaInfo.mediaCodecState;
    }

    @Override
    public boolean needGetBuf() {

        // Grants a frame once a full frameDuration has passed since the last granted slot,
        // allowing 2 ms early. At 20 fps the first call sees frameCounter -1, so timeOffset = 0 +
        // 50 = 50 and it returns true with frameCounter 0; a call 30 ms later gives 30 - 50 < -2
        // and returns false; a call at 50 ms returns true.
        long videoOffsetMs = PublicUtils.currentTimeMillis() - baseTime;
        if (running.get() && sendStatus.get()) {
            //首次调用时以当前偏移作为起点
            if (videoInitOffset < 0) {
                videoInitOffset = videoOffsetMs;
            }


            // Time elapsed past the start of the slot of the last granted frame.
            double timeOffset = videoOffsetMs - videoInitOffset - frameCounter * frameDuration;

            // More than about two frames behind (over 99 ms at 20 fps): rebase so now sits one
            // frame past slot 0. For example, timeOffset 150 sets videoInitOffset to now - 50 and
            // frameCounter to 0, and this call still returns true because the unchanged timeOffset
            // is checked below.
            if (timeOffset > (frameDuration * 2 - 1)) {
                videoInitOffset = (long) (videoOffsetMs - frameDuration);
                frameCounter = 0;
            }
            if (mediaInfo != null) {
                int videoFrameRate = mediaInfo.videoFrameRate;
            }

            if (timeOffset - frameDuration > -2) {
                frameCounter += 1;
                return true;
            } else {

                return false;
            }
        } else {
            // When not running or not sending, the pacing state is left untouched.
            return false;
        }
    }

    int count = 0;

    @Override
    public void addTextureData(int textureId) {
        YuvData data = null;
        data = YuvData.createObj();
        try {
            // Queues only the texture id and a timestamp in ms since baseTime. startSurfaceEncode
            // draws backTextureId later unless inputTextureIndex overrides it. On failure the
            // object is released instead of queued.
            long time = PublicUtils.currentTimeMillis() - baseTime;

            data.backTextureId = textureId;

            data.setTimestamp(time);

            YuvDataQueue.getInstance().pushFrameData(data);

        } catch (Exception e) {
            e.printStackTrace();
            data.release();
            data = null;
        }
    }

    @Override
    public void onGetRgbaFrame(byte[] data, int width, int height, int size, int offset) {
        // A pending picture request is served from this frame, and the frame is still queued for
        // encoding afterwards.
        if (picStatus.get()) {
            synchronized (strPicPath) {
                picStatus.set(false);
                onPictureTaken(data, strPicPath, width, height, size, offset);
            }
        }
        long time = PublicUtils.currentTimeMillis() - baseTime;

        YuvData yuvData = YuvData.createObj();

        // picData is read once, so the null check and the copy below use the same array even if
        // the field changes in the meantime.
        byte[] picCopy = picData;

        try {
            // While runningSwitchPic is set, the stored picture replaces the camera frame in the
            // stream. Otherwise bytes [offset, offset+size) of data are copied, so the caller can
            // reuse its array after this returns.
            if (this.runningSwitchPic.get() && picCopy != null) {
                byte[] buf = YuvData.createDataBuf(picCopy.length);

                System.arraycopy(picCopy, 0, buf, 0, picCopy.length);

                yuvData.setFrameBuf(buf);
                yuvData.setFrameBufLen(picCopy.length);
            } else {

                byte[] buf = YuvData.createDataBuf(size);

                System.arraycopy(data, offset, buf, 0, size);

                yuvData.setFrameBuf(buf);
                yuvData.setFrameBufLen(size);
            }

            yuvData.setTimestamp(time);

            YuvDataQueue.getInstance().pushFrameData(yuvData);

        } catch(Exception e) {
            e.printStackTrace();
            yuvData.release();
            yuvData = null;
        }
    }

    /**
     * Writes bit as a PNG under the external storage directory at path, deleting any existing file
     * first; IO errors are only printed.
     */
    private void saveBitmap(Bitmap bit, String path, byte[] buf, int length) {
        File f = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" +path);
        if (f.exists()) {
            f.delete();
        }
        try {
            FileOutputStream fos = new FileOutputStream(f);
            if (bit.compress(Bitmap.CompressFormat.PNG, 90, fos)) {
                fos.flush();
                fos.close();
            }
        } catch (IOException e) {

            e.printStackTrace();
        }

    }


    @Override
    public void run() {


            // Either path runs on this thread until running is cleared.
            if (mediaInfo.mediaCodecState > 0)
                initMediaCodec();
            else
                startSoftDecode();


    }



    private void startSoftDecode() {
        Log.d("nowEncode", "startSoftDecode");
        Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_DISPLAY);
        // Creates the native encoder from source size, rotation, destination size, frame rate and
        // bit rate. A 0 handle means failure, reported as notify 9999001 with nothing queued.
        long encodeHandle = CydarexLiveJni.initVideoEncoder(mediaInfo.screenRotation,
                mediaInfo.videoSrcWidth, mediaInfo.videoSrcHeight,
                mediaInfo.videoDstWidth, mediaInfo.videoDstHeight, mediaInfo.videoFrameRate,
                mediaInfo.videoBitRate);

        if (0 == encodeHandle) {
            QLog.e("CydarexLiveJni.initVideoEncoder failed");
            EventHelper.sendNotify(9999001);
            return;
        }

        Log.d(TAG, "srcWidth:" + mediaInfo.videoSrcWidth + " srcHeight:" + mediaInfo.videoSrcHeight + " DtsHeight:" + mediaInfo.videoDstWidth + " DtsHeight:" + mediaInfo.videoDstHeight);
        // Index 0 of each array carries input to encodeVideoFrame (h264Buff capacity, type 3,
        // input timestamp). Index 1 is read back as output (encoded length, frame type, output
        // timestamp).
        int[] buffLength = new int[2];
        int[] buffType = new int[2];
        long[] buffTimeStamp = new long[2];
        while (running.get()) {
            // A null result just loops, so running is rechecked on every pass.
            FrameData data = YuvDataQueue.getInstance().popFrameData(10);

            if (null == data) {
                continue;
            }

            // Frames arriving while sending is off are released without being encoded.
            if (!sendStatus.get()) {
                data.release();
                continue;
            }


            buffLength[0] = h264Buff.length;
            buffType[0] = 3;
            buffTimeStamp[0] = data.getTimestamp();

            int ret = CydarexLiveJni.encodeVideoFrame(encodeHandle,
                    data.getFrameBuf(),
                    data.getFrameBufLen(),
                    h264Buff,
                    buffLength,
                    buffType,
                    buffTimeStamp);

            //释放资源
            data.release();

            // Any non-zero result ends the loop, and the encoder is closed after it.
            if (0 != ret) {
                QLog.e("CydarexLiveJni.encodeVideoFrame failed");
                break;
            }


            int outLength = buffLength[1];
            // A 0 output length means the encoder kept the input and has nothing to emit yet.
            if (0 == outLength) {
                QLog.i("CydarexLiveJni.encodeVideoFrame,cache this frame");
                continue;
            }

            // The bytes are copied out because the next encode overwrites h264Buff.
            VideoFrame videoFrame = VideoFrame.create(outLength);

            byte[] buf = videoFrame.getFrameBuf();

            System.arraycopy(h264Buff, 0, buf, 0, outLength);
            videoFrame.setFrameBufLen(outLength);
            videoFrame.setTimestamp(buffTimeStamp[1]);

            // Native type 2 maps to frame type 1, the value the MediaCodec path gives key frames;
            // any other type becomes 2.
            if (buffType[1] == 2) {
                videoFrame.setFrameType(1);
            } else {
                videoFrame.setFrameType(2);

            }

            // The same VideoFrame object goes to both the record queue and the send queue.
            if (recordStatus.get()) {
                VideoRecordQueue.getInstance().pushFrameData(videoFrame);
            }
            VideoSendQueue.getInstance().pushFrameData(videoFrame);
        }

        if (0 != encodeHandle) {
            CydarexLiveJni.closeVideoEncoder(encodeHandle);
        }
    }

    /**
     * Handles encoder output asynchronously. Input comes from the surface, so
     * onInputBufferAvailable has nothing to do.
     */
    private MediaCodec.Callback mCallback = new MediaCodec.Callback() {
        // Starts at 60 so the first buffer handled while sending requests a sync frame. After that
        // a request goes out every 60 buffers, and the count restarts whenever a key frame is
        // emitted.
        private int videoCount = 60;
        // Holds the first SPS/PPS config buffer, which is prepended to every key frame; it grows
        // if the config is larger than 1024 bytes. spsppsLength 0 means nothing is stored yet.
        byte[] spsAndpps = new byte[1024];
        int spsppsLength = 0;

        @Override
        public void onInputBufferAvailable(MediaCodec mediaCodec, int index) {
        }

        @Override
        public void onOutputBufferAvailable(MediaCodec mediaCodec, int index,
                                            MediaCodec.BufferInfo info) {

            if (sendStatus.get()) {
                long timestamp = 0;

                ByteBuffer encoderOutputBuffer = mMediaCodec.getOutputBuffer(index);
                if (encoderOutputBuffer == null) {
                    throw new RuntimeException("encoderOutputBuffer " + index + " was null");
                }
                int bufLen = info.size;
                // Config buffers get size 0 so they take the else branch below, while bufLen keeps
                // their real length.
                if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    info.size = 0;
                }

                int outLength = 0;
                // A media frame that arrives before SPS/PPS are stored also lands in the else
                // branch, where it yields no output unless it looks like SPS/PPS.
                if (info.size != 0 && spsppsLength > 0) { // != 0说明是普通帧且保存有sps pps

                    // Microseconds to ms relative to baseTime, e.g. 5,000,000 us with baseTime
                    // 1000 gives 4000.
                    timestamp = info.presentationTimeUs / 1000L - baseTime;
                    // Compared with ==, so a key frame whose flags carry any other bit is handled
                    // as a normal frame.
                    if (info.flags == MediaCodec.BUFFER_FLAG_KEY_FRAME) { // 关键帧
                        // Output is SPS/PPS followed by the frame, and the whole must fit in
                        // h264Buff; 30 bytes of SPS/PPS plus a 40,000-byte frame give outLength
                        // 40,030.
                        System.arraycopy(spsAndpps,  0, h264Buff,0, spsppsLength);
                        outLength = spsppsLength + info.size; // 该长度包含sps、pps以及h264Stream
                        encoderOutputBuffer.get(h264Buff, spsppsLength, outLength -  spsppsLength);
                        Log.d("startMediaCodec", "keyframe11122:" + h264Buff[outLength - 7] + "," + h264Buff[outLength - 6] + "," + h264Buff[outLength - 5] + "," + h264Buff[outLength - 4] + "," + h264Buff[outLength - 3] + "," +
                                h264Buff[outLength - 2] + "," + h264Buff[outLength - 1]);
                        // Accepts a 3-byte start code at the frame start, or a 4-byte one (00 00
                        // 00 01) matched by its last three bytes. Anything else zeroes outLength,
                        // so nothing is sent.
                        if (outLength > 4
                                && ((h264Buff[spsppsLength + 0] == 0 && h264Buff[spsppsLength + 1] == 0 && h264Buff[spsppsLength + 2] == 1)
                                || (h264Buff[spsppsLength + 1] == 0 && h264Buff[spsppsLength + 2] == 0 && h264Buff[spsppsLength + 3] == 1))) {
                        } else {//片段错误
                            Log.d("startMediaCodec", "keyframe error 0");
                            outLength = 0;
                        }
                    } else { //普通帧
                        outLength = info.size;
                        encoderOutputBuffer.get(h264Buff, 0, outLength);
                        h264Buff[4] = 0x21;
                        if (outLength > 4
                                && ((h264Buff[0] == 0 && h264Buff[1] == 0 && h264Buff[2] == 1)
                                || (h264Buff[1] == 0 && h264Buff[2] == 0 && h264Buff[3] == 1))) {
                        } else {//片段错误
                            Log.d("startMediaCodec", "not keyframe error 0");
                            outLength = 0;
                        }
                    }
                } else { // == 0 说明可能是sps pps帧
                    // Byte 4 follows a 4-byte start code, and its low five bits are the H.264 NAL
                    // unit type: 7 for SPS, 8 for PPS. Only the first such buffer is kept, because
                    // spsppsLength must still be 0.
                    if (spsppsLength == 0 && ((encoderOutputBuffer.get(4) & 0x1f) == 7
                            || (encoderOutputBuffer.get(4) & 0x1f) == 8)) { //sps or pps
                        if (bufLen > spsAndpps.length) {
                            spsAndpps = new byte[bufLen];
                        }
                        spsppsLength = bufLen;
                        encoderOutputBuffer.get(spsAndpps, 0, bufLen);
                        outLength = 0;
                        Log.d("spspps", "length:" + spsppsLength + "  bytes:" + Arrays.toString(spsAndpps));
                    }
                }
                // Counts every buffer handled while sending, including config and dropped ones.
                // The sync request is made only on API level M or later.
                videoCount++;
                if (videoCount >= 60 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Bundle param = new Bundle();
                    param.putInt(MediaCodec.PARAMETER_KEY_REQUEST_SYNC_FRAME, 0);
                    mMediaCodec.setParameters(param);
                    videoCount = 0;
                }
                if (outLength == 0) {
                    QLog.i("CydarexLiveJni.encodeVideoFrame,cache this frame");
                } else {
                    VideoFrame videoFrame = VideoFrame.create(outLength);

                    byte[] buf = videoFrame.getFrameBuf();

                    System.arraycopy(h264Buff, 0, buf, 0, outLength);

                    videoFrame.setFrameBufLen(outLength);
                    videoFrame.setTimestamp(timestamp);

                    // Emitting a key frame restarts the count, so an extra sync request follows
                    // only after 60 buffers without one.
                    if (info.flags == MediaCodec.BUFFER_FLAG_KEY_FRAME) {
                        videoFrame.setFrameType(1);
                        videoCount = 0;
                    } else {
                        videoFrame.setFrameType(2);

                    }

                    if (recordStatus.get()) {
                        VideoRecordQueue.getInstance().pushFrameData(videoFrame);
                    }
                    VideoSendQueue.getInstance().pushFrameData(videoFrame);
                }
            }

            // Every buffer is handed back, including ones skipped while not sending, so the codec
            // can reuse it.
            mMediaCodec.releaseOutputBuffer(index, false);
        }

        @Override
        public void onError(MediaCodec mediaCodec, MediaCodec.CodecException e) {
            Log.d(TAG, "------> onError");
        }

        @Override
        public void onOutputFormatChanged(MediaCodec mediaCodec,
                                          MediaFormat mediaFormat) {
            Log.d(TAG, "------> onOutputFormatChanged");

        }
    };

    MediaCodec mMediaCodec = null;
    private void initMediaCodec() {
        // Sets up an H.264 MediaCodec encoder fed through an input Surface at 20 fps with a key
        // frame every 2 s. createInputSurface must come after configure and before start.
        MediaCodecInfo mediaCodecInfo = findCodecForType("video/avc");
        try {
            mMediaCodec = MediaCodec.createByCodecName(mediaCodecInfo.getName());
            MediaFormat encodeFormat = MediaFormat.createVideoFormat("video/avc", mediaInfo.videoDstWidth, mediaInfo.videoDstHeight);
            encodeFormat.setInteger(MediaFormat.KEY_BIT_RATE, mediaInfo.videoBitRate);
            encodeFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
            encodeFormat.setInteger(MediaFormat.KEY_FRAME_RATE, 20);
            encodeFormat.setInteger(MediaFormat.KEY_CAPTURE_RATE, 20);
            encodeFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 2); // 2 seconds between I-frames
            QLog.d(TAG, "Format: " + encodeFormat);
            mMediaCodec.configure(encodeFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            mEncoderSurface = mMediaCodec.createInputSurface();

            if (mediaInfo.useContext) {

                EGLContext eglContext = this.mediaInfo.eglContext;

                try {
                    // Polls mediaInfo.eglContext every 100 ms until it holds a real context or
                    // running is cleared. An interrupt ends the wait, and the context last read is
                    // used.
                    while (running.get()) {
                        if (eglContext == null) {
                            Log.d("MediaVideoEncoder", "error eglContext == null");
                            eglContext = this.mediaInfo.eglContext;
                            Thread.sleep(100L);
                            continue;
                        }
                        if (eglContext != null && eglContext == EGL14.EGL_NO_CONTEXT) {
                            eglContext = this.mediaInfo.eglContext;
                            Thread.sleep(100L);
                            Log.d("MediaVideoEncoder", "error try eglGetCurrentContext");
                            continue;
                        }
                        break;
                    }
                } catch (Exception e) {
                    // 等待被打断时仍按当前的eglContext继续创建
                } finally {
                    // Returning inside finally stops setup after releasing the codec when the task
                    // was stopped during the wait.
                    if (!running.get()) {
                        release();
                        return;
                    }

                    // The EGL context shares the supplied one so its textures can be drawn here.
                    // It is made current on this thread, which startSurfaceEncode then uses for
                    // every draw.
                    textureEglBase = EglBase.createEgl14(eglContext, EglBase.CONFIG_RECORDABLE);
                    textureEglBase.createSurface(mEncoderSurface);
                    textureEglBase.makeCurrent();
                    mDrawer = new MediaCodecSurfaceGl(mediaInfo.screenRotation == 90);
                }

            }

            mMediaCodec.setCallback(mCallback);
            mMediaCodec.start();
            // The draw loop runs on this thread only when a context was supplied; otherwise this
            // returns with the codec started and the callback active.
            if (mediaInfo.eglContext != null) {
                this.startSurfaceEncode();
            }
        }
        catch (IllegalStateException  | IllegalArgumentException | IOException e)  {
            // Any of these setup failures releases whatever was already created.
            QLog.e(TAG, "initEncodeInternal failed" + e.getMessage());
            release();
        }
    }

    private void startSurfaceEncode() {

        // Each dequeued frame triggers one draw into the encoder surface. swapBuffers submits the
        // frame to MediaCodec, whose output comes back through mCallback. This must run on the
        // thread where initMediaCodec made the EGL context current.
        final int width = mediaInfo.videoDstWidth;
        final int height = mediaInfo.videoDstHeight;
        while (running.get()) {
            FrameData data = YuvDataQueue.getInstance().popFrameData(5);
            if (null == data) {
                continue;
            }

            if (!sendStatus.get()) {
                data.release();
                continue;
            }

            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            // A set inputTextureIndex takes precedence over the texture recorded in the frame; the
            // frame then only paces the draws.
            if (this.inputTextureIndex != -1) {
                mDrawer.drawOes(this.inputTextureIndex, width, height, true);


            } else {
                mDrawer.drawOes(data.backTextureId, width, height, false);
            }
            textureEglBase.swapBuffers();

            data.release();
        }
    }

    @Override
    public void release() {
        // Releases the input surface, then EGL, then the codec, nulling each field so repeated
        // calls skip what is already gone.
        if (this.mEncoderSurface != null) {
            this.mEncoderSurface.release();
            this.mEncoderSurface = null;
        }

        if (this.textureEglBase != null) {
            this.textureEglBase.release();
            this.textureEglBase = null;
        }

        if (mMediaCodec != null) {
            mMediaCodec.stop();
            mMediaCodec.release();
            mMediaCodec = null;
        }
    }
}
