/*
 * Drives a native player, reached through the `player` handle, that plays a list of clips, and
 * records the rendered result to `outpath`. When the surface is first created, the recorder is
 * initialised. The encoder listener then starts playback from 0, the asynchronous decoder and the
 * audio pump. `getAscynBean` hands out compressed packets, and `display` receives decoded frames.
 * Those frames queue in `listData` until `setWaterBitmap` attaches a watermark and draws them
 * through the `CompleteVideoManager`, while a thread started by the constructor polls native
 * messages for transitions and end of play. Stopping goes through `stopRecording`, and the release
 * callback tears everything down with `stopPlayer` and reports `onStop` or `onComplete`.
 */
package com.cydarex.qkrecorduploadsdk.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioFormat;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.SurfaceHolder;

import com.cgfay.cainfilter.camerarender.CaptureFrameCallback;
import com.cgfay.cainfilter.camerarender.ParamsManager;
import com.cgfay.cainfilter.camerarender.RenderStateChangedListener;
import com.cgfay.cainfilter.multimedia.MediaEncoder;
import com.cgfay.cainfilter.cydarex.AudioData;
import com.cgfay.cainfilter.cydarex.GroupFilters;
import com.cgfay.cainfilter.cydarex.VideoSurface;
import com.cgfay.cainfilter.cydarex.YuvData;
import com.cgfay.cainfilter.cydarex.record.CompleteVideoManager;
import com.cgfay.cainfilter.cydarex.record.QKRecordManager;
import com.cgfay.cainfilter.type.GalleryType;
import com.cydarex.qkrecorduploadsdk.RecordSdk;
import com.cydarex.qkrecorduploadsdk.bean.PlayInfo;
import com.cydarex.qkrecorduploadsdk.jni.CydarexLiveJni;
import com.cydarex.qkrecorduploadsdk.utils.QLog;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 混剪
 */
public class VideoComplete extends VideoBase implements SurfaceHolder.Callback, CaptureFrameCallback, RenderStateChangedListener,CompleteInterface {

    private boolean mCameraEnable = true;//相机开启
    /**
     * When false, the encoder listener acts on the first prepared, started or released callback
     * instead of waiting for the second.
     */
    boolean mRecordSoundEnable = true;//录音
    //编码器准备、开启、释放的计数
    int mPreparedCount = 0, mStartedCount = 0, mReleaseCount = 0;
    private static final String TAG = "VideoComplete";
    public VideoPlayer.OnPlaying onPlaying;
    private Thread decoderThread = null;
    /**
     * Handle for every CydarexLiveJni call; -1 means none, and stopPlayer sets it back to -1 before
     * deleting the native player.
     */
    long player = -1;
    private VideoDecoder decoder = new VideoDecoder();
    /**
     * Clips last passed to setLocalFiles. The message thread indexes it by clip position for the
     * transition type, display matches frame times against its ranges for the filter, and the
     * change methods edit only its first entry.
     */
    ArrayList<PlayInfo> list = new ArrayList<PlayInfo>();
    /**
     * Held by getAscynBean, by setYuvData, and by stopPlayer while it deletes the native player,
     * so the handle is not freed in the middle of a call. stopRecording takes and releases it only
     * to wait for a call in progress.
     */
    private Lock stopLock = new ReentrantLock();
    /**
     * Held for each round of the audio loop. stopRecording and stopPlayer take and release it to
     * wait until the current round ends.
     */
    Lock audioLock = new ReentrantLock();
    /**
     * Set once by stopPlayer. It ends the message thread and the audio loop and makes every entry
     * point drop its work.
     */
    Boolean isStop = false;
    /**
     * Set by stopEncodeFile. getAscynBean then reports play end and frames are dropped, and the
     * release callback reports onStop and deletes the output file instead of completing.
     */
    public boolean stopEncode = false;
    /**
     * Run flag of the current audio loop. startAudio swaps in a fresh instance, so pauseAudio
     * clearing it stops only the loop that captured it.
     */
    volatile AtomicBoolean audioFlag = new AtomicBoolean(false);

    /**
     * Last frame queued by display. The message thread copies it into transFer on getImage, and
     * changeFilter and the adjustment methods redraw it while paused.
     */
    YuvData disPlayData = null;
    /**
     * Frozen picture overlaid on the frames of a transition; dropped more than 1 s after the
     * transition time.
     */
    YuvData transFer = null;
    /**
     * Start of the armed transition in seconds, compared against frame time in display.
     */
    double transTime = 0;
    /**
     * Transition state: -1 idle, 0 armed, then 1 to 9 as display tags successive frames.
     */
    int transCount = -1;

