/*
 * Decodes compressed H.264 or H.265 video packets into raw YUV frames, using Android's MediaCodec
 * in asynchronous callback mode. Packets are pulled from a VideoBase player. startDecode waits on
 * a background thread for the first non-empty packet, then init builds and starts the codec. From
 * then on onInputBufferAvailable pulls each further packet and calls init again, which rebuilds
 * the codec whenever the size, codec type, orientation or reset flag changes. Each queued packet
 * carries a synthetic timestamp that keys a map entry holding its real time and ignore flag;
 * onOutputBufferAvailable looks that entry up and passes the frame back through player.setYuvData.
 * stopLock guards codec creation and input, decodeLock guards output, and stopMediaCodec takes
 * both before releasing the codec.
 */
package com.cydarex.qkrecorduploadsdk.decoder;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import com.cgfay.cainfilter.cydarex.YuvData;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 视频回放异步解码类,MediaCodec
 */
public class VideoAscynDecoder {
    private static final String TAG = "VideoAscynDecoder";
    private static final boolean VERBOSE = false;
    private static final int COLOR_FormatI420 = 1;
    private static final int COLOR_FormatNV21 = 2;
    private MediaCodec mMediaCodec = null;
    /**
     * Stays -1 until the first init; afterwards it holds the mediaType passed in, where 1 selects
     * HEVC and any other value AVC.
     */
    private int mMimeType = -1;
    private int FRAME_RATE = 30;
    int media_width = 0;
    int media_height = 0;
    private int orientation = 0;
    /**
     * Holds the seekType of the last init call; needReadTemp compares callers' values against it.
     */
    private int seekType = -1;
    VideoBase player;
    /**
     * A packet already taken from the player but not yet queued; onInputBufferAvailable consumes
     * it before asking the player for a new one.
     */
    AscynBean ascynBean = null;
    /**
     * The last packet queued. When the player reports end of play with no data, this packet is
     * queued again to drain the decoder, until output handling clears its needDecode flag.
     */
    AscynBean oldBean = null;
    /**
     * Only planar and semi-planar YUV420 are accepted when choosing the decoder's color format.
     */
    protected static int[] recognizedFormats = new int[]{
            MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar,
    };
    /**
     * Set by stopMediaCodec and never cleared in this class, so once set every later callback and
     * init call bails out.
     */
    Boolean decodeStop = false;
    private Boolean isdecoding = false;
    Lock stopLock = new ReentrantLock();
    Lock decodeLock = new ReentrantLock();
    /**
     * Grows by 10 for each queued packet and is passed as presentationTimeUs, so the codec echoes
     * it back on the matching output buffer.
     */
    long encodeCount = 0;
    /**
     * Keyed by the decimal string of the synthetic timestamp; each entry is removed when its frame
     * comes out, and the whole map is replaced whenever the codec is released.
     */
    HashMap<String, DecodeTime> map = new HashMap<>();
    long seekStartTime = 0L;
    /**
     * Real time of the last packet queued with a fresh time; a repeated time is replaced by this
     * value plus one.
     */
    long putTime = 0L;

    public VideoBase getPlayer() {
        return player;
    }

    /**
     * 判断设备所支持的格式
     */
    public static int getFormat(String mime) {
        // Stays 0 when no decoder supports the MIME type with a recognized format, and init then
        // passes 0 as KEY_COLOR_FORMAT.
        int result = 0;
        int numCodecs = MediaCodecList.getCodecCount();
        for (int i = 0; i < numCodecs; i++) {
            MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
            if (codecInfo.isEncoder()) {
                continue;
            }
            String[] types = codecInfo.getSupportedTypes();
            for (int j = 0; j < types.length; j++) {
                if (types[j].equalsIgnoreCase(mime)) {
                    Log.i(TAG, "codec:" + codecInfo.getName() + ",MIME=" + types[j]);
                    // The first decoder that matches the type case-insensitively and offers a
                    // recognized format decides the result; if a matching decoder offers none, the
                    // search continues.
                    int format = selectColorFormat(codecInfo, mime);
                    if (format == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar) {
                        Log.d(TAG, "format:" + format);
                        return format;
                    } else if (format == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar)
                    {
                        Log.d(TAG, "format:" + format);
                        return format;
                    }
                }
            }
        }
        return result;
    }

