/*
 * Mutable record of one file for cloud upload: its local name, path and size, its cloud name,
 * type, flag and path, and whether the upload succeeded. clone() gives a shallow copy that shares
 * the immutable String fields. If cloning fails, it logs a warning and returns null.
 */
package com.cydarex.qkrecorduploadsdk.bean;

import com.cydarex.qkrecorduploadsdk.utils.QLog;

public class FileInfo implements Cloneable{
    // 云端文件名
    private String uploadName;
    // 本地存储文件名
    private String fileName;
    // 本地存储文件路径
    private String filePath;
    // 本地存储文件大小
    private String fileLength;
    // 上传到云端文件类型
    private String fileType;
    // 上传到云端文件标记
    private String flag = "";
    // 上传到云端文件路径
    private String uploadPath;
    // 是否已成功上传到云端文件标记
    private boolean uploaded;

    @Override
    public FileInfo clone() {
        FileInfo mediaInfo = null;
        try {
            mediaInfo = (FileInfo) super.clone();
        } catch (Exception e) {
            QLog.w(e);
        }
        return mediaInfo;
    }

    public String getFileLength() {
		return fileLength;
	}

	public String getFileName() {
		return fileName;
	}

	public String getFilePath() {
		return filePath;
	}
    
    public String getFileType() {
		return fileType;
	}

	public String getFlag() {
		return flag;
	}
    
    public String getUploadName() {
		return uploadName;
	}
    
    public String getUploadPath() {
		return uploadPath;
	}

	/**
	 * isbUpload and setbUpload read and write the uploaded field.
	 */
	public boolean isbUpload() {
		return uploaded;
	}

	public void setFileLength(String fileLength) {
		this.fileLength = fileLength;
	}
	
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	
	public void setFileType(String fileType) {
		this.fileType = fileType;
	}
	
	public void setFlag(String flag) {
		this.flag = flag;
	}

	public void setUploadName(String uploadName) {
		this.uploadName = uploadName;
	}
	
	public void setUploadPath(String uploadPath) {
		this.uploadPath = uploadPath;
	}
	
	public void setbUpload(boolean bUpload) {
		this.uploaded = bUpload;
	}
}