    /**
     * Single adjustment set attached to every frame by display, so a change made by the change
     * methods affects all later frames.
     */
    private GroupFilters groupFilters = new GroupFilters();

    int mFrequency = 44100;
    int mChannel = 4;
    int mSampBit = AudioFormat.ENCODING_PCM_16BIT;
    /**
     * The audio loop reads fixed 1024-byte chunks, and only a completely filled chunk is sent to
     * the recorder.
     */
    int minBufSize;

    byte[] audioBuffer;
    boolean audioIsFinished = false;
    boolean videoIsFinished = false;
    /**
     * Set by stopRecording and cleared when the encoders are prepared. While set, no packets are
     * handed out, the audio loop reads nothing and setWaterBitmap draws nothing.
     */
    boolean recordStoped= false;//是否停止录制
    //编码器是否已准备好
    boolean onPrepare = false;

    private Handler mMainHandler;
    /**
     * End time in seconds of the last clip passed to setLocalFiles; the denominator of the
     * progress fraction.
     */
    private double allTime = 0;
    /**
     * Frames waiting for their watermark, oldest first. getAscynBean stops handing out packets
     * while it holds 4 or more.
     */
    private ArrayList<YuvData> listData = new ArrayList<YuvData>();
    private VideoAscynDecoder ascynDecoder = new VideoAscynDecoder();

    /**
     * Frames drawn but not yet acknowledged by onPreviewing. display waits while more than 2 are
     * outstanding.
     */
    private int oldDisplayed = 0;
    int count = 0;
    Context context;
    private CompleteVideoManager drawerManager = new CompleteVideoManager();
    boolean surfeceCreated = false;
    private int width;
    private int height;
    boolean firstCreate = false;
    /**
     * Seconds of the last drawn frame. The audio loop does not read ahead of this by more than 0.3
     * s.
     */
    double videoTime = -1f;
    String outpath;

    public VideoComplete(Context context, int width, int height, String outpath) {
        this.context = context;
        this.videoSurface = new VideoSurface(context);
        videoSurface.getHolder().addCallback(this);
        this.width = width;
        this.height = height;
        this.outpath = outpath;
        getDrawerManager().createRenderThread(context);
        getDrawerManager().addRenderStateChangedListener(this);
        mMainHandler = new Handler(context.getMainLooper());
        // The native player gets the lower of the device SDK level and the app's target level,
        // e.g. device 30 with target 28 passes 28.
        int sdk = android.os.Build.VERSION.SDK_INT;
        int appsdk = context.getApplicationInfo().targetSdkVersion;
        if (sdk > appsdk) sdk = appsdk;
        player = CydarexLiveJni.initPlayer(this, sdk);

        minBufSize = 1024;
        audioBuffer = new byte[minBufSize];

        // Polls native messages until isStop is set. Each message is comma separated with the
        // command first, and unknown or incomplete commands are skipped without logging.
        new Thread(new Runnable() {
            public void run() {
                while (!isStop) {
                    String message = CydarexLiveJni.getPlayMsg(player);
                    String m = "";
                    String[] messages = message.split(",");
                    if (messages.length <= 0)
                        continue;
                    String method = messages[0];
                    // Takes a snapshot of the last queued frame as the picture for the next
                    // transition; skipped while no frame has been displayed yet.
                    if (method.equals("getImage")) {//获取overlay的图片
                        Log.d(TAG, "transFer = disPlayData:");
                        if (disPlayData != null) {
                            transFer = disPlayData;//overlay 的图片
                            m = "disPlayData != null";
                        } else
                            continue;
                    } else if (method.equals("startTransfer")) {//是否开始转场
                        // The message carries a clip index and a start time in seconds. Clip type
                        // 0 means no transition. Any other type arms transCount at that time and
                        // tags the frozen picture with the type. The state is armed even when no
                        // picture exists, but display only plays it once transFer is set.
                        int position = Integer.parseInt(messages[1]);
                        if (list != null && list.size() > position) {
                            int use = list.get(position).getType();
                            if (use == 0)
                                continue;
                            transCount = 0;
                            transTime = Double.parseDouble(messages[2]);
                            if (transFer == null)
                                continue;
                            transFer.setTransFerType(use);
                            m = "transTime:" + transTime;
                        } else
                            continue;
                    } else if (method.equals("playend")) {//是否停止录制
                        // End of play ends the recording, which in turn leads to the release
                        // callback.
                        stopRecording();
                        m = "playend";
                    } else
                        continue;

                    Log.d(TAG, m);

                }
            }
        }).start();
    }