    /**
     * 判断是否可用
     */
    private static final boolean isRecognizedViewoFormat(final int colorFormat) {
        final int n = recognizedFormats != null ? recognizedFormats.length : 0;
        for (int i = 0; i < n; i++) {
            if (recognizedFormats[i] == colorFormat) {
                return true;
            }
        }
        return false;
    }

    /**
     * 选择解码器支持的颜色格式
     */
    protected static final int selectColorFormat(final MediaCodecInfo codecInfo, final String mimeType) {
        MediaCodecInfo.CodecCapabilities caps;
        try {
            // Priority is raised for the capabilities query and set back to NORM_PRIORITY in
            // finally, whatever it was before.
            Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
            caps = codecInfo.getCapabilitiesForType(mimeType);
        } finally {
            Thread.currentThread().setPriority(Thread.NORM_PRIORITY);
        }
        int result = 0;
        // Returns the first recognized format in the order the codec lists them.
        for (int i = 0; i < caps.colorFormats.length; i++) {
            final int colorFormat = caps.colorFormats[i];
            if (isRecognizedViewoFormat(colorFormat)) {
                if (result == 0)
                    result = colorFormat;
                break;
            }
        }
        if (result == 0)
            Log.e(TAG, "couldn't find a good color format for " + codecInfo.getName() + " / " + mimeType);
        return result;
    }

