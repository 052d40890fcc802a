/*
 * Static API for camera, recording and file work. Most methods first check RecordSdk.getIsInit and
 * return false, -1, null or nothing when it is unset. Camera and recording calls go to the
 * RecordController singleton, and watermark calls go to CydarexLiveJni. File helpers run ffmpeg
 * commands natively: cancat clears a temp directory and starts TsConcatTask on a new thread,
 * mergeVideo starts FfmpegCutTask, and mp4ToTs and tsListToMp4 build copy-mode conversion
 * commands. writeTxtToFile appends "file <path>" lines in the form ffmpeg's concat list reads.
 */
package com.cydarex.qkrecorduploadsdk;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.cydarex.qkrecorduploadsdk.bean.MediaInfo;
import com.cydarex.qkrecorduploadsdk.recorder.RecordController;
import com.cydarex.qkrecorduploadsdk.jni.CydarexLiveJni;
import com.cydarex.qkrecorduploadsdk.utils.QLog;

import java.io.File;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * record api to out
 */
public class RecordContext {
    /**
     * Logo codes: three sizes for each of four corners, numbered 0 to 11.
     */
    public final static int LEFT_LOGO_SMALL = 0;
    public final static int LEFT_LOGO_MIDDLE = 1;
    public final static int LEFT_LOGO_LARGE = 2;
    public final static int RIGHT_LOGO_SMALL = 3;
    public final static int RIGHT_LOGO_MIDDLE = 4;
    public final static int RIGHT_LOGO_LARGE = 5;
    public final static int LEFT_BOTTOM_LOGO_SMALL = 6;
    public final static int LEFT_BOTTOM_LOGO_MIDDLE = 7;
    public final static int LEFT_BOTTOM_LOGO_LARGE = 8;
    public final static int RIGHT_BOTTOM_LOGO_SMALL = 9;
    public final static int RIGHT_BOTTOM_LOGO_MIDDLE = 10;
    public final static int RIGHT_BOTTOM_LOGO_LARGE = 11;

    private static final String TAG = "RecordContext";
    public static final int SCREEN_PORTRAIT = 1;
    public static final int SCREEN_LANDSCAPE = 0;
    /**
     * Preview size codes start at 1, so 0 is none of them.
     */
    public static final int CAMERA_SIZE_320x240 = 1;
    public static final int CAMERA_SIZE_640x480 = 2;
    public static final int CAMERA_SIZE_320x180 = 3;
    public static final int CAMERA_SIZE_512x288 = 4;
    public static final int CAMERA_SIZE_640x360 = 5;
    public static final int CAMERA_SIZE_768x432 = 6;
    public static final int CAMERA_SIZE_1024x576 = 7;
    public static final int CAMERA_SIZE_1280x720 = 8;
    public static final int CAMERA_SIZE_1920x1080 = 9;

    public static final int MSG_FILERECORD_END = 500;
    public static final int MSG_SDCARD_STATUS_ERROR = 9999002;
    public static final int MSG_INIT_CAMERA_FAILED = 9999001;

    /**
     * Atomic, so the gain can be set and read from different threads without locking; starts at 0.
     */
    private static AtomicInteger audioGainControl = new AtomicInteger(0);
    /**
     * start camera
     *
     * @param videoView video preview surface
     * @param cameraId  camera id
     * @param degrees   the orientation of the video preview
     * @param isHorizontal  Whether to output horizontal video
     *
     */
    public static boolean startCamera(SurfaceHolder videoView, int cameraId, int degrees, int videoSize, int beautyControl, boolean isHorizontal) {
        if (!RecordSdk.getIsInit()){
            QLog.e("not setAppKey!!!");
            return false;
        }
        try {
            // Passes a fixed 200 and false to initCamera; for horizontal output the rotation is
            // forced to 0 and degrees is not used. Any exception is logged and turns into false.
            return RecordController.getInstance().initCamera(videoView, videoSize, 200, cameraId, isHorizontal ? 0 : degrees, false);
        } catch (Exception ex) {
            QLog.w(ex);
        }

        return false;
    }

    /**
     * stopCamera
     */
    public static void stopCamera() {
        RecordController.getInstance().stopCamera();
    }

