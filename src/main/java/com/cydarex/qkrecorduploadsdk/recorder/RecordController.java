/*
 * Process-wide controller for camera recording that owns the current CameraEncoder. It writes the
 * stream into consecutive MP4 segments, each an Mp4Recorder thread writing prefix_index.mp4 under
 * saveDir/subDir. A one-shot Timer ends each segment after maxSegmentSeconds and starts the next.
 * pauseRecord ends the segment but keeps the prefix and index, while stopRecord also clears the
 * prefix, so the next startRecord begins a new series at index 0. initCamera stores its arguments
 * so switchCamera can rebuild the encoder with them.
 */
package com.cydarex.qkrecorduploadsdk.recorder;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.cydarex.qkrecorduploadsdk.message.FileResultNotifier;
import com.cydarex.qkrecorduploadsdk.camera.CameraEncoder;
import com.cydarex.qkrecorduploadsdk.camera.CameraUtils;
import com.cydarex.qkrecorduploadsdk.encoder.AudioFrameQueue;
import com.cydarex.qkrecorduploadsdk.encoder.VideoFrameQueue;
import com.cydarex.qkrecorduploadsdk.recorder2.AudioFramePool;
import com.cydarex.qkrecorduploadsdk.recorder2.Mp4Recorder;
import com.cydarex.qkrecorduploadsdk.recorder2.VideoFramePool;
import com.cydarex.qkrecorduploadsdk.utils.QLog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import java.util.Timer;

public class RecordController {
    private static RecordController instance = new RecordController();

    public static RecordController getInstance() {
        return instance;
    }

    /**
     * Clears the shared frame pools and queues so nothing left from the released encoder carries
     * into the next camera session.
     */
    private static void stopWorkers() {
        VideoFramePool.getInstance().clear();
        AudioFramePool.getInstance().clear();
        VideoFrameQueue.getInstance().clear();
        AudioFrameQueue.getInstance().clear();
    }

    public volatile CameraEncoder encoder = null;
    /**
     * 900 seconds, i.e. 15 minutes. Being public and static, a change applies to segments started
     * afterwards.
     */
    public static int maxSegmentSeconds = 15 * 60;

    private volatile Timer segmentTimer = null;
    private volatile Mp4Recorder recordThread = null;
    private volatile String saveDir;
    private volatile String subDir = null;
    private String fileNamePrefix = "";
    private int segmentIndex;
    private String currentFilePath;

    private SurfaceHolder surfaceHolder;
    private int cameraId;
    private int previewWidth;
    private int previewHeight;
    private int screenRotation;
    private boolean videoStabilization;
    private volatile long baseTimestamp = 0;
    private boolean audioEnabled;

    /**
     * Closes any running segment before opening a new one, and relies on startRecord having set
     * saveDir, subDir and the prefix. For example, prefix P at index 2 writes
     * saveDir/subDir/P_2.mp4 and leaves index 3 for the next segment.
     */
    final void startSegment() {
        stopSegment();

        if (null == encoder) {
            QLog.w("liveEncoder is NULL");
            return;
        }

        currentFilePath = saveDir + File.separator + subDir + "/" + fileNamePrefix + "_" + String.valueOf(segmentIndex) + ".mp4";
        ++segmentIndex;

        recordThread = new Mp4Recorder(encoder.getMediaInfo(), saveDir, currentFilePath);
        recordThread.start();

        startSegmentTimer();

        QLog.i("startRecord succ");
    }

    /**
     * Waits for the recorder thread to finish, then cancels the timer and reports the finished
     * path with code "0". Returns without reporting anything if no segment is running.
     */
    final synchronized void stopSegment() {
        if (null == recordThread) {
            QLog.w("recordThread is NULL");
            return;
        }

        recordThread.setRunning(false);
        try {
            recordThread.join();
        } catch (InterruptedException ex) {
        } finally {
            recordThread = null;
        }

        cancelSegmentTimer();

        FileResultNotifier.sendFileResult("0", currentFilePath);
    }

    private void startSegmentTimer() {
        cancelSegmentTimer();
        segmentTimer = new Timer();
        // Fires once: with the default 900 seconds the task runs after 900000 ms, and the
        // startSegment it calls schedules the next timer.
        segmentTimer.schedule(new SegmentTimerTask(this), maxSegmentSeconds * 1000);
    }

    private void cancelSegmentTimer() {
        if (null != segmentTimer) {
            segmentTimer.cancel();
            segmentTimer = null;
        }
    }

    /**
     * Five random decimal digits, appended to the timestamp prefix.
     */
    private String generateRandomSuffix() {
        Random random = new Random();
        char suffix[] = new char[5];

        for (int i = 4; i >= 0; --i) {
            suffix[i] = (char) ('0' + random.nextInt(10));
        }
        return new String(suffix);
    }

    public void manualFocus(float x, float y, int screenWidth, int screenHeight, Camera.AutoFocusCallback callback) {
        if (null == encoder) {
            QLog.w("liveEncoder == null");
            return;
        }

        CameraUtils.setFocusArea(encoder.getCamera(), x, y, screenWidth, screenHeight, callback);
    }

