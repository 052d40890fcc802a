/*
 * Builds FileInfoBean records for media files on disk: live recordings, recorded videos, clipped
 * videos and images. Each builder checks the path, formats the size as B/KB/MB/GB and stamps a
 * date. It finds the duration from the file name or MediaMetadataRetriever, then sets display,
 * storage and upload names from caller strings or from getTimeLive/getTimeAndRandom stamps.
 * updateFile separately broadcasts a media-scan intent so the system gallery picks up a file.
 */
package com.qk.base.util;

import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.qk.base.bean.FileInfoBean;
import com.cydarex.clientsdk.utils.PublicUtils;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileUtils
{
	/**
	 * Shared "yyyy-MM-dd HH:mm:ss" formatter that stamps record, clip and image beans with the
	 * moment the bean is built, not the file's own time.
	 */
	private static DateFormat	formatter	= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/*
	 * 通知系统扫描新文件 通知相册更新
	 */
	public static void updateFile(File file, Context context)
	{
		// A null or missing file is ignored silently, so no scan broadcast is sent.
		if (file == null || !file.exists())
			return;
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		Uri uri = Uri.fromFile(file);
		intent.setData(uri);
		context.sendBroadcast(intent);
	}
	
	/**
	 * Returns null unless the path is a regular file whose name contains '-'. The name is read as
	 * a 14-digit stamp, '-', a duration in seconds, then an extension. For example, a name ending
	 * "-90.mp4" gives 90 s = 90000 ms for msToHms.
	 */
	public static FileInfoBean getLiveFile(String filePicth, long liveId, String userId, String title)
	{
		FileInfoBean bean;
		String mNowTime = getTimeLive();
		File file = new File(filePicth);
		// 判断path是一个文件，返回true；path是一个目录，则返回false
		if (!file.isFile())
			return null;// 文件不存在
		String fileName = file.getName();
		bean = new FileInfoBean();
		bean.setFilePath(file.getPath());

		long fileLength = file.length();
		// Thresholds are strict: exactly 1024 bytes prints "1024B", while 1536 bytes prints
		// "1.50KB".
		if (fileLength > (1024 * 1024 * 1024))
			bean.setFileLength(String.format("%.2fGB", (double) fileLength / (1024 * 1024 * 1024)));
		else if (fileLength > (1024 * 1024))
			bean.setFileLength(String.format("%.2fMB", (double) fileLength / (1024 * 1024)));
		else if (fileLength > 1024)
			bean.setFileLength(String.format("%.2fKB", (double) fileLength / 1024));
		else
			bean.setFileLength(String.format("%dB", fileLength));
		// This check runs after the size is formatted, so a file without '-' wastes that work and
		// yields null.
		if (!fileName.contains("-"))
			return null;
		String date = fileName.substring(0, fileName.indexOf("-"));// 文件名 按照 时间-时长.mp4组成
		// The duration text runs up to the first '.'; if that dot comes before the '-', substring
		// throws StringIndexOutOfBoundsException.
		String ts = fileName.substring(fileName.indexOf("-") + 1, fileName.indexOf("."));// 文件名
		// Needs at least 14 characters before the '-', else substring throws; the digits are only
		// re-punctuated, not validated as a date.
		String mDate = date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6, 8) + " " + date.substring(8, 10) + ":" + date.substring(10, 12) + ":"
				+ date.substring(12, 14);
		bean.setTimeDate(mDate);
		// 时间格式化
		long longTs = Long.parseLong(ts) * 1000;
		String huiTime = PublicUtils.msToHms(longTs);
		bean.setTimeLength(huiTime);
		// Stored and upload names use the current time, not the time parsed from the file name.
		String uploadFileName = mNowTime + "_upload" + "0" + ".mp4";
		String fileDisplayName;
		fileDisplayName = title + "-" + mNowTime + ".mp4";
		bean.setLiveId(liveId);
		bean.setFileDisplayName(fileDisplayName);
		bean.setFileName(mNowTime + ".mp4");
		bean.setUploadName(uploadFileName);
		bean.setUserId(userId);
		bean.setFileType(FileInfoBean.LIVE_VIDEO);
		// Groups every file of one live session under its liveId string.
		bean.setFileGroup(liveId + "");
		return bean;
	}

	/**
	 * Returns null unless the path is a regular file whose name contains '_'. The duration comes
	 * from the media metadata in milliseconds, and the names reuse the caller's timeLive plus the
	 * original extension.
	 */
	public static FileInfoBean getRecordFile(String filePicth, String userId, String displayName, String timeLive)
	{
		FileInfoBean bean;
		File file = new File(filePicth);

		// The extension is the text after the last '.'; a name with no dot makes the whole name
		// the extension.
		String[] type = file.getName().split("\\.");
		String fileType = type[type.length - 1];

		if (!file.isFile())
			return null;// 文件不存在
		String fileName = file.getName();
		bean = new FileInfoBean();
		bean.setFilePath(file.getPath());

		long fileLength = file.length();
		if (fileLength > (1024 * 1024 * 1024))
			bean.setFileLength(String.format("%.2fGB", (double) fileLength / (1024 * 1024 * 1024)));
		else if (fileLength > (1024 * 1024))
			bean.setFileLength(String.format("%.2fMB", (double) fileLength / (1024 * 1024)));
		else if (fileLength > 1024)
			bean.setFileLength(String.format("%.2fKB", (double) fileLength / 1024));
		else
			bean.setFileLength(String.format("%dB", fileLength));
		if (!fileName.contains("_"))
			return null;
		String mDate = formatter.format(new Date());
		bean.setTimeDate(mDate);
		MediaMetadataRetriever mmr = new MediaMetadataRetriever();
		mmr.setDataSource(filePicth);
		// extractMetadata returns null when no duration is present, and Long.parseLong(null) below
		// then throws NumberFormatException.
		String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
		// The duration is read before release, so a failing release is ignored without losing the
		// value.
		try
		{
			mmr.release();
		}
		catch (Exception e)
		{
			// 释放失败时忽略
		}
		String uploadFileName = timeLive + "_upload" + "0" + "." + fileType;
		bean.setTimeLength(PublicUtils.msToHms(Long.parseLong(duration)));
		bean.setLiveId(0);
		bean.setFileDisplayName(displayName);
		bean.setFileName(timeLive + "." + fileType);
		bean.setUserId(userId);
		bean.setUploadName(uploadFileName);
		bean.setFileType(FileInfoBean.RECORD_VIDEO);
		return bean;
	}

	/**
	 * Unlike getRecordFile, no name pattern is checked. The upload name uses getTimeAndRandom, so
	 * repeated clips made within one millisecond still differ, and the group key is timeLive.
	 */
	public static FileInfoBean getClipVideo(String filePicth, String userId, String timeLive)
	{
		FileInfoBean bean;
		File file = new File(filePicth);

		String[] type = file.getName().split("\\.");
		String fileType = type[type.length - 1];

		if (!file.isFile())
			return null;// 文件不存在
		bean = new FileInfoBean();
		bean.setFilePath(file.getPath());

		long fileLength = file.length();
		if (fileLength > (1024 * 1024 * 1024))
			bean.setFileLength(String.format("%.2fGB", (double) fileLength / (1024 * 1024 * 1024)));
		else if (fileLength > (1024 * 1024))
			bean.setFileLength(String.format("%.2fMB", (double) fileLength / (1024 * 1024)));
		else if (fileLength > 1024)
			bean.setFileLength(String.format("%.2fKB", (double) fileLength / 1024));
		else
			bean.setFileLength(String.format("%dB", fileLength));
		String mDate = formatter.format(new Date());
		bean.setTimeDate(mDate);
		MediaMetadataRetriever mmr = new MediaMetadataRetriever();
		mmr.setDataSource(filePicth);
		String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
		try
		{
			mmr.release();
		}
		catch (Exception e)
		{
			// 释放失败时忽略
		}
		bean.setTimeLength(PublicUtils.msToHms(Long.parseLong(duration)));
		String mNowTime = getTimeAndRandom();
		String uploadFileName = mNowTime + "_upload" + "0" + "." + fileType;
		String fileDisplayName;
		fileDisplayName = timeLive + "." + fileType;
		bean.setLiveId(0);
		bean.setFileDisplayName(fileDisplayName);
		bean.setFileName(timeLive + "_" + "0" + "." + fileType);
		bean.setUploadName(uploadFileName);
		bean.setUserId(userId);
		bean.setFileType(FileInfoBean.CLIP_VIDEO);
		bean.setFileGroup(timeLive);
		return bean;
	}

	/**
	 * Never returns null. A missing path still produces a bean with length "0" (no unit) and the
	 * given path, and names always end in ".jpg" whatever the real extension.
	 */
	public static FileInfoBean getImageFile(String filePicth, String userId, String timeLive)
	{
		FileInfoBean bean;
		String mNowTime = getTimeLive();
		bean = new FileInfoBean();
		File file = new File(filePicth);
		// 判断path是一个文件，返回true；path是一个目录，则返回false
		if (file.isFile())
		{
			long fileLength = file.length();
			if (fileLength > (1024 * 1024 * 1024))
				bean.setFileLength(String.format("%.2fGB", (double) fileLength / (1024 * 1024 * 1024)));
			else if (fileLength > (1024 * 1024))
				bean.setFileLength(String.format("%.2fMB", (double) fileLength / (1024 * 1024)));
			else if (fileLength > 1024)
				bean.setFileLength(String.format("%.2fKB", (double) fileLength / 1024));
			else
				bean.setFileLength(String.format("%dB", fileLength));
		}
		else
		{
			bean.setFileLength(String.format("%d", 0));
		}
		String mDate = formatter.format(new Date());
		bean.setTimeDate(mDate);
		bean.setFilePath(filePicth);

		String fileDisplayName;
		fileDisplayName = timeLive + "." + "jpg";
		bean.setLiveId(0);
		bean.setFileDisplayName(fileDisplayName);
		bean.setFileName(mNowTime + "." + "jpg");
		bean.setUserId(userId);
		bean.setFileType(FileInfoBean.PICTURE);
		bean.setFileGroup(mNowTime);
		return bean;
	}

	/**
	 * A 14-digit second-resolution stamp, so two calls within the same second return the same
	 * string.
	 */
	public static String getTimeLive()
	{
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		return formatter.format(curDate);
	}
	/**
	 * Appends the text of Math.random() straight after a 17-digit millisecond stamp, e.g. stamp +
	 * "0.4821…", giving a mostly unique but irregular-length string.
	 */
	public static String getTimeAndRandom()
	{
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		return formatter.format(curDate)+Math.random();
	}
}
