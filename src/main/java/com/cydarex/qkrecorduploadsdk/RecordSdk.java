/*
 * Entry point for SDK setup and messaging. init must run first, because setAppKey reads the
 * package name from the application context it stores. setAppKey saves key and name in
 * RecordSdkInfo and starts SdkInitTask on a new thread. The static isInit flag gates RecordContext
 * calls and mp3ToPcm. Handlers added here receive the numeric messages broadcast by
 * MessageDispatcher. The transcode, merge and upload methods are stubs.
 */
package com.cydarex.qkrecorduploadsdk;

import android.content.Context;
import android.media.MediaFormat;
import android.os.Handler;

import com.cydarex.qkrecorduploadsdk.message.MessageDispatcher;
import com.cydarex.qkrecorduploadsdk.bean.FileInfo;
import com.cydarex.qkrecorduploadsdk.decoder.VideoAscynDecoder;
import com.cydarex.qkrecorduploadsdk.net.CloudApi;
import com.cydarex.qkrecorduploadsdk.jni.CydarexLiveJni;
import com.cydarex.qkrecorduploadsdk.utils.AppContext;
import com.cydarex.qkrecorduploadsdk.utils.QLog;

import java.util.ArrayList;

public class RecordSdk {

    /**
     * Package-visible and unsynchronized; false until set elsewhere in this package, and checked
     * by each guarded call.
     */
    static boolean isInit = false;


    /**
     * Numeric codes for messages broadcast through MessageDispatcher; FfmpegCutTask, for example,
     * sends MSG_CUT_COMPLETE.
     */
    public final static int MSG_FILEUPLOAD_TRACE = 100;
    public final static int MSG_FILEUPLOAD_PROGRESS = 101;
    public final static int MSG_FILEUPLOAD_COMPLETE = 102;
    public final static int MSG_FILEUPLOAD_DELETE = 103;
    public final static int MSG_FILEUPLOAD_PAUSE = 104;

    public final static int MSG_TRANSCODE_PROGRESS = 304;//progress
    /**
     * complete transcoding
     */
    public final static int MSG_TRANSCODE_COMPLETE = 305;
    /**
     * cancel transcoding
     */
    public final static int MSG_TRANSCODE_CANCEL = 306;
    /**
     * cut video complete
     */
    public final static int MSG_CUT_COMPLETE = 401;
    /**
     * concat video complete
     */
    public final static int MSG_CONCAT_COMPLETE = 402;
    /**
     * short video complete
     */
    public final static int MSG_SHORT_VIDEO_COMPLETE = 408;
    /**
     * short video cancel
     */
    public final static int MSG_SHORT_VIDEO_CANCEL = 406;
    /**
     * short video error
     */
    public final static int MSG_SHORT_VIDEO_ERROR = 407;
    /**
     * short video progress
     */
    public final static int MSG_SHORT_VIDEO_PROGRESS = 405;


    public final static int MSG_APPKEY_CHECK = 200;

    public final static int MSG_FILE_MERGER = 202;
    public final static int MSG_FILE_UPLOAD = 201;


    /**
     * do some initialization
     *
     * @param context  the context of application
     * @param logLevel the level of Log
     */
    public static synchronized void init(Context context, int logLevel) {
        RecordSdk.logLevel = logLevel;
        // Stores the application context rather than the caller's, so a passed Activity is not
        // kept.
        AppContext.setContext(context.getApplicationContext());
        QLog.setLogLevel(logLevel);
    }

    /**
     * setAppKey
     *
     * @param appKey app key
     * @param name   name
     */
    public static synchronized void setAppKey(String appKey, String name) {
        RecordSdkInfo.instance().setAppKey(appKey);
        RecordSdkInfo.instance().setName(name);
        String applicationName = AppContext.getContext().getPackageName();
        // Asynchronous: setAppKey returns before the task finishes, so isInit may still be false
        // right after this call.
        new Thread(new SdkInitTask(appKey, applicationName)).start();
    }

    public static void changeAppkey(String baseUrl) {
        // Overwrites a static field, so it affects only CloudApi use after the change.
        CloudApi.baseUrl = baseUrl;
    }

    /**
     * setListener
     *
     * @param handler message receiver
     */

    public static void addListener(Handler handler) {
        // Registered handlers receive every later broadcast until removeListener is called with
        // the same handler.
        MessageDispatcher.getInstance().addHandler(handler);
    }

    public static void removeListener(Handler handler) {
        MessageDispatcher.getInstance().removeHandler(handler);
    }


    /**
     * Transcoding is not supported, always returns -1
     */
    public static int newFileTranscode(String inputFile, String outputFile, int qualityLevel, int resolutionLevel, int audioBitrate) {
        return -1;
    }

    /**
     * Does nothing
     */
    public static void cancelFileTranscode(String inputFile) {
    }

    /**
     * Does nothing
     */
    public static void fileMerger(ArrayList<String> list) {
    }

    /**
     * @return always an empty name
     */

    public static String uploadingFileName() {
        return "";
    }

    /**
     * Does nothing
     */
    public static void fileUpload(final FileInfo fileInfo) {
    }

    /**
     * Does nothing
     */
    public static void newFileSync(final FileInfo fileInfo) {
    }

    /**
     * Does nothing
     */
    public static void paussedFileSync(final FileInfo fileInfo) {
    }

    /**
     * Does nothing
     */
    public static void deleteFileSync(final FileInfo fileInfo) {
    }

    /**
     * Whether the device offers an H264 decoder format.
     */
    public static boolean deviceCheckEdict() {
        // A non-zero result from getFormat means an AVC decoder format was found.
        return VideoAscynDecoder.getFormat(MediaFormat.MIMETYPE_VIDEO_AVC) != 0;
    }


    /**
     * Check for H264
     */
    public static boolean checkEdict(String fileName) {
        // The native check gets the name's bytes in the default charset and their byte count,
        // which can exceed the character count for non-ASCII names.
        byte[] mFileName = fileName.getBytes();
        boolean bRet = CydarexLiveJni.checkH264(mFileName, mFileName.length);
        return bRet;
    }


    public static void mp3ToPcm(String inputPath, String outputPath) {
        if (!isInit) {
            QLog.e("not setAppKey!!!");
            return;
        }
        CydarexLiveJni.QKMediaFilePlayer(inputPath, outputPath);
    }

    /**
     * log level given to init
     */
    public static int logLevel;


    public static boolean getIsInit() {
        return isInit;
    }

    /**
     * 获取版本号
     *
     * @return .
     */

    public static final String getVersion() {
        return "1.3.0";
    }
}