    /**
     * switchFlash
     *
     * @param isOpenFlash
     *
     * @return
     */
    public static boolean switchFlash(boolean isOpenFlash) {
        if (!RecordSdk.getIsInit()){
            QLog.e("not setAppKey!!!");
            return false;
        }
        return RecordController.getInstance().setTorch(isOpenFlash);
    }

    /**
     * switchCamera
     */
    public static void switchCamera(int cameraId) {
        if (!RecordSdk.getIsInit()){
            QLog.e("not setAppKey!!!");
            return;
        }
        RecordController.getInstance().switchCamera(cameraId);
    }

    /**
     * setAutoFocus
     */
    public static void setAutoFocus(boolean isAutoFocus, Camera.AutoFocusCallback ac) {
        if (!RecordSdk.getIsInit()){
            QLog.e("not setAppKey!!!");
            return;
        }
        RecordController.getInstance().autoFocus(isAutoFocus, ac);
    }

    /**
     * manual Focus Camera
     */
    public static void manulFocus(float x, float y, int width, int height, Camera.AutoFocusCallback ac) {
        if (!RecordSdk.getIsInit()){
            QLog.e("not setAppKey!!!");
            return;
        }
        RecordController.getInstance().manualFocus(x, y, width, height, ac);
    }

    /**
     * switchAudio
     */
    public static boolean switchAudio(boolean isOpen) {
        if (!RecordSdk.getIsInit()){
            QLog.e("not setAppKey!!!");
            return false;
        }
        return RecordController.getInstance().setAudioEnabled(isOpen);
    }

    /**
     * set video watermark info from YUV420 data
     */
    public static int setYuv420LogoInfo(int logo_width, int logo_height, int screen_orientation, byte[] logo_data, int logo_pos, int logo_type) {
        if (!RecordSdk.getIsInit()){
            QLog.e("not setAppKey!!!");
            return -1;
        }
        return CydarexLiveJni.setYuv420LogoInfo(logo_width, logo_height, screen_orientation, logo_data, logo_pos,
                logo_type);
    }

    /**
     * set video watermark info
     */
    public static int setLogoInfo(int logo_width, int logo_height, int screen_orientation, byte[] logo_data, int logo_pos,
                                  int logo_type) {

        if (!RecordSdk.getIsInit()){
            QLog.e("not setAppKey!!!");
            return -1;
        }
        return CydarexLiveJni.setLogoInfo(logo_width, logo_height, screen_orientation, logo_data, logo_pos, logo_type);
    }


    /**
     * takeMoviePicture While recording,Capture the current image，
     */
    public static boolean takePicture(String tailorFilePath) {
        if (!RecordSdk.getIsInit()){
            QLog.e("not setAppKey!!!");
            return false;
        }
        return RecordController.getInstance().takePicture(tailorFilePath);
    }

    /**
     * startRecord without duration record
     */
    public static boolean startRecord(boolean enableHighDefinition, String savePath, String fileName) {
        // Has no isInit check, only the OssRes check; it returns false until RecordSdkInfo holds
        // an OssRes.
        if(RecordSdkInfo.instance().getOssRes()==null){
            return false;
        }
        RecordController.getInstance().startRecord( true, savePath,fileName);
        return true;
    }

    /**
     * startRecord
     *
     * @param enableHighDefinition whether to record in high definition
     * @param savePath final file path,
     * @param fileName final file name,
     * @param maxRecordDurationTime  video duration, ignored when smaller than 600
     * @return
     */
    public static boolean startRecord (boolean enableHighDefinition, String savePath, String fileName, int maxRecordDurationTime){
        if (!RecordSdk.getIsInit()) {
            QLog.e("not setAppKey!!!");
            return false;
        }
        if (RecordSdkInfo.instance().getOssRes() == null) {
            return false;
        }
        // maxSegmentSeconds is static, so a value of 600 or more stays for later recordings; a
        // smaller one, such as 300, only logs and keeps the earlier value.
        if (maxRecordDurationTime >= 600) {
            RecordController.maxSegmentSeconds = maxRecordDurationTime;
        } else {
            QLog.w("recordDurationTime is smaller than 600");
        }
        RecordController.getInstance().startRecord(true, savePath, fileName);
        return true;
    }
    /**
     * stopRecord
     */
    public static void stopRecord() {
        if (!RecordSdk.getIsInit()){
            QLog.e("not setAppKey!!!");
            return;
        }
        RecordController.getInstance().stopRecord();
    }