    /**
     * byte转int
     *
     * @param bytes
     * @return
     */
    private int ByteArrayToInt(byte[] bytes) {
        // Reads 4 bytes big-endian, e.g. {0,0,1,2} gives 258. Any other length gives -1, which the
        // caller's negative-length check treats as the end of the scan.
        if (bytes.length != 4)
            return -1;
        int i0 = (bytes[0] & 0xFF) << 24;// &0xff将byte值无差异转成int,避免java自动类型提升后,会保留高位的符号位
        int i1 = (bytes[1] & 0xFF) << 16;
        int i2 = (bytes[2] & 0xFF) << 8;
        int i3 = (bytes[3] & 0xFF) << 0;
        return i0 | i1 | i2 | i3;
    }

    @Override
    public AscynBean getAscynBean() {
        // Returns one compressed packet or a bean carrying only signals. stopLock is held for the
        // whole fetch so stopPlayer cannot delete the native player mid-call, and every return
        // path unlocks it first.
        stopLock.lock();
        AscynBean ab = new AscynBean();
        // After any stop flag, the bean only reports play end, and the shared synthetic pts
        // counter restarts at 0.
        if (isStop || stopEncode|| recordStoped) {
            ab.setPlayEnd(true);
            stopLock.unlock();
            frame = 0;
            return ab;
        }
        // Back-pressure: with 4 or more frames still waiting for a watermark, an empty bean is
        // returned and nothing is fetched from the native player.
        if (listData.size() >= 4) {
            stopLock.unlock();
            return ab;
        }
        boolean isEnd = CydarexLiveJni.getPlayerEnd(player);
        VideoPacket vp = CydarexLiveJni.getNowPacketFile(player);
        ab.setPlayEnd(isEnd);

        // Packets without a pts get the next value of the shared counter, so they still carry
        // increasing times.
        if (vp.getPlayerpts() < 0)
            vp.setPlayerpts(++frame);
        // An empty packet still returns the play-end state so the caller can tell a finished
        // stream from a pause.
        if (vp.size == 0) {
            stopLock.unlock();
            return ab;
        }
        byte[] date = vp.getData();
        // 把每个NAL的4字节长度前缀替换成起始码 00 00 00 01
        int limit = Math.min(date.length, vp.getSize());
        // Example: size 20 holding two 6-byte NALs gets start codes at 0 and 10, and the scan
        // stops because 20 exceeds limit - 4. Each prefix is overwritten before its length is
        // checked, so a bad length still gets a start code and ends the scan.
        for (int i = 0; i >= 0 && i <= limit - 4; ) {
            byte[] buf = { date[i], date[i + 1], date[i + 2], date[i + 3] };
            int length = ByteArrayToInt(buf);
            date[i] = (byte) 0x00;
            date[i + 1] = (byte) 0x00;
            date[i + 2] = (byte) 0x00;
            date[i + 3] = (byte) 0x01;
            if (length < 0 || length > limit - i - 4)
                break;
            i += length + 4;
        }
        ab.setMediaType(vp.getMediaType());
        // Key frames get the parameter sets of the selected clip prepended so the decoder can
        // start, or restart, on them.
        if (vp.getKeyFrame() == 1) {
            byte[] spspps = CydarexLiveJni.getSPSAndPPS(player, vp.getSelectIndex());
            byte[] bytes = new byte[spspps.length + vp.getData().length];
            System.arraycopy(spspps, 0, bytes, 0, spspps.length);
            System.arraycopy(vp.getData(), 0, bytes, spspps.length, vp.getSize());
            ab.setBytes(bytes);
            ab.setWidth(vp.getWidth());
            ab.setHeight(vp.getHeight());
            ab.setSize(bytes.length);
        } else {
            ab.setBytes(date);
            ab.setWidth(vp.getWidth());
            ab.setHeight(vp.getHeight());
            ab.setSize(vp.getSize());
        }
        ab.setOrientation(vp.getOrientation());
        ab.setSeekType(vp.getSeekType());
        ab.setTime(vp.getPlayerpts());
        ab.setIgnore(vp.getIngore());
        ab.setResetMediaCode(false);
        stopLock.unlock();

        return ab;
    }

    /**
     * 缓存转换后的数据
     *
     * @param data
     */
    private void addData(YuvData data) {
        synchronized (listData) {
            listData.add(data);
        }
    }

    /**
     * Removes the head frame; only called by setWaterBitmap after getData returned a frame.
     */
    private void deleteData() {
        synchronized (listData) {
            listData.remove(0);
        }
    }

    private YuvData getData() {
        synchronized (listData) {
            if (listData.size() > 0)
                return listData.get(0);
            else
                return null;
        }
    }

    private void removeAll() {
        synchronized (listData) {
            listData.clear();
        }
    }

