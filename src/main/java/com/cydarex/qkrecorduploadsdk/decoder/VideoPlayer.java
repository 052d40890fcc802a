/*
 * Plays a list of local clips through a native player handle, drawing frames on a VideoSurface and
 * playing PCM through an AudioTrack. The constructor creates the surface, the render thread, the
 * native handle and the AudioTrack. It also starts a thread that polls native messages for
 * transitions, snapshots and play end. play or startPlayerWithTime starts a pooled audio loop that
 * copies native PCM into the track, and starts the asynchronous decoder; getAscynBean packages the
 * native's current compressed packet, and setYuvData passes decoded frames back to native. display
 * turns each frame buffer and its metadata string into a YuvData, adds filters and any transition
 * snapshot, draws it and keeps it for redraws while paused. stopPlayer sets isStop, which ends the
 * loops, and deletes the handle under stopLock, the lock getAscynBean and setYuvData hold while
 * they use it.
 */
package com.cydarex.qkrecorduploadsdk.decoder;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;

import com.cgfay.cainfilter.camerarender.CaptureFrameCallback;
import com.cgfay.cainfilter.camerarender.ParamsManager;
import com.cgfay.cainfilter.camerarender.RenderStateChangedListener;
import com.cgfay.cainfilter.cydarex.DrawerVideoManager;
import com.cgfay.cainfilter.cydarex.GroupFilters;
import com.cgfay.cainfilter.cydarex.VideoSurface;
import com.cgfay.cainfilter.cydarex.YuvData;
import com.cgfay.cainfilter.utils.BitmapUtils;
import com.cydarex.qkrecorduploadsdk.RecordSdk;
import com.cydarex.qkrecorduploadsdk.bean.PlayInfo;
import com.cydarex.qkrecorduploadsdk.jni.CydarexLiveJni;
import com.cydarex.qkrecorduploadsdk.utils.QLog;

import android.graphics.Bitmap;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Acts as the surface callback, the capture and render-state listener of its DrawerVideoManager,
 * and the player object handed to the native layer at construction.
 */
public class VideoPlayer extends VideoBase implements SurfaceHolder.Callback, CaptureFrameCallback, RenderStateChangedListener, PlayerInterface {

    private final static String TAG = "VideoPlayer";
    Context context;
    /**
     * 播放结束回调
     */
    public VideoPlayFinish videoFinish = null;
    private Handler mMainHandler;
    AudioTrack mAudioTrack;
    /**
     * 画面
     */
    private VideoSurface videoSurface;
    private Thread decoderThread = null;
    /**
     * Native player handle; -1 means none, which is the state before construction and after
     * stopPlayer.
     */
    long player = -1;
    private VideoDecoder decoder = new VideoDecoder();
    /**
     * Clip list: index 0 is the clip that changeFilter, changeSpeed and changeUseOrientation edit,
     * display scans it by time range, and the message thread indexes it by transition number.
     */
    ArrayList<PlayInfo> list = new ArrayList<>();
    /**
     * Held by stopPlayer while it releases audio and deletes the handle, and by getAscynBean and
     * setYuvData while they call native, so neither runs against a deleted handle.
     */
    private Lock stopLock = new ReentrantLock();
    /**
     * Held for each audio loop iteration; stopPlayer takes and releases it once so that an
     * iteration already writing to the track finishes first.
     */
    Lock audioLock = new ReentrantLock();
    /**
     * Set only by stopPlayer and never cleared here, so a stopped player stays stopped.
     */
    Boolean isStop = false;
    /**
     * Set by the seek methods and handed to the next bean built by getAscynBean, which clears it
     * again.
     */
    private boolean resetMedia = false;
    /**
     * Seek target in milliseconds, for example 2.5 s becomes 2500.
     */
    private long seekStartTime = 0;
    /**
     * Set to 2048 in the constructor; it is both the AudioTrack buffer size and the most bytes one
     * native read may return.
     */
    int minBufSize;
    /**
     * Reused buffer for every audio read, sized minBufSize.
     */
    byte[] data1;
    static long getFrame;
    @Override
    public void startPlayerWithTime(double startTime) {
        if (!RecordSdk.getIsInit()) {
            QLog.e("not setAppKey!!!");
            return;
        }
        CydarexLiveJni.startPlay(player, startTime);
        startAudio();
        startDecode();
    }