    /**
     * Remembers whether a segment was running and closes it through pauseRecord, so the prefix and
     * index survive. It then replaces the encoder with one started from the stored settings.
     * Recording resumes into the next numbered file only if a segment was running before. If the
     * new camera fails, encoder stays null and the resumed startRecord returns at once.
     */
    public void switchCamera(int newCameraId) {
        boolean recording = (null != recordThread);
        pauseRecord();

        if (null != encoder) {
            QLog.i("switchCamera newCameraId : %d", newCameraId);

            encoder.release();
            encoder = null;
        }

        stopWorkers();

        encoder = new CameraEncoder();
        cameraId = newCameraId;
        // previewWidth and previewHeight reach startCamera as its quality level and bitrate, with
        // the frame rate fixed at 20.
        if (!encoder.startCamera(surfaceHolder, previewWidth, previewHeight, 20, cameraId, screenRotation, baseTimestamp, videoStabilization)) {
            encoder = null;
        }

        if (recording) {
            startRecord(audioEnabled, saveDir, subDir);
        }
    }

    /**
     * In manual mode the caller's callback goes to autoFocus; otherwise autofocus runs with no
     * callback.
     */
    public void autoFocus(boolean manual, Camera.AutoFocusCallback callback) {
        if (null == encoder) {
            QLog.w("liveEncoder == null");
            return;
        }

        if (manual) {
            encoder.getCamera().autoFocus(callback);
        } else {
            encoder.getCamera().autoFocus(null);
        }
    }

    /**
     * Creates saveDir/subDir if it is missing. The prefix and index are reset only after
     * stopRecord has cleared the prefix, so restarting after a pause or a camera switch continues
     * the same numbering.
     */
    public void startRecord(boolean audioEnable, String saveDir, String subDir) {
        if (null == encoder) {
            QLog.w("liveEncoder is NULL");
            return;
        }

        VideoFramePool.getInstance().clear();
        AudioFramePool.getInstance().clear();

        String fullDir = saveDir + File.separator + subDir;

        File directory = new File(fullDir);
        if (!directory.exists()) {
            directory.mkdirs();
        }

        audioEnabled = audioEnable;

        this.saveDir = saveDir;
        this.subDir = subDir;
        if (fileNamePrefix.isEmpty()) {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS");
            String dateString = format.format(new Date());
            fileNamePrefix = dateString + generateRandomSuffix();
            segmentIndex = 0;
        }

        // The output flags go on before the first segment starts. Capture is resumed next, and
        // then the audio upload flag is set from audioEnable.
        encoder.startRecording();
        startSegment();
        encoder.resumeCapture();
        setAudioEnabled(audioEnabled);
    }

    /**
     * Returns false and leaves encoder null if the camera cannot start. The stored values are
     * reused by switchCamera.
     */
    public boolean initCamera(SurfaceHolder surfaceHolder, int width, int height, int cameraId, int screenRotation, boolean videoStabilization) {

        this.surfaceHolder = surfaceHolder;
        this.previewWidth = width;
        this.previewHeight = height;
        this.cameraId = cameraId;
        this.screenRotation = screenRotation;
        this.videoStabilization = videoStabilization;

        encoder = new CameraEncoder();
        boolean ret = encoder.startCamera(surfaceHolder, width, height, 20, cameraId,
                screenRotation, baseTimestamp, videoStabilization);
        if (!ret) {
            encoder = null;
        }
        return ret;
    }

    public boolean takePicture(final String path) {
        if (null == encoder) {
            QLog.w("liveEncoder == null");
            return false;
        }

        // Accepts only paths containing ".jpg", and creates the parent directory before handing
        // the request on.
        if (path.indexOf(".jpg") != -1) {
            {
                File logFile = new File(path);
                String logPath = logFile.getParent();
                File logDir = new File(logPath);
                if (!logDir.exists()) {
                    logDir.mkdirs();
                }
            }

            return encoder.takePicture(path);
        } else {
            QLog.w("takePicture camera has no camera");
        }
        return false;
    }

    public boolean setTorch(boolean teach) {
        if (null == encoder) {
            QLog.w("liveEncoder == null");
            return false;
        }
        if (teach)
            encoder.enableTorch();
        else
            encoder.disableTorch();

        return true;
    }

    /**
     * Stops recording first, so the last segment is closed and reported before the camera is
     * released.
     */
    public void stopCamera() {
        stopRecord();

        if (null != encoder) {
            QLog.i("stopCamera");

            encoder.release();
            encoder = null;
        }

        stopWorkers();
    }

    public boolean setAudioEnabled(boolean enabled) {
        if (null == encoder) {
            QLog.w("liveEncoder == null");
            return false;
        }

        if (enabled) {
            encoder.resumeAudio();
        } else {
            encoder.pauseAudio();
        }

        return true;
    }

    /**
     * Ends the segment and turns off the outputs, but keeps capture running and the file prefix,
     * so the next startRecord continues the numbering.
     */
    public void pauseRecord() {
        stopSegment();
        if (null == encoder) {
            QLog.w("liveEncoder is NULL");
            return;
        }
        encoder.stopRecording();
    }

    /**
     * Unlike pauseRecord, it also pauses capture and clears the prefix, so the next startRecord
     * starts a new series at index 0.
     */
    public void stopRecord() {
        stopSegment();
        if (null == encoder) {
            QLog.w("liveEncoder is NULL");
            return;
        }
        encoder.pauseCapture();
        encoder.stopRecording();
        fileNamePrefix = "";
    }

    public Camera getCamera() {
        if (null == encoder) {
            QLog.w("liveEncoder == null");
            return null;
        }
        return encoder.getCamera();
    }
}