    /**
     * pauseRecord,
     */
    public static void pauseRecord() {
        if (!RecordSdk.getIsInit()){
            QLog.e("not setAppKey!!!");
            return;
        }
        RecordController.getInstance().pauseRecord();
    }

    /**
     * cancat mp4 file
     */
    public static void cancat (List < String > inputFiles, String finalFilePath, String tempFileDir){
        if (!RecordSdk.getIsInit()) {
            QLog.e("not setAppKey!!!");
            return;
        }
        boolean flag = true;
        // Stops at the first path without an ".mp4" suffix; an empty list passes and still starts
        // the task.
        for (int i = 0; i < inputFiles.size(); i++) {
            String s = inputFiles.get(i);
            if (!s.endsWith(".mp4")) {
                flag = false;
                break;
            }
        }
        if (flag) {
            QLog.d("RecordContextinputFiles.size=%s", inputFiles.size());
            File finalfile = new File(finalFilePath);
            if (!finalfile.exists()) {
                finalfile.getParentFile().mkdirs();
            }

            File tempfile = new File(tempFileDir);
            // Removes the temp directory and all its content, then recreates it empty for the
            // task.
            deleteFile(tempfile);
            tempfile.mkdirs();
            // Runs in the background, so cancat returns before concatenation ends.
            new Thread(new TsConcatTask(inputFiles, tempFileDir, finalFilePath)).start();
        } else {
            QLog.e("contain NO mp4 file");
        }

    }

    /**
     * Recursive depth-first delete: children go first because a directory cannot be deleted while
     * it has entries. A missing path is a no-op, and a null listing is treated like an empty
     * directory.
     */
    public static void deleteFile(File dirFile) {
        if (!dirFile.exists()) {
            return;
        }
        if (dirFile.isFile()) {
            dirFile.delete();
            return;
        }
        if (dirFile.isDirectory()) {
            File[] files = dirFile.listFiles();
            if (files == null || files.length == 0) {
                dirFile.delete();
                return;
            }
            for (File file : files) {
                deleteFile(file);
            }
            dirFile.delete();
        }
    }

    /**
     * Audio gain, accepted between 0 and 100
     */
    public static boolean setAudioGainControl ( int audioVolume){
        // Range is inclusive; 101 or -1 returns false and leaves the stored value as it was.
        if (audioVolume >= 0 && audioVolume <= 100) {
            audioGainControl.set(audioVolume);
            return true;
        } else {
            return false;
        }
    }
    public static int getAudioGainControl () {
        return audioGainControl.get();
    }
    /**
     * ffmpeg set video start time and duration,and outputsegments
     */
    public static void mergeVideo (String finalTimeLavelString, String finalOutPutFilePath, String startTime, String
            endTime){
        if (!RecordSdk.getIsInit()) {
            QLog.e("not setAppKey!!!");
            return;
        }
        // Both strings must parse as floats, or a NumberFormatException is thrown before any
        // thread starts; start "2.5" and end "10" give duration "7.5".
        Float start = Float.valueOf(startTime);
        Float end = Float.valueOf(endTime);
        String duration = String.valueOf(end - start);
        QLog.i("durationTime=%s", duration);
        File finalfile = new File(finalOutPutFilePath);
        if (!finalfile.exists()) {
            finalfile.getParentFile().mkdirs();
        }

        // The first argument is the input file, and startTime is passed on as typed, not
        // re-formatted.
        new Thread(new FfmpegCutTask(startTime, finalTimeLavelString, duration, finalOutPutFilePath)).start();
    }