    public VideoPlayFinish getVideoFinish() {
        return videoFinish;
    }

    public void setVideoFinish(VideoPlayFinish videoFinish) {
        this.videoFinish = videoFinish;
    }

    /**
     * 44100 Hz mono 16-bit PCM: one 2048-byte buffer is 1024 samples, about 23.2 ms of sound.
     */
    int mFrequency = 44100;
    int mChannel = AudioFormat.CHANNEL_OUT_MONO;
    int mSampBit = AudioFormat.ENCODING_PCM_16BIT;

    private VideoAscynDecoder ascynDecoder = new VideoAscynDecoder();

    private void startDecode() {
        // The decoder needs this player set before it starts.
        ascynDecoder.setPlayer(this);
        ascynDecoder.startDecode();
    }

    /**
     * pauseAudio runs first so the native feed stops and the loop flag clears before the track is
     * stopped and released; nulling the field makes a second call do nothing.
     */
    private void stopAudio() {
        if (mAudioTrack != null) {
            pauseAudio();
            mAudioTrack.stop();
            mAudioTrack.release();
            mAudioTrack = null;
        }
    }

    private void pauseAudio() {
        // The native buffer feed stops before the track pauses. The flag is always cleared.
        CydarexLiveJni.stopGetAudioBuffer(player);
        audioFlag.set(false);
        if (mAudioTrack != null) {
            if (mAudioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
                mAudioTrack.pause();
            }
        }
    }

    /**
     * Replaced by a fresh object on each startAudio; pauseAudio clears the flag of the loop
     * started last.
     */
    volatile AtomicBoolean audioFlag = new AtomicBoolean(false);
    /**
     * Frames passed to draw and not yet acknowledged by onPreviewing; display drops frames while
     * it is above 2.
     */
    private int oldDisplayed = 0;