    /**
     * Returns 0 when the current codec already fits and only seekType changed. It returns 1 both
     * after building a new codec and on failure; the input callback treats 1 as meaning this
     * packet must wait for the next input buffer.
     */
    public int init(int width, int height, int mediaType, int orientation, int seekType, boolean resetMediaCode) {
        if (mMediaCodec != null && width == media_width && height == media_height && this.orientation == orientation && !resetMediaCode && mMimeType == mediaType) {
            this.seekType = seekType;
            return 0;
        }

        String strMIME = MediaFormat.MIMETYPE_VIDEO_AVC;
        // A mediaType of 1 selects HEVC; every other value keeps AVC.
        if (mediaType == 1) {
            strMIME = MediaFormat.MIMETYPE_VIDEO_HEVC;
        }


        // Reaching this point with an unchanged seekType means the format changed within one seek
        // segment, which is logged as a stream holding several resolutions.
        if (this.seekType == seekType) {
            Log.e(TAG, "Error:视频中包含多种分辨率");
        }

        // The lock is reentrant: when init runs inside onInputBufferAvailable, which already holds
        // stopLock, the hold count goes to 2 and each unlock in init brings it back to 1.
        stopLock.lock();
        if (decodeStop) {
            stopLock.unlock();
            Log.e(TAG, "init decodeStoped ");
            return 1;
        }
        // The map is replaced because the old codec's pending timestamps will never come out of
        // the new codec.
        if (mMediaCodec != null) {
            mMediaCodec.stop();
            mMediaCodec.release();
            mMediaCodec = null;
            map = new HashMap<>();
        }
        this.orientation = orientation;
        this.seekType = seekType;
        try {
            // If creation fails, the method returns 1 with mMediaCodec left null.
            mMediaCodec = MediaCodec.createDecoderByType(strMIME);
        } catch (Exception e) {
            e.printStackTrace();
            stopLock.unlock();
            return 1;
        }
        MediaFormat mediaFormat = MediaFormat.createVideoFormat(strMIME, width, height);
        media_width = width;
        media_height = height;
        mMimeType = mediaType;
        mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE);
        mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, getFormat(strMIME));

        putTime = 0L;
        mMediaCodec.setCallback(new MediaCodec.Callback() {
            @Override
            public void onInputBufferAvailable(MediaCodec codec, int index) {
                // The first check is unlocked and sleeps 100 ms to slow callbacks after a stop;
                // the second check under the lock covers a stop that starts between the two.
                if (decodeStop) {
                    SystemClock.sleep(100);
                    return;
                }
                stopLock.lock();
                if (decodeStop) {
                    stopLock.unlock();
                    return;
                }
                try {
                if (player != null) {
                    AscynBean ascynBean1;
                    if (ascynBean != null) {
                        ascynBean1 = ascynBean;
                        ascynBean = null;
                    } else {
                        ascynBean1 = player.getAscynBean();
                    }
                    // A size of zero or less is handled here. If play has not ended, an empty
                    // buffer (0 bytes, time 0) hands the index back. At end of play, oldBean is
                    // queued again while needDecode is set. Its first time is saved once in
                    // oldTime and it moves forward 30 per pass: from time 1000, oldTime becomes
                    // 1000, then time goes to 1030, 1060 and so on.
                    if (ascynBean1.getSize() <= 0) {
                        if (!ascynBean1.isPlayEnd()) {
                            codec.queueInputBuffer(index, 0, 0, 0, 0);
                            stopLock.unlock();
                            return;
                        } else {
                            if (oldBean != null && oldBean.isNeedDecode()) {
                                oldBean.setPlayEnd(true);
                                ascynBean1 = oldBean;
                                if (oldBean.getOldTime() == -1) {
                                    oldBean.setOldTime(oldBean.getTime());
                                }
                                oldBean.setTime(oldBean.getTime() + 30);
                            } else {
                                codec.queueInputBuffer(index, 0, 0, 0, 0);
                                stopLock.unlock();
                                return;
                            }
                        }
                    }
                    oldBean = ascynBean1;
                    seekStartTime = ascynBean1.getSeekStartTime();
                    byte[] bytes = ascynBean1.getBytes();
                    int width = ascynBean1.getWidth();
                    int height = ascynBean1.getHeight();
                    int size = ascynBean1.getSize();
                    int orientation = ascynBean1.getOrientation();
                    int seekType = ascynBean1.getSeekType();
                    long time = ascynBean1.getTime();
                    // If init rebuilt the codec, this index belongs to the released codec. The
                    // packet is therefore kept in ascynBean with its reset flag cleared, so the
                    // new codec's first input callback queues it without another rebuild.
                    int res = init(width, height, ascynBean1.getMediaType(), orientation, seekType, ascynBean1.isResetMediaCode());
                    if (res == 1) {
                        stopLock.unlock();
                        ascynBean = ascynBean1;
                        ascynBean.setResetMediaCode(false);
                        Log.e(TAG, "init new Mediacode");
                        return;
                    }
                    ByteBuffer inputBuffer = null;
                    // Below API 21 the buffer comes from the array API and must be cleared first;
                    // from 21 on getInputBuffer returns a cleared buffer.
                    if (Build.VERSION.SDK_INT < 21) {
                        inputBuffer = codec.getInputBuffers()[index];
                        inputBuffer.clear();
                    } else {
                        inputBuffer = codec.getInputBuffer(index);
                    }
                    if (inputBuffer == null) {
                        stopLock.unlock();
                        codec.queueInputBuffer(index, 0, 0, 0, 0);
                        return;
                    }
                    inputBuffer.put(bytes, 0, bytes.length);
                    // The lookup uses the packet's real time as its key.
                    DecodeTime ignore = map.get("" + time);
                    // Successive packets get 10, 20, 30, and so on.
                    encodeCount = encodeCount + 10;
                    // When a real-time key is found, the else branch uses putTime plus one as the
                    // time, so with putTime 500 the stored time becomes 501.
                    if (ignore == null) {
                        DecodeTime decodeTime = new DecodeTime();
                        decodeTime.setIgnore(ascynBean1.getIgnore());
                        decodeTime.setTime(time);
                        map.put(encodeCount + "", decodeTime);
                        putTime = time;
                        codec.queueInputBuffer(index, 0, bytes.length, encodeCount, 0);
                    } else {
                        ++putTime;
                        time = putTime;
                        DecodeTime decodeTime = new DecodeTime();
                        decodeTime.setIgnore(ascynBean1.getIgnore());
                        decodeTime.setTime(time);
                        map.put(encodeCount + "", decodeTime);
                        codec.queueInputBuffer(index, 0, bytes.length, encodeCount, 0);
                    }
                }
                stopLock.unlock();
                } catch (RuntimeException e) {
                    while (((ReentrantLock) stopLock).isHeldByCurrentThread()) {
                        stopLock.unlock();
                    }
                    throw e;
                }
            }

            @Override
            public void onOutputBufferAvailable(MediaCodec codec, int index, MediaCodec.BufferInfo info) {
                if (decodeStop) {
                    SystemClock.sleep(100);
                    return;
                }
                decodeLock.lock();
                if (decodeStop) {
                    decodeLock.unlock();
                    return;
                }
                // Stride and slice height come from the output format when it reports them;
                // otherwise they are derived from the buffer size below.
                MediaFormat decodeSize=codec.getOutputFormat();
                int size = info.size;
                int decodeWidth=media_width;
                int decodeHeight=media_height;
                int buffWidth = 0;
                int stride = decodeSize.containsKey(MediaFormat.KEY_STRIDE) ? decodeSize.getInteger(MediaFormat.KEY_STRIDE) : 0;
                int sliceHeight = decodeSize.containsKey(MediaFormat.KEY_SLICE_HEIGHT) ? decodeSize.getInteger(MediaFormat.KEY_SLICE_HEIGHT) : 0;
                if (sliceHeight == 0) {
                    if (stride == 0) {
                        // Guess the padded buffer dimensions from the output size
                        search:
                        for (int alignWidth = 16; alignWidth <= 128; alignWidth <<= 1) {
                            for (int alignHeight = 16; alignHeight <= alignWidth; alignHeight <<= 1) {
                                stride = ((decodeWidth - 1) / alignWidth + 1) * alignWidth;
                                sliceHeight = ((decodeHeight - 1) / alignHeight + 1) * alignHeight;
                                if (stride * sliceHeight * 3 / 2 == size) {
                                    break search;
                                }
                            }
                        }
                    } else {
                        // With a known stride, only height alignments are tried; buffWidth holds
                        // the padded height and is copied into sliceHeight afterwards.
                        for(sliceHeight = 16; sliceHeight <= 128; sliceHeight <<= 1) {
                            buffWidth = (decodeHeight - 1) / sliceHeight + 1;
                            buffWidth = sliceHeight * buffWidth;
                            if (stride * buffWidth * 3 / 2 == size) {
                                break;
                            }
                        }

                        sliceHeight = buffWidth;
                    }

                    // If the size still doesn't fit, one padded dimension is worked out from the
                    // size with the other kept exact. When neither division is exact, the visible
                    // size is used as is.
                    if (stride * sliceHeight * 3 / 2 != size) {
                        buffWidth = (int)((double)size / 1.5D / (double)decodeHeight);
                        sliceHeight = (int)((double)size / 1.5D / (double)decodeWidth);
                        if (buffWidth * decodeHeight * 1.5D == (double)size) {
                            sliceHeight = decodeHeight;
                            stride = buffWidth;
                        } else if (sliceHeight * decodeWidth * 1.5D == (double)size) {
                            stride = decodeWidth;
                        } else {
                            stride = decodeWidth;
                            sliceHeight = decodeHeight;
                        }
                    }
                }

                // An exact unpadded fit always takes precedence over any value derived above.
                if (decodeWidth * decodeHeight * 3 / 2 == size) {
                    stride = decodeWidth;
                    sliceHeight = decodeHeight;
                }
                int colorFormat = decodeSize.getInteger(MediaFormat.KEY_COLOR_FORMAT);
                if (index >= 0) {
                    // No surface was configured, so the render flag only controls how the buffer
                    // is returned.
                    boolean doRender = (info.size != 0);
                    long presentationTimeUs = info.presentationTimeUs;
                    ByteBuffer outputBuffer = null;
                    outputBuffer = codec.getOutputBuffer(index);
                    int size1 = info.size;
                    // The bytes are copied so the output buffer can be released straight away.
                    byte[] yuvByte = new byte[size1];
                    outputBuffer.get(yuvByte);
                    codec.releaseOutputBuffer(index, doRender);
                    YuvData yuvData=new YuvData();
                    yuvData.setColorFormat(colorFormat);
                    yuvData.setSize(size1);
                    yuvData.setOrientation(orientation);
                    yuvData.setYuvBuf(yuvByte);
                    yuvData.setSeekType(seekType);
                    // Width and height carry the padded stride and slice height; decodeWidth and
                    // decodeHeight carry the visible size.
                    yuvData.setWidth(stride);
                    yuvData.setHeight(sliceHeight);
                    yuvData.setDecodeWidth(decodeWidth);
                    yuvData.setDecodeHeight(decodeHeight);
                    // A frame with no map entry, for example one queued before the map was
                    // replaced, is released but never delivered.
                    DecodeTime decodeTime = map.get("" + presentationTimeUs);
                    if (decodeTime != null) {
                        int ignore = decodeTime.getIgnore();
                        long time = decodeTime.getTime();
                        // Only frames whose ignore flag is 0 get a player timestamp and can be
                        // delivered.
                        if (ignore == 0) {
                            yuvData.setPlayerpts(time);
                        }
                        map.remove("" + presentationTimeUs);
                        // When a replayed end-of-play frame has a time past oldTime, needDecode is
                        // cleared so input stops queuing it again, and that frame is not
                        // delivered.
                        if (time > oldBean.getOldTime() && oldBean.isPlayEnd()) {
                            oldBean.setNeedDecode(false);
                        } else {
                            if (ignore == 0) {
                                player.setYuvData(yuvData);
                            }

                        }
                    }
                }
                decodeLock.unlock();

            }

            @Override
            public void onError(MediaCodec codec, MediaCodec.CodecException e) {
            }

            @Override
            public void onOutputFormatChanged(MediaCodec codec, MediaFormat format) {
            }


        });
        // asynchronous mode: the callback is set before configure
        mMediaCodec.configure(mediaFormat, null, null, 0);
        mMediaCodec.start();
        stopLock.unlock();
        // 1 is returned here as well, so the input callback defers its packet to the new codec.
        return 1;
    }

    /**
     * Only stopThread changes this; the class reads it solely through its getter.
     */
    private boolean isRunning = true;

    public boolean isRunning() {
        return isRunning;
    }

    /**
     * 检查是否需要重置数据流
     *
     * @return 0 表示不需要初始化新的数据流，1表示需要
     */
    public int needReadTemp(int newSeekType, int oldTye) {
        // For newSeekType 0 the result is 1 when the stored seekType differs from oldTye. For
        // example, stored 3 and oldTye 3 give 0. Any other newSeekType gives 1 only when it equals
        // 2.
        boolean flag;
        if (newSeekType == 0) {
            flag = this.seekType != oldTye;
        } else {
            flag = newSeekType == 2;
        }
        if (flag) {
            return 1;
        }
        return 0;
    }

    public void setPlayer(VideoBase player) {
        this.player = player;
    }

    public void startDecode() {
        // Guards against starting twice; stopMediaCodec clears the flag.
        if (isdecoding) {
            return;
        }
        isdecoding = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The background thread polls every 20 ms until a packet has data, and gives up if
                // play ends while it waits.
                AscynBean ascynBean = player.getAscynBean();
                while (ascynBean.getSize() == 0) {
                    SystemClock.sleep(20);
                    ascynBean = player.getAscynBean();
                    if (ascynBean.isPlayEnd()) {
                        return;
                    }
                }
                if (ascynBean.getSize() < 0) {
                    return;
                }
                byte[] bytes = ascynBean.getBytes();
                int width = ascynBean.getWidth();
                int height = ascynBean.getHeight();
                int size = ascynBean.getSize();
                int orientation = ascynBean.getOrientation();
                int seekType = ascynBean.getSeekType();
                long time = ascynBean.getTime();
                // The packet is stored so that the first input callback queues it instead of
                // pulling a new one.
                VideoAscynDecoder.this.ascynBean = ascynBean;
                try {
                    init(width, height, ascynBean.getMediaType(), orientation, seekType, false);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }).start();

    }

    public void stopMediaCodec() {
        Log.d(TAG, "stopMediaCodec");
        // The flag is set before taking the locks, so callbacks that arrive now return without
        // waiting on them.
        decodeStop = true;
        if (mMediaCodec != null) {
            // Both locks are held so that neither callback can touch the codec while it is stopped
            // and released.
            decodeLock.lock();
            stopLock.lock();
            mMediaCodec.stop();
            map = new HashMap<>();
            mMediaCodec.release();
            mMediaCodec = null;
            // Clearing player stops the input callback from pulling further packets.
            player = null;
            stopLock.unlock();
            isdecoding = false;
            decodeLock.unlock();
            Log.d(TAG, "stopMediaCodeced");
        }
    }

    public synchronized void stopThread() {
        this.isRunning = false;
    }

}