    /**
     * command:ffmpeg -f concat -i mylist.txt -c copy -bsf:a aac_adtstoasc output.mp4
     */
    static int tsListToMp4 (String filePathList, String finalOutPutFilePath){
        if (!RecordSdk.getIsInit()) {
            QLog.e("not setAppKey!!!");
            return -1;
        }
        // The concat demuxer reads the list file; aac_adtstoasc rewrites ADTS AAC headers taken
        // from TS into the form MP4 needs.
        String[] commands = new String[10];
        commands[0] = "ffmpeg";
        commands[1] = "-f";
        commands[2] = "concat";
        commands[3] = "-i";
        commands[4] = filePathList;
        commands[5] = "-c";
        commands[6] = "copy";
        commands[7] = "-bsf:a";
        commands[8] = "aac_adtstoasc";
        commands[9] = finalOutPutFilePath;
        QLog.d("commands___tsListToMp4=%s", Arrays.asList(commands));
        // Returns the native status, while an uninitialized SDK returns -1 before any command
        // runs.
        int result = CydarexLiveJni.run(commands);
        return result;
    }

    /**
     * command:ffmpeg -i input.mp4 -vcodec copy -acodec copy -bsf:v h264_mp4toannexb output.ts
     */
    static void mp4ToTs (String videoPath, String outputPath){
        if (!RecordSdk.getIsInit()) {
            QLog.e("not setAppKey!!!");
            return;
        }
        // h264_mp4toannexb changes H.264 from MP4 length-prefixed form to the start-code form TS
        // needs; the native status is not returned.
        String[] commands2 = new String[10];
        commands2[0] = "ffmpeg";
        commands2[1] = "-i";
        commands2[2] = videoPath;
        commands2[3] = "-vcodec";
        commands2[4] = "copy";
        commands2[5] = "-acodec";
        commands2[6] = "copy";
        commands2[7] = "-bsf:v";
        commands2[8] = "h264_mp4toannexb";
        commands2[9] = outputPath;

        QLog.d("commands___mp4ToTs=%s", Arrays.asList(commands2));

        CydarexLiveJni.run(commands2);

    }
    static String getCurrentTime () {
        // 17 digits including milliseconds, so calls within the same millisecond still collide.
        return new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date(System.currentTimeMillis()));
    }

    /**
     * getMediaInfo
     */
    public static MediaInfo getMediaInfo () {
        if (!RecordSdk.getIsInit()) {
            QLog.e("not setAppKey!!!");
            return null;
        }
        return RecordController.getInstance().encoder.getMediaInfo();
    }
    /**
     * writeTxtToFile
     */
    public static void writeTxtToFile (String strcontent, String filePath, String fileName){
        // makeFilePath creates the directory and an empty file first, so the existence check below
        // normally finds it.
        QLog.d("RecordContextFile strContent1:%s", strcontent);
        makeFilePath(filePath, fileName);
        String strFilePath = filePath + File.separator + fileName;
        // 每次写入时，都换行写
        String strContent = "file " + strcontent + "\r\n";
        try {
            File file = new File(strFilePath);
            if (!file.exists()) {
                QLog.d("FileCreate the file:%s", strFilePath);
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            QLog.d("RecordContextFile strContent2:%s", strContent);
            // "rwd" syncs content writes to storage; seeking to the current length makes each call
            // append. Any failure is only logged.
            RandomAccessFile raf = new RandomAccessFile(file, "rwd");
            try {
                raf.seek(file.length());
                raf.write(strContent.getBytes());
            } finally {
                raf.close();
            }
        } catch (Exception e) {
            QLog.e("Error on write File");
        }
    }

    /**
     * makeRootDirectory
     */
    public static void makeRootDirectory (String filePath){

        File file = null;
        try {
            file = new File(filePath);
            if (!file.exists()) {
                // mkdir creates only the last level, so this fails quietly when the parent is
                // missing.
                file.mkdir();
            }
        } catch (Exception e) {
            QLog.i("error:makeRootDirectory");
        }
    }

    /**
     * Returns the File for the path whether or not creation succeeded; an IOException is only
     * printed.
     */
    public static File makeFilePath (String filePath, String fileName){
        File file = null;
        makeRootDirectory(filePath);
        try {
            file = new File(filePath + File.separator + fileName);
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }
    public static Camera getCamera(){
        if (!RecordSdk.getIsInit()){
            QLog.e("not setAppKey!!!");
            return null;
        }
        return RecordController.getInstance().getCamera();
    }


}