    private void startAudio() {
        // A loop is started only when the current flag is false, so repeated play calls do not
        // start a second loop while one runs.
        if (!audioFlag.get()) {
            // Each loop keeps its own flag object, so setting up the next loop's flag cannot
            // revive an earlier loop that already ended.
            final AtomicBoolean flag = new AtomicBoolean(true);
            audioFlag = flag;
            ThreadPool2.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    // The track starts playing before the native buffer feed starts, so the first
                    // write goes to a playing track.
                    mAudioTrack.play();
                    CydarexLiveJni.startGetAudioBuffer(player);
                    int read = 0;
                    // The audio loop reads the next buffer and then writes only the bytes read.
                    while (flag.get() && !isStop) {
                        audioLock.lock();
                        // isStop is checked again under the lock because stopPlayer can set it
                        // between the while check and lock(), and the track must not be used once
                        // stopping began.
                        if (!isStop) {
                            // Returns the byte count copied into data1, at most minBufSize; zero
                            // or less writes nothing.
                            read = CydarexLiveJni.playerGetAudioBuffer(player, data1, minBufSize);
                            if (read > 0) {
                                mAudioTrack.write(data1, 0, read);
                            }
                        } else {
                            read = 0;
                        }
                        // A read of -1 ends playback. The loop pauses the track, unless stopping,
                        // and clears the flag so that a later startAudio can start a new loop.
                        if (read == -1 || isStop) {
                            flag.set(false);
                            if (!isStop) {
                                mAudioTrack.pause();
                            }
                        }
                        audioLock.unlock();
                    }
                }
            });
        }
    }

    @Override
    public void play() {
        // Audio starts before native playback and the decoder, the same order as
        // startPlayerWithTime.
        startAudio();
        CydarexLiveJni.play(player);
        startDecode();
    }

    @Override
    public void setLocalFiles(ArrayList<PlayInfo> list) {
        // Does nothing without an initialized SDK, not even storing the list.
        if (!RecordSdk.getIsInit()) {
            QLog.e("not setAppKey!!!");
            return;
        }
        // Each clip is registered with native in list order; the path is passed as default-charset
        // bytes together with their length, and times and size are narrowed to float.
        for (PlayInfo playInfo : list) {
            byte[] bytes = playInfo.getPath().getBytes();
            CydarexLiveJni.setDecoderSoft(player, bytes, (float) playInfo.getStartTime(), (float) playInfo.getEndTime(), (float) playInfo.getSoftStartTime(), (float) playInfo.getSoftEndTime(), (float) playInfo.getSpeed(), playInfo.getFilterType(), bytes.length, playInfo.getUseOrientation(), playInfo.getImage(), (float) playInfo.getWidth(), (float) playInfo.getHeight(), playInfo.getTitle());
        }
        this.list = list;
    }

    @Override
    public void setChangeMovieTransfer(ArrayList<PlayInfo> list) {
        // Replaces the clip list used for filters, speeds and transitions without telling native.
        this.list = list;
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        getDrawerManager().surfaceCreated(surfaceHolder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        // The drawer is sized before videoFinish is told the surface is ready.
        getDrawerManager().surfacrChanged(width, height);
        if (videoFinish != null) {
            videoFinish.onSurfaceCreated();

        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        getDrawerManager().surfaceDestroyed();
    }

    @Override
    public void changeFilter(int filterType) {
        if (disPlayData != null && !isStop) {
            if (CydarexLiveJni.getPauseState(player)) {
                disPlayData.setFilterType(filterType);
                draw(disPlayData);
            }
        }

        // The first clip stores the filter; an unchanged value returns early and skips native,
        // while an empty list still calls native.
        if (list.size() > 0) {
            PlayInfo playInfo = list.get(0);
            if (playInfo.getFilterType() == filterType) {
                return;
            }
            playInfo.setFilterType(filterType);
        }

        CydarexLiveJni.changeSoftFilterType(player, filterType, 0);
    }


    public Boolean isPlayerEnd() {
        boolean playerEnd = CydarexLiveJni.getPlayerEnd(player);
        return playerEnd;
    }

    @Override
    public void seekToTime(double time) {
        pause();
        CydarexLiveJni.seekToTime(player, time);
        resetMedia = true;
        seekStartTime = (long) (time * 1000);

    }

    @Override
    public void seekToTimeSync(double time) {
        pause();
        CydarexLiveJni.seekToTimeSync(player, time);
        resetMedia = true;
        seekStartTime = (long) (time * 1000);

    }

    @Override
    public void pause() {
        // Audio is paused first, which stops the native audio feed before native playback pauses.
        pauseAudio();
        CydarexLiveJni.pause(player);
    }

    @Override
    public void setBackgroundAudio(String str) {
        // The path goes to native as default-charset bytes with their length.
        byte[] bytes = str.getBytes();
        CydarexLiveJni.setBackgroundAudio(player, bytes, bytes.length);
    }

    @Override
    public void setRecordAudio(String str) {
        byte[] bytes = str.getBytes();
        CydarexLiveJni.setRecordAudio(player, bytes, bytes.length);

    }

    @Override
    public void closeBackgroundAudio() {
        CydarexLiveJni.closeBackgroundAudio(player);
    }

    @Override
    public void closeRecordAudio() {
        CydarexLiveJni.closeRecordAudio(player);
    }

    @Override
    public void setBackSoundValue(float f) {
        CydarexLiveJni.setBackSoundValue(player, f);

    }

    @Override
    public void setOrgSoundValue(float f) {
        CydarexLiveJni.setOrgSoundValue(player, f);
    }

    @Override
    public void setRecordValue(float f) {
        CydarexLiveJni.setRecordValue(player, f);
    }

    @Override
    public void changeSpeed(double speed) {
        if (list.size() > 0) {
            PlayInfo playInfo = list.get(0);
            if (playInfo.getSpeed() != speed) {
                playInfo.setSpeed(speed);
            } else {
                return;
            }
            CydarexLiveJni.changeSpeed(player, speed, 0);
        }

    }

    @Override
    public void changeUseOrientation(int orientation) {
        // Java's % keeps the sign, so 5 becomes 1 while -1 stays -1.
        orientation = orientation % 4;
        if (list.size() > 0) {
            PlayInfo playInfo = list.get(0);
            if (playInfo.getUseOrientation() != orientation) {
                playInfo.setUseOrientation(orientation);
            } else {
                return;
            }

            // Native returns the orientation to apply, which is set on the last frame and redrawn
            // whether paused or not.
            int newori = CydarexLiveJni.changeSoftUseOrientation(player, orientation, 0);

            if (disPlayData != null) {
                disPlayData.setOrientation(newori);
                draw(disPlayData);
            }
        }


    }

    @Override
    public void stopPlayer() {
        // The whole body runs once, since isStop is set on entry and never cleared.
        if (!isStop) {
            isStop = true;
            // Taking and releasing audioLock waits out an audio iteration in progress; it already
            // sees isStop, so it stops writing.
            audioLock.lock();
            audioLock.unlock();
            ascynDecoder.stopMediaCodec();
            stopLock.lock();
            stopAudio();

            if (player != -1) {
                // The field is set to -1 before the native delete so code reading player
                // afterwards sees no handle.
                long temp = player;
                player = -1;
                CydarexLiveJni.playerDelete(temp);
            }
            player = -1;
            // The render thread is ended, and the last frame and transition snapshot are cleared,
            // after the handle is gone.
            getDrawerManager().destoryTrhead();
            stopLock.unlock();
            disPlayData = null;
            transFer = null;
        }

    }

    @Override
    public double getCurrentTime() {

        // Passes the handle as is, including -1 after stop.
        double currentTime = CydarexLiveJni.getCurrentTime(player);
        return currentTime;
    }

    @Override
    public Boolean getPauseState() {
        // Returns false when there is no handle instead of calling native.
        if (player == -1) {
            Log.e(TAG, "getPauseState error");

            return false;
        }
        boolean pauseState = CydarexLiveJni.getPauseState(player);
        return pauseState;
    }

    /**
     * One shared filter set attached to every frame display draws, so an adjustment also applies
     * to all later frames.
     */
    private GroupFilters groupFilters = new GroupFilters();

    /**
     * 改变饱和度
     *
     * @param saturation
     */
    @Override
    public void changeSaturation(float saturation) {
        // Only a changed value is stored; while paused the last frame is redrawn with it, and
        // while playing the next frame from display carries it.
        if (groupFilters.getSaturation() != saturation) {
            groupFilters.setSaturation(saturation);
            if (disPlayData != null && !isStop) {
                if (CydarexLiveJni.getPauseState(player)) {
                    disPlayData.setGroupFilters(groupFilters);
                    draw(disPlayData);
                }
            }
        }
    }

    /**
     * 改变明亮度
     *
     * @param brightness
     */
    @Override
    public void changeBrightness(float brightness) {
        // Same pattern as changeSaturation, for brightness.
        if (groupFilters.getBrightness() != brightness) {
            groupFilters.setBrightness(brightness);
            if (disPlayData != null && !isStop) {
                if (CydarexLiveJni.getPauseState(player)) {
                    disPlayData.setGroupFilters(groupFilters);
                    draw(disPlayData);
                }
            }
        }
    }

    /**
     * 改变对比度
     *
     * @param contrast
     */
    @Override
    public void changeContrast(float contrast) {
        // Same pattern as changeSaturation, for contrast.
        if (groupFilters.getContrast() != contrast) {
            groupFilters.setContrast(contrast);
            if (disPlayData != null && !isStop) {
                if (CydarexLiveJni.getPauseState(player)) {
                    disPlayData.setGroupFilters(groupFilters);
                    draw(disPlayData);
                }
            }
        }
    }

    /**
     * 改变锐度
     *
     * @param sharpness
     */
    @Override
    public void changeSharpness(float sharpness) {
        // Same pattern as changeSaturation, for sharpness.
        if (groupFilters.getSharpness() != sharpness) {
            groupFilters.setSharpness(sharpness);
            if (disPlayData != null && !isStop) {
                if (CydarexLiveJni.getPauseState(player)) {
                    disPlayData.setGroupFilters(groupFilters);
                    draw(disPlayData);
                }
            }
        }
    }

    /**
     * 改变色调
     *
     * @param hue
     */
    @Override
    public void changeHue(float hue) {
        // Same pattern as changeSaturation, for hue.
        if (groupFilters.getHue() != hue) {
            groupFilters.setHue(hue);
            if (disPlayData != null && !isStop) {
                if (CydarexLiveJni.getPauseState(player)) {
                    disPlayData.setGroupFilters(groupFilters);
                    draw(disPlayData);
                }
            }
        }
    }


    /**
     * Counts each display call whose metadata has eight fields, dropped frames included.
     */
    int count = 0;


    /**
     * 获取截屏画面
     */
    @Override
    public void onFrameCallback(final ByteBuffer buffer, final int w, final int h) {
        // The work runs on the main looper, and the buffer is read when that task runs, not when
        // the callback fires.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A zero-sized capture writes no file; the buffer holds w*h*4 ARGB bytes, e.g.
                // 720x1280 is 3,686,400 bytes.
                if (w > 0 && h > 0) {
                    String path = ParamsManager.ImagePath + "CainCamera_" + System.currentTimeMillis() + ".jpeg";
                    File file = new File(path);
                    if (!file.getParentFile().exists()) {
                        file.getParentFile().mkdirs();
                    }
                    BufferedOutputStream bos = null;
                    try {
                        bos = new BufferedOutputStream(new FileOutputStream(file));
                        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                        bmp.copyPixelsFromBuffer(buffer);
                        // The bitmap is rotated 180 degrees and flipped before it is saved as JPEG
                        // at quality 100 and passed to videoFinish.
                        bmp = BitmapUtils.rotateBitmap(bmp, 180, true);
                        bmp = BitmapUtils.flipBitmap(bmp, true);
                        bmp.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                        if (videoFinish != null) {
                            videoFinish.onGetPicture(bmp);
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } finally {
                        if (bos != null) {
                            try {
                                bos.close();
                            } catch (IOException e) {
                                // ignore
                            }
                        }
                    }
                    Log.d(TAG, "拍照完成");
                }
            }
        });
    }


    public VideoSurface getVideoSurface() {
        return videoSurface;
    }

    public void setVideoSurface(VideoSurface videoSurface) {
        this.videoSurface = videoSurface;
    }

    final DrawerVideoManager getDrawerManager() {
        return drawerManager;
    }

    private DrawerVideoManager drawerManager = new DrawerVideoManager();

    public VideoPlayer() {
    }

    public VideoPlayer(Context context) {
        this.context = context;
        // The surface registers this player for its holder callbacks before the render thread is
        // created.
        videoSurface = new VideoSurface(context);
        // 设置非置顶显示
        videoSurface.setZOrderOnTop(false);
        videoSurface.getHolder().addCallback(this);
        getDrawerManager().createRenderThread(context);
        getDrawerManager().addRenderStateChangedListener(this);
        getDrawerManager().setCaptureFrameCallback(this);
        mMainHandler = new Handler(context.getMainLooper());
        context.getPackageManager();
        int sdk_int = android.os.Build.VERSION.SDK_INT;
        int targetVersion = context.getApplicationInfo().targetSdkVersion;
        // Uses the lower of device SDK and target SDK, e.g. device 30 with target 28 gives 28.
        targetVersion = sdk_int > targetVersion ? targetVersion : sdk_int;
        player = CydarexLiveJni.initPlayer(this, targetVersion);
        minBufSize = 2048 * 1;

        // Streaming track whose buffer is one 2048-byte read.
        mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, mFrequency, mChannel, mSampBit, minBufSize * 1, AudioTrack.MODE_STREAM);
        data1 = new byte[minBufSize];

        // 轮询底层播放消息：转场、截取转场画面、播放结束
        new Thread(new Runnable() {
            @Override
            public void run() {

                // Polls until stopPlayer sets isStop; each message is comma-separated with its
                // kind in the first field.
                while (!isStop) {
                    String playmsg = CydarexLiveJni.getPlayMsg(player);

                    String[] datas = playmsg.split(",");

                    if (datas.length > 0) {
                        // For "startTransfer,2,5.0" clip 2 is looked up and transTime becomes 5.0;
                        // clip type 0 means no transition and skips it.
                        if (datas[0].equals("startTransfer")) {
                            Log.d(TAG, "startTransfer:" + playmsg);
                            System.gc();
                            int transferIndex = Integer.parseInt(datas[1]);


                            if (list != null && list.size() > transferIndex) {

                                PlayInfo playInfo = list.get(transferIndex);

                                int transType = playInfo.getType();
                                if (transType == 0) {
                                    continue;
                                }
                                // transCount 0 arms the transition in display; it is armed even
                                // when no snapshot exists yet, but display needs transFer before
                                // it overlays.
                                transCount = 0;
                                transTime = Double.parseDouble(datas[2]);

                                if (transFer == null) {
                                    continue;
                                }
                                transFer.setTransFerType(transType);
                                Log.d(TAG, "transTime:" + transTime);

                            }


                        } else if (datas[0].equals("getImage")) {

                            Log.d(TAG, "transFer = disPlayData:");
                            if (disPlayData == null) {
                                continue;
                            }
                            // The frame shown last becomes the transition snapshot; without one
                            // the message is ignored.
                            transFer = disPlayData;
                            Log.d(TAG, "disPlayData != null");
                        } else if (datas[0].equals("playend")) {
                            Log.d(TAG, "playend");
                            if (videoFinish != null) {
                                // videoFinish is told playback completed; the loop keeps polling
                                // afterwards.
                                videoFinish.onComplete();
                            }
                        }
                    }
                }
            }

        }).start();

    }

    /**
     * Last frame drawn, reused for redraws while paused, filter and orientation changes, captures
     * and transition snapshots.
     */
    YuvData disPlayData = null;
    YuvData transFer = null;
    double transTime = 0.0;
    /**
     * -1 means no transition; 0 to 9 counts frames of the running one.
     */
    int transCount = -1;


    @Override
    public void display(byte[] bytes, String str) {
        // The metadata string has eight comma fields: display width, height, decode width, height,
        // size, pts in ms, degree and color format; any other count drops the frame, and a
        // non-numeric field throws NumberFormatException.
        if (str == null) {
            return;
        }
        String[] datas = str.split(",");

        if (datas.length != 8) {
            return;
        }
        int videoWidth = Integer.valueOf(datas[0]);
        int videoHeight = Integer.valueOf(datas[1]);
        int decodeWidth = Integer.valueOf(datas[2]);
        int decodeHeight = Integer.valueOf(datas[3]);
        long size = Long.valueOf(datas[4]);
        long playerPts = Long.valueOf(datas[5]);
        int degree = Integer.valueOf(datas[6]);
        int colorFormat = Integer.valueOf(datas[7]);
        int colorFormat1 = 21;
        count++;
        // With three frames awaiting onPreviewing the frame is dropped; the counter goes 0, 1, 2,
        // 3 and then frames drop until onPreviewing lowers it.
        if (oldDisplayed > 2) {
            Log.d(TAG, "oldDisplayed Drop");

            return;
        }
        // Color formats of zero or less, and 25, are replaced by 21; others pass through.
        if (colorFormat <= 0 || colorFormat == 25) {
            colorFormat1 = 21;
        } else {
            colorFormat1 = colorFormat;
        }
        oldDisplayed++;

        System.currentTimeMillis();

        YuvData yuvData = new YuvData();
        yuvData.setWidth(videoWidth);
        yuvData.setHeight(videoHeight);
        yuvData.setDecodeWidth(decodeWidth);
        yuvData.setDecodeHeight(decodeHeight);
        yuvData.setColorFormat(colorFormat1);
        yuvData.setOrientation(degree);
        yuvData.setSize(size);
        yuvData.setTime(playerPts);
        yuvData.setPlayerpts(playerPts);
        yuvData.setPts(playerPts);
        yuvData.setYuvBuf(bytes);
        int filtertype = 0;
        // pts in ms to seconds, e.g. 12345 gives 12.345.
        double currentTime = playerPts / 1000.0;
        for (PlayInfo playInfo : list) {
            // The first clip whose range contains the time sets the filter; the 1 ms tolerance
            // lets a frame stamped just before a clip's start match it, and with no match the
            // frame keeps its default.
            if (currentTime >= (playInfo.getStartTime() - 0.001) && currentTime <= playInfo.getEndTime()) {
                filtertype = playInfo.getFilterType();

                yuvData.setFilterType(filtertype);
                break;
            }
        }

        // With a snapshot and transTime reached, up to nine frames carry a copy of it with counts
        // 1 to 9; e.g. for transTime 5.0 the frames at 5.00, 5.04 and on get 1, 2 and so on, and
        // the tenth reaches the else branch.
        if (transCount >= 0 && transCount < 9 && transTime <= currentTime && transFer != null) {
            transCount++;
            YuvData tranfer1 = new YuvData();
            tranfer1.setWidth(transFer.getWidth());
            tranfer1.setHeight(transFer.getHeight());
            tranfer1.setDecodeWidth(transFer.getDecodeWidth());
            tranfer1.setDecodeHeight(transFer.getDecodeHeight());
            tranfer1.setColorFormat(transFer.getColorFormat());
            tranfer1.setOrientation(transFer.getOrientation());
            tranfer1.setSize(transFer.getSize());
            tranfer1.setTime(transFer.getTime());
            tranfer1.setPlayerpts(transFer.getPlayerpts());
            tranfer1.setPts(transFer.getPts());
            tranfer1.setYuvBuf(transFer.getYuvBuf());
            tranfer1.setGroupFilters(groupFilters);
            tranfer1.setTransFerCount(transCount);
            tranfer1.setTransFerType(transFer.getTransFerType());
            yuvData.setTransfer(tranfer1);
            Log.d("display", "transFer:" + transFer.getTime());

        } else if (transTime <= currentTime) {
            // Once a transition ends or none is running, and transTime has been reached, transTime
            // is set back to 0. The snapshot is dropped when the clock is more than 1 s past
            // transTime, so after a reset any frame past 1 s clears it.
            transCount = -1;
            if (currentTime > transTime + 1) {
                transFer = null;
            }
            transTime = 0.0;
        }
        yuvData.setGroupFilters(groupFilters);

        // The frame is drawn and then kept as the last frame.
        draw(yuvData);
        disPlayData = yuvData;


        return;
    }

    public void drawTest() {
        // Redraws the last frame without checking it or the stop state.
        getDrawerManager().drawYUVData(disPlayData);
    }

    public void draw(YuvData yuvData) {
        getDrawerManager().drawYUVData(yuvData);
    }

    @Override
    public void onSurfaceChanged() {
        // Only when paused with a frame; the task checks again since the state can change before
        // it runs, and draws up to twice.
        if (getPauseState() && disPlayData != null) {
            ThreadPool2.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "onSurfaceChanged");
                    if (getDrawerManager() != null && disPlayData != null && !isStop) {
                        if (getPauseState()) {
                            Log.d(TAG, "draw(disPlayData);");
                            draw(disPlayData);
                            Log.d(TAG, "draw(disPlayData)1;");

                        }
                    }
                    if (getDrawerManager() != null && disPlayData != null && !isStop) {
                        if (getPauseState()) {
                            Log.d(TAG, "draw(disPlayData);");
                            draw(disPlayData);
                            Log.d(TAG, "draw(disPlayData)1;");

                        }
                    }

                }
            });
        }
    }

    @Override
    public AscynBean getAscynBean() {


        // Held to the end on every return path so stopPlayer cannot delete the handle mid-call;
        // after stop the bean only reports play end.
        stopLock.lock();
        AscynBean ascynBean = new AscynBean();
        if (isStop) {
            ascynBean.setPlayEnd(true);
            stopLock.unlock();
            return ascynBean;
        }
        boolean playerEnd = CydarexLiveJni.getPlayerEnd(player);
        VideoPacket nowPacketFile = CydarexLiveJni.getNowPacketFile(player);
        ascynBean.setPlayEnd(playerEnd);
        int getlenth = nowPacketFile.size;
        // An empty packet yields a bean that only reports play end.
        if (nowPacketFile.size == 0) {
            stopLock.unlock();
            return ascynBean;
        }
        byte[] caindata;
        // Walks the length-prefixed units in place, e.g. size 20 with two 6-byte units: t=0 reads
        // 6 and goes to 10, t=10 reads 6 and goes to 20, then stops.
        byte[] temp = nowPacketFile.getData();
        // 将每个 NAL 单元的 4 字节长度前缀替换为起始码 00 00 00 01
        for (int t = 0; t < temp.length && t < nowPacketFile.getSize(); ) {
            byte[] tem = new byte[4];
            tem[0] = temp[t];
            tem[1] = temp[t + 1];
            tem[2] = temp[t + 2];
            tem[3] = temp[t + 3];
            temp[t] = (byte) 0x00;
            temp[t + 1] = (byte) 0x00;
            temp[t + 2] = (byte) 0x00;
            temp[t + 3] = (byte) 0x01;
            // Big-endian unit length; the next prefix lies lenth + 4 bytes on.
            int lenth = ByteArrayToInt(tem);
            t += lenth + 4;
        }
        ascynBean.setMediaType(nowPacketFile.getMediaType());
        if (nowPacketFile.getKeyFrame() == 1) {
            // 关键帧前拼接 SPS/PPS
            byte[] spsAndPPS = CydarexLiveJni.getSPSAndPPS(player, nowPacketFile.getSelectIndex());
            // Layout is SPS/PPS then packet, e.g. a 30-byte prefix and 1000 data bytes give a
            // 1030-byte buffer with the packet from offset 30.
            int totalLength = spsAndPPS.length + nowPacketFile.getData().length;
            caindata = new byte[totalLength];
            System.arraycopy(spsAndPPS, 0, caindata, 0, spsAndPPS.length);
            System.arraycopy(nowPacketFile.getData(), 0, caindata, spsAndPPS.length, nowPacketFile.getSize());
            ascynBean.setBytes(caindata);
            ascynBean.setWidth(nowPacketFile.getWidth());
            ascynBean.setHeight(nowPacketFile.getHeight());
            ascynBean.setSize(totalLength);
        } else {
            ascynBean.setBytes(temp);
            ascynBean.setWidth(nowPacketFile.getWidth());
            ascynBean.setHeight(nowPacketFile.getHeight());
            ascynBean.setSize(nowPacketFile.getSize());
        }
        ascynBean.setOrientation(nowPacketFile.getOrientation());
        ascynBean.setSeekType(nowPacketFile.getSeekType());
        ascynBean.setTime(nowPacketFile.getPlayerpts());
        ascynBean.setIgnore(nowPacketFile.getIngore());
        // Only the first bean after a seek carries the reset flag; seekStartTime stays until the
        // next seek.
        ascynBean.setResetMediaCode(resetMedia);
        resetMedia = false;
        ascynBean.setSeekStartTime(seekStartTime);
        stopLock.unlock();
        return ascynBean;
    }

    public void getPicture() {
        if (disPlayData != null && !isStop) {
            // While paused no new frame arrives, so the last frame is drawn again after the
            // capture request.
            getDrawerManager().takePicture();
            if (getPauseState()) {
                draw(disPlayData);
            }
        }
    }

    @Override
    public void setYuvData(YuvData yuvData) {
        // Checked outside the lock to return fast, and again inside it because stopPlayer sets
        // isStop before it takes the lock; pts goes to native in seconds.
        if (isStop) {
            return;
        }
        stopLock.lock();
        if (isStop) {
            stopLock.unlock();
            return;
        }
        if (yuvData != null) {
            CydarexLiveJni.setVideoData(player, yuvData.getWidth(), yuvData.getHeight(), yuvData.getDecodeWidth(), yuvData.getDecodeHeight(), yuvData.getSeekType(), yuvData.getColorFormat(), yuvData.getSize(), 0.0, yuvData.getPlayerpts() / 1000.0, yuvData.getYuvBuf());
        }
        stopLock.unlock();
    }

    @Override
    public void onPreviewing(boolean state) {
        // One drawn frame acknowledged, whatever state is; clamped so it never goes below zero.
        oldDisplayed--;
        if (oldDisplayed < 0) {
            oldDisplayed = 0;
        }

    }

    /**
     * Big-endian: 00 00 01 2C gives 300; masking with 0xff keeps a byte such as 0x80 as 128, not
     * -128. Any length other than 4 gives -1.
     */
    public int ByteArrayToInt(byte[] data) {
        if (data.length != 4)
            return -1;
        return ((data[0] & 0xff) << 24 | (data[1] & 0xff) << 16
                | (data[2] & 0xff) << 8 | (data[3] & 0xff) << 0);
    }

    public MediaPlayer.OnPreparedListener onPreparedListener;
    public OnOrientationChange onOrientationChange;
    public OnPlaying onPlaying;

    public MediaPlayer.OnPreparedListener getOnPreparedListener() {
        return onPreparedListener;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener onPreparedListener) {
        this.onPreparedListener = onPreparedListener;
    }

    public interface OnOrientationChange {
        void onOrientationChange(VideoSurface surface, String orientation);
    }

    public interface OnPlaying {
        void onPlaying(VideoSurface surface);
    }

    /**
     * Separate from MediaPlayer.OnPreparedListener, which is the type the onPreparedListener field
     * uses.
     */
    public interface OnPreparedListener {
        void onPrepared(VideoSurface surface);
    }

}
