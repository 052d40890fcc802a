/*
 * Describes one media file (live video, screen recording, clip or picture) as a LitePal-persisted,
 * serializable record. Most string getters return "" instead of null. Size, width and height
 * getters read the file on disk rather than the stored fields.
 */
package com.qk.base.bean;

import android.graphics.BitmapFactory;

import java.io.File;
import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

public class FileInfoBean extends LitePalSupport implements Serializable {
    //直播录像
    public static final int LIVE_VIDEO = 10001;
    //录屏
    public static final int RECORD_VIDEO = 10002;
    //剪辑视频
    public static final int CLIP_VIDEO = 10003;
    //照片
    public static final int PICTURE = 10004;
    /**
     * Doubles, so dividing a byte count by them keeps the fraction needed for the two-decimal size
     * text.
     */
    public static final double KB = 1024;
    public static final double MB = 1048576;
    public static final double GB = 1073741824;

    private boolean isSelect = false;
    private String fileName;
    private String filePath;
    private String fileLength;
    private String fileDisplayName;
    private String fileGroup;
    private String timeDate;
    private String userId;
    private long fileTrueSize;
    private String timeLength;
    private boolean isGetLength;
    private long liveId;
    private int fileType;
    private int width;
    private int height;
    private int status=0;
    private double percent;
    private long fileId;
    private String uploadName;
    private String uploadPath;

    public String getUploadName() {
        return uploadName==null?"":uploadName;
    }

    public void setUploadName(String uploadName) {
        this.uploadName = uploadName;
    }

    public String getUploadPath() {
        return uploadPath==null?"":uploadPath;
    }

    public void setUploadPath(String uploadPath) {
        this.uploadPath = uploadPath;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public double getPercent() {
        return percent;
    }

    public void setPercent(double percent) {
        this.percent = percent;
    }

    /**
     * Returns LitePal's row id from getBaseObjId, not the fileId field that setFileId writes.
     */
    public long getFileId() {
        return getBaseObjId();
    }

    public void setFileId(int fileId) {
        this.fileId = fileId;
    }

    public String getFileName() {
        return fileName==null?"":fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath==null?"":filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileDisplayName() {
        return fileDisplayName==null?"":fileDisplayName;
    }

    public void setFileDisplayName(String fileDisplayName) {
        this.fileDisplayName = fileDisplayName;
    }

    public String getFileGroup() {
        return fileGroup==null?"":fileGroup;
    }

    public void setFileGroup(String fileGroup) {
        this.fileGroup = fileGroup;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setFileLength(String fileLength) {
        this.fileLength = fileLength;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public String getUserId() {
        return userId==null?"":userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTimeDate() {
        return timeDate==null?"":timeDate;
    }

    public void setTimeDate(String timeDate) {
        this.timeDate = timeDate;
    }

    public String getTimeLength() {
        return timeLength==null?"":timeLength;
    }

    public void setTimeLength(String timeLength) {
        this.timeLength = timeLength;
    }

    public boolean isGetLength() {
        return isGetLength;
    }

    public void setGetLength(boolean getLength) {
        isGetLength = getLength;
    }

    public long getLiveId() {
        return liveId;
    }

    public void setLiveId(long liveId) {
        this.liveId = liveId;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setFileTrueSize(long fileTrueSize) {
        this.fileTrueSize = fileTrueSize;
    }

    public String getFileLength() {
        // "0".endsWith(x) holds for "" and "0", and "0B".endsWith(x) for "", "B" and "0B"; any of
        // those, or null, triggers a fresh size read.
        if (fileLength == null || "0".endsWith(fileLength)||"0B".endsWith(fileLength)  ){
            // The file's length is read each time the text is rebuilt; the local shadows the
            // fileTrueSize field, which stays unchanged.
            File file = new File(filePath);
            long fileTrueSize = file.length();
            // Each bound is strict, so exactly 1024 bytes falls through to "1024B"; 1536 bytes
            // exceeds KB and gives 1536/1024 = "1.50KB".
            if (fileTrueSize > GB){
                fileLength =  String.format("%.2fGB", fileTrueSize / GB);
            }else if (fileTrueSize > MB){
                fileLength =  String.format("%.2fMB", fileTrueSize / MB);
            }else if (fileTrueSize > KB){
                fileLength =  String.format("%.2fKB", fileTrueSize / KB);
            }else {
                fileLength =  String.format("%dB", fileTrueSize);
            }

        }
        // The built text is cached in the field, so later calls return it without touching the
        // file again.
        return fileLength;
    }

    /**
     * Reads the length from disk on every call and ignores the value stored by setFileTrueSize; 0
     * is returned when the path is not a regular file.
     */
    public long getFileTrueSize() {
        File file = new File(filePath);
        if (!file.isFile()){
            return 0;
        }
        return file.length();
    }

    public int getWidth() {
            // inJustDecodeBounds makes BitmapFactory fill only the image size without allocating
            // pixels; the width field set by setWidth is not consulted.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options);
            int width = options.outWidth;
        return width;
    }

    public int getHeight() {
        // Same bounds-only decode as getWidth, returning outHeight; the height field set by
        // setHeight is not used.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        int width = options.outHeight;
        return width;
    }
}