    /**
     * Synthetic pts counter shared by every instance. getAscynBean resets it to 0 when it reports
     * a stop.
     */
    static long frame = 0;

    @Override
    public void display(byte[] yuvBuf, String message) {
        // The message carries 8 fields: width, height, decode width, decode height, buffer size,
        // time in ms, orientation and colour format. Any other count drops the frame.
        if (message == null)
            return;
        String[] messages = message.split(",");
        if (messages.length != 8)
            return;
        int width = Integer.valueOf(messages[0]);
        int heith = Integer.valueOf(messages[1]);
        int decoderwidth = Integer.valueOf(messages[2]);
        int decoderheith = Integer.valueOf(messages[3]);
        long bufsize = Long.valueOf(messages[4]);
        long time = Long.valueOf(messages[5]);
        int orientation = Integer.valueOf(messages[6]);
        int yuvFormat = Integer.valueOf(messages[7]);
        int sleep = 0;
        // Throttles while more than 2 drawn frames are unacknowledged, polling every 30 ms. It
        // logs from the 11th poll and gives up after 400 polls, about 12 s.
        while (oldDisplayed > 2 && !isStop) {
            sleep++;
            try {
                if (sleep > 10 && sleep <= 400) {
                    Log.d(TAG, "oldDisplayed > 2" + "&&!isStop");
                    Thread.sleep(30);
                } else if (sleep > 400) {
                    break;
                } else
                    Thread.sleep(30);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        if (yuvFormat <= 0 || yuvFormat == 25)
            yuvFormat = 21;

        // Frames arriving while backgrounded, without a surface, or after a stop are dropped
        // rather than queued.
        if (isHomeKey() || !surfeceCreated || isStop || stopEncode)
            return;
        long t1 = System.currentTimeMillis();
        YuvData data = new YuvData();

        data.setWidth(width);
        data.setHeight(heith);
        data.setDecodeWidth(decoderwidth);
        data.setDecodeHeight(decoderheith);
        data.setColorFormat(yuvFormat);
        data.setOrientation(orientation);
        data.setSize(bufsize);
        data.setTime(time);
        data.setPlayerpts(time);
        data.setPts(time);
        data.setYuvBuf(yuvBuf);

        // Converts the frame time to seconds and takes the filter of the first clip whose range
        // contains it. The 1 ms slack lets a boundary frame that falls just under a clip start
        // still match that clip.
        double nowT = time / 1000.0;
        for (PlayInfo pi : list) {
            if (nowT >= pi.getStartTime() - 0.001 && nowT <= pi.getEndTime()) {
                data.setFilterType(pi.getFilterType());
                break;
            }
        }
        // Example: armed at 3.0 s, the first nine frames at or after 3.0 s each carry a copy of
        // the frozen picture with counts 1 to 9. The tenth frame finds transCount 9 and falls to
        // the else branch, which disarms.
        if (transCount >= 0 && transCount < 9 && transTime <= nowT && transFer != null) {
            transCount++;
            YuvData transfer = new YuvData();
            transfer.setWidth(transFer.getWidth());
            transfer.setHeight(transFer.getHeight());
            transfer.setDecodeWidth(transFer.getDecodeWidth());
            transfer.setDecodeHeight(transFer.getDecodeHeight());
            transfer.setColorFormat(transFer.getColorFormat());
            transfer.setOrientation(transFer.getOrientation());
            transfer.setSize(transFer.getSize());
            transfer.setTime(transFer.getTime());
            transfer.setPlayerpts(transFer.getPlayerpts());
            transfer.setPts(transFer.getPts());
            transfer.setYuvBuf(transFer.getYuvBuf());
            transfer.setGroupFilters(groupFilters);
            transfer.setTransFerCount(transCount);
            transfer.setTransFerType(transFer.getTransFerType());
            data.setTransfer(transfer);
        } else if (transCount != 0 || transTime <= nowT) {
            // Outside a transition, unless one is armed for a later time, it is disarmed; the
            // frozen picture is dropped once nowT is more
            // than 1 s past transTime.
            transCount = -1;
            if (nowT > transTime + 1) {
                transFer = null;
            }
            transTime = 0;
        }
        data.setGroupFilters(groupFilters);
        addData(data);
        // Without a completeControl, setWaterBitmap runs at once with no bitmap so the frame is
        // drawn immediately. Otherwise the frame stays queued until setWaterBitmap is called with
        // its time.
        disPlayData = data;
        if (completeControl != null) {
            completeControl.getBitmap(time);

        } else {
            setWaterBitmap(null, time);
        }
    }

    public void draw(YuvData data) {
        if (isHomeKey() || !surfeceCreated || isStop || stopEncode) {
            return;
        }
        // Records the drawn time for the audio loop's pacing before handing the frame to the
        // renderer.
        videoTime = data.getPlayerpts() / 1000.0;
        drawerManager.drawYUVData(data);
    }

    /**
     * 设置本地文件
     *
     * @param list
     */
    @Override
    public void setLocalFiles(ArrayList<PlayInfo> list) {
        // Nothing is registered until the SDK has been initialised. Clips go to the native player
        // in list order, and allTime becomes the end time of the last one, not the largest.
        if (!RecordSdk.getIsInit()) {
            QLog.e("not setAppKey!!!");
            return;
        }
        allTime = 0;
        for (PlayInfo pi : list) {
            byte[] path = pi.getPath().getBytes();
            CydarexLiveJni.setDecoderSoft(player, path, (float) pi.getStartTime(), (float) pi.getEndTime(), (float) pi.getSoftStartTime(), (float) pi.getSoftEndTime(), (float) pi.getSpeed(),
                    pi.getFilterType(), path.length, pi.getUseOrientation(), pi.getImage(), (float) pi.getWidth(),
                    (float) pi.getHeight(), pi.getTitle());
            allTime = pi.getEndTime();
        }
        this.list = list;
    }


    public void startPlayerWithTime(double time) {
        if (!RecordSdk.getIsInit()) {
            QLog.e("not setAppKey!!!");
            return;
        }
        // Marks the next frame for immediate display before starting playback at the given time.
        CydarexLiveJni.setSoonDisplay(player, true);
        CydarexLiveJni.startPlay(player, time);
    }

    /**
     * A missing path returns false, a file is deleted, and any other existing path such as a
     * directory is left in place and reported as true.
     */
    final boolean delete(String path) {
        File file = new File(path);
        if (!file.exists()) {
            Log.d(TAG, "删除文件失败:不存在！");
            return false;
        } else {
            if (file.isFile()) {
                return deleteSingleFile(path);
            }
        }
        return true;
    }

    private boolean deleteSingleFile(String path) {
        File file = new File(path);
        boolean tem;
        if (file.exists() && file.isFile()) {
            if (file.delete()) {
                Log.e("--Method--", "Copy_Delete.deleteSingleFile: 删除单个文件" + path + "成功！");
                tem = true;
            } else {
                tem = false;
                Log.d(TAG, "删除文件失败:失败！");
            }
        } else {
            tem = false;
            Log.d(TAG, "删除文件失败:不存在！");
        }
        return tem;
    }

    @Override
    public void setWaterBitmap(Bitmap images, long index) {
        // Matches the head of the queue against index. On equal times it attaches the bitmap,
        // dequeues, draws, counts the frame as outstanding and reports progress, e.g. 15000 ms
        // with allTime 60 gives 0.25. An older head is discarded undrawn, a newer head is kept,
        // and each call removes at most one frame.
        if (recordStoped) {
            Log.d(TAG, "recordStoped");
            return;
        }
        YuvData temp = getData();
        if (temp == null)
            return;
        if (temp.getTime() == index) {
            temp.setWaterBitmap(images);
            deleteData();
            draw(temp);
            oldDisplayed++;
            if (completeControl != null) {
                completeControl.progress(index / 1000.0 / allTime);
            }
        } else if (temp.getTime() < index) {
            deleteData();
        }
    }

    /**
     * Audio and native playback are started and paused together so the audio pump follows the
     * player state.
     */
    private void play() {
        startAudio();
        CydarexLiveJni.play(player);
    }


    private void pause() {
        pauseAudio();
        CydarexLiveJni.pause(player);
    }

    private void stopAudio() {
        pauseAudio();
    }


    final void startAudio() {
        // Returns at once if a loop is already running, so repeated calls never start two pumps.
        if (audioFlag.get()) return;
        final AtomicBoolean flag = new AtomicBoolean(true);
        audioFlag = flag;
        ThreadPool2.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                CydarexLiveJni.startGetAudioBuffer(player);
                int a = 0;
                int b = 0;
                // Each round, under audioLock, reads one chunk. If the audio clock is more than
                // 0.3 s ahead of videoTime it sleeps 40 ms instead. A full chunk is sent with its
                // pts in ms, clamped to 0. A short read counts a failure and sleeps 100 ms. The
                // loop ends on -1, on stop, or after 100 short reads in a row, about 10 s.
                while (flag.get() && !isStop && !stopEncode) {
                    audioLock.lock();
                    if (isStop || stopEncode || recordStoped) {
                        a = 0;
                    } else {
                        double t = CydarexLiveJni.getNowAudio(player);
                        if (t > videoTime + 0.3) {
                            SystemClock.sleep(40);
                            audioLock.unlock();
                            continue;
                        }
                        a = CydarexLiveJni.playerGetAudioBuffer(player, audioBuffer, minBufSize);
                        if (a == minBufSize) {
                            t = t < 0 ? 0 : t;
                            AudioData ad = new AudioData();
                            ad.setData(audioBuffer);
                            ad.setPts((long) (t * 1000));
                            getDrawerManager().drawAudioData(ad);
                            b = 0;
                        } else {
                            b++;
                            SystemClock.sleep(100);
                            Log.d(TAG, "audio error:" + a);
                        }
                    }
                    if (a == -1 || isStop || b >= 100) {
                        audioIsFinished = true;
                        flag.set(false);
                        audioLock.unlock();
                        break;
                    }
                    audioLock.unlock();
                }
                // If video has already finished, the ending audio thread stops the recording
                // itself.
                if (videoIsFinished) {
                    Log.d(TAG, "videoIsFinished");
                    stopRecording();
                }
            }
        });

    }

    private void pauseAudio() {
        // Stops the native audio supply and clears the current loop's flag, so the loop exits at
        // its next check.
        CydarexLiveJni.stopGetAudioBuffer(player);
        audioFlag.set(false);
    }

    public void seekToTime(double time) {
        // Playback is paused before the seek and is not resumed here.
        pause();
        CydarexLiveJni.seekToTime(player, time);
    }

    public void seekToTimeSync(double time) {
        pause();
        CydarexLiveJni.seekToTimeSync(player, time);
    }

    public Boolean isPlayerEnd() {
        return CydarexLiveJni.getPlayerEnd(player);
    }

    public double getCurrentTime() {
        return CydarexLiveJni.getCurrentTime(player);
    }


    public Boolean getPauseState() {
        return false;
    }

    public void changeSpeed(double speed) {
        // Only the first clip is changed, and the native call targets index 0. An unchanged speed
        // is a no-op.
        if (list.size() > 0) {
            PlayInfo pi = list.get(0);
            if (pi.getSpeed() == speed) return;
            pi.setSpeed(speed);
            CydarexLiveJni.changeSpeed(player, speed, 0);
        }
    }

    public void changeUseOrientation(int useOrientation) {
        // Reduced modulo 4, e.g. 5 becomes 1; a negative value keeps its sign under Java's
        // remainder.
        useOrientation = useOrientation % 4;
        if (list.size() > 0) {
            PlayInfo pi = list.get(0);
            if (pi.getUseOrientation() == useOrientation) return;
            pi.setUseOrientation(useOrientation);
            CydarexLiveJni.changeSoftUseOrientation(player, useOrientation, 0);
        }
    }

    public void changeFilter(int filterType) {
        // While paused, the last frame is redrawn at once with the new filter. The native call is
        // skipped only when the first clip already has this filter, and is made even when the list
        // is empty.
        if (disPlayData != null && !isStop && CydarexLiveJni.getPauseState(player)) {
            disPlayData.setFilterType(filterType);
            draw(disPlayData);
        }
        if (list.size() > 0) {
            PlayInfo pi = list.get(0);
            if (pi.getFilterType() == filterType) return;
            pi.setFilterType(filterType);
        }
        CydarexLiveJni.changeSoftFilterType(player, filterType, 0);
    }

    @Override
    public void changeBrightness(float brightness) {
        // Unchanged values do nothing. While paused, the last frame is redrawn with the new value,
        // and later frames get the same shared groupFilters object from display.
        if (groupFilters.getBrightness() != brightness) {
            groupFilters.setBrightness(brightness);
            if (disPlayData != null && !isStop && CydarexLiveJni.getPauseState(player)) {
                disPlayData.setGroupFilters(groupFilters);
                draw(disPlayData);
            }
        }
    }

    @Override
    public void changeContrast(float contrast) {
        if (groupFilters.getContrast() != contrast) {
            groupFilters.setContrast(contrast);
            if (disPlayData != null && !isStop && CydarexLiveJni.getPauseState(player)) {
                disPlayData.setGroupFilters(groupFilters);
                draw(disPlayData);
            }
        }
    }

    @Override
    public void changeHue(float hue) {
        if (groupFilters.getHue() != hue) {
            groupFilters.setHue(hue);
            if (disPlayData != null && !isStop && CydarexLiveJni.getPauseState(player)) {
                disPlayData.setGroupFilters(groupFilters);
                draw(disPlayData);
            }
        }
    }

    @Override
    public void changeSaturation(float saturation) {
        if (groupFilters.getSaturation() != saturation) {
            groupFilters.setSaturation(saturation);
            if (disPlayData != null && !isStop && CydarexLiveJni.getPauseState(player)) {
                disPlayData.setGroupFilters(groupFilters);
                draw(disPlayData);
            }
        }
    }

    @Override
    public void changeSharpness(float sharpness) {
        if (groupFilters.getSharpness() != sharpness) {
            groupFilters.setSharpness(sharpness);
            if (disPlayData != null && !isStop && CydarexLiveJni.getPauseState(player)) {
                disPlayData.setGroupFilters(groupFilters);
                draw(disPlayData);
            }
        }
    }


    public void stopRecording() {
        // Ignored until the encoders have been prepared. Setting recordStoped stops packet
        // delivery, audio reads and drawing; the lock pairs then wait out the current audio round
        // and packet fetch before the recorder is stopped.
        if (!onPrepare) {
            Log.e(TAG, "stopRecording !onPrepare");
            return;
        }
        Log.d(TAG, "stopRecording");
        recordStoped = true;
        // 等待音频和解码线程的当前一轮结束
        audioLock.lock();
        audioLock.unlock();
        stopLock.lock();
        stopLock.unlock();
        getDrawerManager().stopRecording();//停止录屏
    }


    public static interface OnCompleteListener {
        void onComplete(VideoSurface videoSurface);
    }

    public static interface OnOrientationChange {
        void onOrientationChange(VideoSurface videoSurface, String msg);
    }

    public static interface OnPlaying {
        void onPlaying(VideoSurface videoSurface);
    }



    public static interface OnPreparedListener {
        void onPrepared(VideoSurface videoSurface);
    }

    @Override
    public void setYuvData(YuvData data) {
        // isStop is checked again after taking the lock, because stopPlayer may have deleted the
        // native player while this call was waiting. The pts is converted from ms to seconds.
        if (isStop) return;
        stopLock.lock();

        if (!isStop && data != null) {
            CydarexLiveJni.setVideoData(player, data.getWidth(), data.getHeight(), data.getDecodeWidth(),
                    data.getDecodeHeight(), data.getSeekType(), data.getColorFormat(), data.getSize(),
                    0, (double) data.getPlayerpts() / 1000.0, data.getYuvBuf());
        }
        stopLock.unlock();
    }

    @Override
    public void setBackgroundAudio(String path) {
        // Passes the path as bytes in the platform default charset, together with the byte length
        // rather than the character count.
        byte[] bytes = path.getBytes();
        CydarexLiveJni.setBackgroundAudio(player, bytes, bytes.length);
    }

    @Override
    public void setBackSoundValue(float value) {
        CydarexLiveJni.setBackSoundValue(player, value);
    }

    @Override
    public void setRecordAudio(String path) {
        byte[] bytes = path.getBytes();
        CydarexLiveJni.setRecordAudio(player, bytes, bytes.length);
    }

    @Override
    public void setRecordValue(float value) {
        CydarexLiveJni.setRecordValue(player, value);
    }

    @Override
    public void closeRecordAudio() {
        CydarexLiveJni.closeRecordAudio(player);
    }

    public void closeBackgroundAudio() {
        CydarexLiveJni.closeBackgroundAudio(player);
    }

    @Override
    public void setOrgSoundValue(float value) {
        CydarexLiveJni.setOrgSoundValue(player, value);
    }

    final void startDecode() {
        // The decoder is given this instance before it starts so it can call back into it.
        ascynDecoder.setPlayer(this);
        ascynDecoder.startDecode();
    }

    /*
        停止播放
     */
    final void stopPlayer() {
        // Runs once. After isStop is set, it waits out the current audio round and stops the media
        // codec. It then takes stopLock so no packet fetch or native write is in progress, clears
        // the handle before deleting the native player, destroys the render thread and drops every
        // queued frame.
        if (!isStop) {
            isStop = true;
            audioLock.lock();
            audioLock.unlock();
            ascynDecoder.stopMediaCodec();
            stopLock.lock();
            stopAudio();
            long nowPlayer = player;
            if (nowPlayer != -1) {
                player = -1;
                CydarexLiveJni.playerDelete(nowPlayer);
            }
            player = -1;
            getDrawerManager().destoryTrhead();
            disPlayData = null;
            transFer = null;
            removeAll();
            stopLock.unlock();
        }
    }

    @Override
    public void setCompleteControl(CompleteControl control) {
        this.completeControl = control;
    }

    @Override
    public void stopEncodeFile() {
        // Ignored until the encoders have been prepared. Cancels rather than completes: the
        // release callback then reports onStop and deletes the output file.
        if (!onPrepare) {
            Log.e(TAG, "!stopEncodeFile !onPrepare");
            return;
        }
        stopEncode = true;
        stopRecording();
    }



    @Override
    public void onSurfaceChanged() {
    }

    public CompleteControl completeControl;

    final CompleteVideoManager getDrawerManager() {
        return drawerManager;
    }
    private boolean mOnPreviewing = false;
    boolean mOnRecording = false;
    /**
     * 播放surface
     */
    private VideoSurface videoSurface;

    public VideoSurface getVideoSurface() {
        return videoSurface;
    }

    public void setVideoSurface(VideoSurface videoSurface) {
        this.videoSurface = videoSurface;
    }


    /**
     * 设置home 键是否按下
     *
     * @param homeKey
     */
    public void setHomeKey(boolean homeKey) {
        // Going to the background pauses playback and clears the outstanding-frame count so
        // display does not keep waiting after resuming.
        this.homeKey = homeKey;
        String message;
        if (homeKey) {
            pause();
            oldDisplayed = 0;
            message = "pause";
        } else {
            play();
            message = "play";
        }

        Log.d(TAG, message);

    }

    public boolean isHomeKey() {
        return homeKey;
    }

    private boolean homeKey = false;

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        getDrawerManager().surfaceCreated(surfaceHolder);
        surfeceCreated = true;

        if (!firstCreate) {
            firstCreate = true;
            Log.d(TAG, "surfaceCreated");
            getDrawerManager().initRecord(width, height, outpath, mEncoderListener);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        // Passes the recording size given to the constructor, not the new surface size.
        getDrawerManager().surfacrChanged(this.width, this.height);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        surfeceCreated = false;
        getDrawerManager().surfaceDestroyed();
    }

    @Override
    public void onFrameCallback(ByteBuffer byteBuffer, int i, int i1) {

    }

    @Override
    public void onPreviewing(boolean b) {
        // Each call acknowledges one drawn frame for display's throttle, never going below 0.
        oldDisplayed--;
        if (oldDisplayed < 0)
            oldDisplayed = 0;
    }
    final void previewRecordVideo() {
        // When called from onReleased, mOnRecording has just been cleared, so the record manager's
        // thread is destroyed instead.
        if (mOnRecording) {
            stopRecording();
        } else {
            QKRecordManager.getInstance().destoryThread();
        }
    }
    /**
     * Each callback counts its calls and acts on the second when sound recording is possible. When
     * sound is disabled, audio recording is unavailable or the gallery type is GIF, it acts on the
     * first.
     */
    private MediaEncoder.MediaEncoderListener mEncoderListener = new MediaEncoder.MediaEncoderListener() {
        @Override
        public void onPrepared(MediaEncoder encoder) {
            mPreparedCount++;
            if (!mRecordSoundEnable
                    || !ParamsManager.canRecordingAudio || (ParamsManager.canRecordingAudio && mPreparedCount == 2)
                    || ParamsManager.mGalleryType == GalleryType.GIF) {
                // Starts the recorder first, then playback from 0, decoding and the audio pump.
                // onPrepare is set last, so stopRecording and stopEncodeFile are ignored until
                // everything has started.
                recordStoped = false;
                getDrawerManager().startRecording();

                mPreparedCount = 0;
                if (!recordStoped) {
                    startPlayerWithTime(0);
                    startDecode();
                    startAudio();
                }
                onPrepare = true;
            }
        }

        @Override
        public void onStarted(MediaEncoder encoder) {
            mStartedCount++;
            if (!mRecordSoundEnable
                    || !ParamsManager.canRecordingAudio || (ParamsManager.canRecordingAudio && mStartedCount == 2)
                    || ParamsManager.mGalleryType == GalleryType.GIF) {
                mOnRecording = true;
                mStartedCount = 0;
            }
        }

        @Override
        public void onStopped(MediaEncoder encoder) {
            Log.d(TAG, "onStopped");
        }

        @Override
        public void onReleased(MediaEncoder encoder) {
            Log.d(TAG, "onReleased");
            mReleaseCount++;
            if (!mRecordSoundEnable
                    || !ParamsManager.canRecordingAudio || (ParamsManager.canRecordingAudio && mReleaseCount == 2)
                    || ParamsManager.mGalleryType == GalleryType.GIF) {
                // Tears down the player before reporting. When stopEncode was set it reports
                // onStop and deletes the partial output; otherwise it reports onComplete.
                mOnRecording = false;
                mReleaseCount = 0;
                stopPlayer();
                previewRecordVideo();

                if (completeControl != null) {
                    if (stopEncode) {
                        completeControl.onStop();
                        delete(outpath);
                    } else
                        completeControl.onComplete();
                }
            }
        }
    };
}
