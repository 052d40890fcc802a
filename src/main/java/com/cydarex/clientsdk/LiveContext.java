/*
 * Owns one live-capture session: it creates a LiveEncoder from camera, surface or screen input,
 * then starts and stops the recording, RTMP and interactive-RTMP threads that read from it. Every
 * start path replaces liveEncoder, and most later calls return early or log while it is null. So a
 * camera or surface must be started before startLive, startRecord, startRtmp or startSwitchPic
 * have any effect. Sender, recorder and flow-control threads are held in volatile fields so stops
 * from other threads see them. close and stopCamera end by clearing the process-wide singleton
 * queues and the static frame caches.
 */
package com.cydarex.clientsdk;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.hardware.Camera;
import android.opengl.EGLContext;

import com.cydarex.clientsdk.bean.MediaInfo;
import com.cydarex.clientsdk.frame.AudioFrame;
import com.cydarex.clientsdk.frame.VideoFrame;
import com.cydarex.clientsdk.jni.CydarexLiveJni;
import com.cydarex.clientsdk.live.AudioSendQueue;
import com.cydarex.clientsdk.live.AudioSendQueueInteract;
import com.cydarex.clientsdk.live.CameraHelper;
import com.cydarex.clientsdk.live.FlowControlThread;
import com.cydarex.clientsdk.live.LiveEncoder;
import com.cydarex.clientsdk.live.SendThread;
import com.cydarex.clientsdk.live.SendThreadInteract;
import com.cydarex.clientsdk.live.VideoSendQueue;
import com.cydarex.clientsdk.live.codec.PcmData;
import com.cydarex.clientsdk.live.codec.PcmDataQueue;
import com.cydarex.clientsdk.live.codec.YuvData;
import com.cydarex.clientsdk.live.codec.YuvDataQueue;
import com.cydarex.clientsdk.opengl.QKGLSurfaceBase;
import com.cydarex.clientsdk.record.AudioRecordQueue;
import com.cydarex.clientsdk.record.RecordThread;
import com.cydarex.clientsdk.record.VideoRecordQueue;
import com.cydarex.clientsdk.utils.QLog;
import com.cydarex.clientsdk.utils.Task;

import java.io.File;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class LiveContext {

	public static final int SCREEN_LANDSCAPE = 0;
	public static final int SCREEN_PORTRAIT = 1;

	@Deprecated
	public static final int CAMERA_SIZE_320x240 = 1;
	public static final int CAMERA_SIZE_640x480 = 2;
	@Deprecated
	public static final int CAMERA_SIZE_320x180 = 3;
	@Deprecated
	public static final int CAMERA_SIZE_512x288 = 4;
	@Deprecated
	public static final int CAMERA_SIZE_640x360 = 5;
	public static final int CAMERA_SIZE_768x432 = 6;
	public static final int CAMERA_SIZE_1024x576 = 7;
	public static final int CAMERA_SIZE_1280x720 = 8;
	public static final int CAMERA_SIZE_1920x1080 = 9;
	public static final int CAMERA_SIZE_3840x2160 = 10;

	public static final int LEFT_LOGO_SMALL = 0;
	public static final int LEFT_LOGO_MIDDLE = 1;
	public static final int LEFT_LOGO_LARGE = 2;
	public static final int RIGHT_LOGO_SMALL = 3;
	public static final int RIGHT_LOGO_MIDDLE = 4;
	public static final int RIGHT_LOGO_LARGE = 5;
	public static final int LEFT_BOTTOM_LOGO_SMALL = 6;
	public static final int LEFT_BOTTOM_LOGO_MIDDLE = 7;
	public static final int LEFT_BOTTOM_LOGO_LARGE = 8;
	public static final int RIGHT_BOTTOM_LOGO_SMALL = 9;
	public static final int RIGHT_BOTTOM_LOGO_MIDDLE = 10;
	public static final int RIGHT_BOTTOM_LOGO_LARGE = 11;
	public static boolean isCloseFrontMirror = false;
	/**
	 * Shared by every instance, starting at 100; setAudioGainControl is the only writer shown.
	 */
	private static AtomicInteger audioGainControl = new AtomicInteger(100);
	/**
	 * Static as well, so switchAudio on any instance changes it for all, and getAudioOpen reads it
	 * without an instance.
	 */
	protected static AtomicBoolean audioOpen = new AtomicBoolean(true);
	/**
	 * Clears the static frame and buffer caches; it is called only after the queues are emptied by
	 * the callers shown.
	 */
	private static void resetCache() {
		AudioFrame.clearCache();
		VideoFrame.clearCache();
		YuvData.clearCache();
		PcmData.clearCache();
	}

	/**
	 * Empties every singleton send, record, encode-input and interactive queue, so frames from one
	 * session do not reach the next.
	 */
	private static void resetQueue() {
		AudioSendQueue.getInstance().clearQueue();
		VideoSendQueue.getInstance().clearQueue();
		VideoRecordQueue.getInstance().clearQueue();
		AudioRecordQueue.getInstance().clearQueue();
		YuvDataQueue.getInstance().clearQueue();
		PcmDataQueue.getInstance().clearQueue();
		AudioSendQueueInteract.getInstance().clearQueue();
	}

	/**
	 * Passes straight through to native code; the returned int is whatever the native side
	 * reports.
	 */
	public static int setLogoInfo(int index, int width, int height,
			byte[] data, int x, int y) {
		return CydarexLiveJni.setLogoInfo(index, width, height, data, x, y);
	}

	public static boolean switchCameraSupport() {
		return CameraHelper.switchCameraSupport();
	}

	/**
	 * Only negatives are rejected, so 0 is accepted and there is no upper bound. Example: -1
	 * returns false and leaves the old value, while 250 is stored and returns true.
	 */
	public static boolean setAudioGainControl(int audioGain) {
		if (audioGain < 0) {
			return false;
		}
		audioGainControl.set(audioGain);
		return true;
	}

	public static int getAudioGainControl() {
		return audioGainControl.get();
	}

	private volatile String volume;
	/**
	 * Read once when the object is built and passed to every encoder this instance creates, so all
	 * of its sessions share one time base.
	 */
	private volatile long baseTime = ClientSdk.getTimebase();
	private volatile LiveEncoder liveEncoder = null;
	private volatile Timer recordTimer = null;
	private volatile RecordThread recordThread = null;
	/**
	 * Kept so that startRecord and the two-hour timer can restart recording without a path being
	 * passed again.
	 */
	private volatile String recordPath = null;
	private volatile SendThread sendThread = null;
	private volatile SendThreadInteract sendThreadInteract = null;
	private volatile FlowControlThread flowControlThread = null;

	/**
	 * Set only by the eight-argument startCamera; they stay 0 on the initSurface-based paths.
	 */
	private int videoSrcWidth;
	private int videoSrcHeight;
	private int screenRotation;
	/**
	 * Read only when the eight-argument startCamera runs, so bluetoothHeasetSupport must be called
	 * before it.
	 */
	private boolean useBluetooth = false;

	public LiveContext() {

	}

	/**
	 * Threads are stopped before the queues and caches are cleared, so no sender or recorder is
	 * still filling them while they are reset.
	 */
	public void close() {
		stopRtmp();
		stopInteractRtmp();
		stopRecord();
		resetQueue();
		resetCache();
		ClientSdk.resetDataSendCounter();
	}

	/**
	 * Same as the eight-argument overload with mediaCodecState fixed at 2.
	 */
	public boolean startCamera(QKGLSurfaceView surfaceView, int cameraSizeType,
			int videoBitRate, int videoFps, int cameraFacing,
			int orientation, boolean isVideoStabilization) {
		return startCamera(surfaceView, cameraSizeType, videoBitRate, videoFps,
				cameraFacing, orientation, isVideoStabilization, 2);
	}

	/**
	 * The live state is set to 1 before init runs. On failure the encoder is dropped, the state
	 * returns to 0 and the source size is zeroed. On success the size and rotation are copied from
	 * the media info, and startSwitchPic later resizes pictures to that size.
	 */
	public boolean startCamera(QKGLSurfaceView surfaceView, int cameraSizeType,
			int videoBitRate, int videoFps, int cameraFacing,
			int orientation, boolean isVideoStabilization, int mediaCodecState) {
		liveEncoder = new LiveEncoder();
		ClientSdk.livePuhState.setNviLiveState(1);
		boolean res = liveEncoder.init(surfaceView, cameraSizeType, videoBitRate,
				videoFps, cameraFacing, orientation, baseTime,
				useBluetooth, isVideoStabilization, mediaCodecState);
		if (!res) {
			liveEncoder = null;
			ClientSdk.livePuhState.setNviLiveState(0);
			videoSrcWidth = 0;
			videoSrcHeight = 0;
			screenRotation = 0;
		} else {
			videoSrcWidth = getMediaInfo().videoSrcWidth;
			videoSrcHeight = getMediaInfo().videoSrcHeight;
			screenRotation = getMediaInfo().screenRotation;
		}
		return res;
	}

	/**
	 * Unlike the camera path, it leaves the live state and the stored source size unchanged, and a
	 * failed init still leaves the new encoder in place.
	 */
	public boolean startCamera(int videoWidth, int videoHeight,
			int videoBitRate, int videoFps) {
		liveEncoder = new LiveEncoder();
		return liveEncoder.initSurface(videoWidth, videoHeight, videoBitRate,
				videoFps, 1, baseTime, true, true, null);
	}

	public boolean initDual(int videoWidth, int videoHeight, int videoBitRate,
			int videoFps, android.opengl.EGLContext context) {

		liveEncoder = new LiveEncoder();
		return liveEncoder.initSurface(videoWidth, videoHeight, videoBitRate,
				videoFps, 1, baseTime, true, true, context);

	}

	/**
	 * Calls initSurface with the same arguments as initDual.
	 */
	public boolean initInputYuv(int videoWidth, int videoHeight,
			int videoBitRate, int videoFps,
			android.opengl.EGLContext context) {
		liveEncoder = new LiveEncoder();
		return liveEncoder.initSurface(videoWidth, videoHeight, videoBitRate,
				videoFps, 1, baseTime, true, true, context);
	}
	/**
	 * Differs from initDual only in passing false as the eighth argument and no EGL context.
	 */
	public boolean initScreen(int videoWidth, int videoHeight, int videoBitRate,
			int videoFps) {

		liveEncoder = new LiveEncoder();
		return liveEncoder.initSurface(videoWidth, videoHeight, videoBitRate,
				videoFps, 1, baseTime, true, false, null);
	}
    /**
     * Does nothing if no encoder has been created yet; startScreen below behaves the same way.
     */
    public void bindEGLContext(android.opengl.EGLContext context){
        if (liveEncoder != null)
        {
            liveEncoder.bindEGLContext(context);
        }

    }
    public void startScreen(Intent intent){
        if (liveEncoder != null)
        {
            liveEncoder.startScreen(intent);
        }

    }

	/**
	 * Safe to call with no encoder. It always resets the live state to 0 and clears the queues and
	 * caches.
	 */
	public void stopCamera() {
		if (liveEncoder != null) {
			liveEncoder.fini();
			liveEncoder = null;
		}
		ClientSdk.livePuhState.setNviLiveState(0);
		resetQueue();
		resetCache();
	}

	public Camera getCamera() {
		if (liveEncoder == null) {
			QLog.w("liveEncoder == null");
			return null;
		}
		return liveEncoder.getCamera();
	}

	public MediaInfo getMediaInfo() {
		if (liveEncoder == null) {
			QLog.w("liveEncoder == null");
			return null;
		}
		return liveEncoder.getMediaInfo();
	}

	/**
	 * The record queues are cleared before recording starts, so it does not begin with frames left
	 * from an earlier run. Video is opened after the record decision, and the audio flag is set
	 * last.
	 */
	public void startLive(boolean isAudioOpen, boolean isRecord, String volume,
			String recordPath) {
		if (liveEncoder == null) {
			QLog.w("liveEncoder is NULL");
			return;
		}

		this.volume = volume;
		this.recordPath = recordPath;
		VideoRecordQueue.getInstance().clearQueue();
		AudioRecordQueue.getInstance().clearQueue();

		if (isRecord) {
			startRecord();
		} else {
			stopRecord();
		}
		liveEncoder.openVideo();
		switchAudio(isAudioOpen);
	}

	public void drawCGBylayout(Bitmap CG) {

		if (CG == null)
			CG = null;
		if (CG != null)
			CG = Bitmap.createBitmap(CG);

	}
	/**
	 * closeRecord runs here and again inside stopRecord when a recorder exists; the recorder
	 * thread is joined before this returns.
	 */
	public void stopLive() {
		if (liveEncoder == null) {
			QLog.w("liveEncoder is NULL");
			return;
		}
		liveEncoder.closeVideo();
		liveEncoder.closeRecord();
		stopRecord();
	}

	public void releaseCode() {
		if (liveEncoder == null) {
			QLog.w("liveEncoder is NULL");
			return;
		}
		liveEncoder.releaseCodec();
	}

	public boolean switchFlash(boolean isFlash) {
		if (liveEncoder == null) {
			QLog.w("liveEncoder == null");
			return false;
		}
		if (isFlash) {
			liveEncoder.openFlash();
		} else {
			liveEncoder.closeFlash();
		}
		return true;
	}

	/**
	 * The name only has to contain ".jpg" somewhere, not end with it. A bare file name has no
	 * parent, so no directories are created for it.
	 */
	public boolean takePicture(String pictureName) {
		if (liveEncoder == null) {
			QLog.w("liveEncoder == null");
			return false;
		}
		if (pictureName.indexOf(".jpg") == -1) {
			QLog.w("takePicture camera has no camera");
			return false;
		} else {
			File picFile = new File(pictureName);
			File parentfile = picFile.getParentFile();
			if (parentfile != null && !parentfile.exists()) {
				parentfile.mkdirs();
			}
		}
		return liveEncoder.takePicture(pictureName);
	}

	/**
	 * Returns null without logging when no encoder exists, unlike the other getters.
	 */
	public QKGLSurfaceBase.PreviewCallback getPreviewCallback() {
		if (liveEncoder == null) {
			return null;
		}
		return liveEncoder.getPreviewCallback();
	}

	/**
	 * Refuses with false when no encoder exists, even though the flag it sets is static.
	 */
	public boolean switchAudio(boolean isAudio) {
		if (liveEncoder == null) {
			QLog.w("liveEncoder == null");
			return false;
		}
		if (isAudio) {
			audioOpen.set(true);
		} else {
			audioOpen.set(false);
		}
		return true;
	}

	public static boolean getAudioOpen() {
		return audioOpen.get();
	}

	/**
	 * getCamera returns null when no encoder exists, and that null is passed on to CameraHelper as
	 * it is; zoomOut does the same.
	 */
	public void manualFocus(float x, float y, int width, int height,
			Camera.AutoFocusCallback callback) {
		CameraHelper.manulFocus(getCamera(), x, y, width, height, callback);
	}

	public void zoomOut(double zoom) {
		CameraHelper.setZoom(getCamera(), zoom);
	}

	/**
	 * Timer.schedule with a delay runs once, after 1000*3600*2 = 7,200,000 ms. The task calls
	 * stopRecord, which cancels this timer, and then startRecord arms a fresh one. This is how the
	 * cycle repeats.
	 */
	private void startRecordTimer() {
		stopRecordTimer();
		recordTimer = new Timer();
		// restart the recording in a new file every two hours
		TimerTask timerTask = new TimerTask() {
			@Override
			public void run() {
				stopRecord();
				startRecord();
			}
		};
		recordTimer.schedule(timerTask, 1000 * 3600 * 2);
	}

	private void stopRecordTimer() {
		if (recordTimer != null) {
			recordTimer.cancel();
			recordTimer = null;
		}
	}

	public void startRecord(String recordPath) {
		this.recordPath = recordPath;
		startRecord();
	}

	/**
	 * Calls stopRecord first so at most one RecordThread exists at a time, then opens recording on
	 * the encoder before the thread that consumes it starts.
	 */
	private void startRecord() {
		stopRecord();
		if (liveEncoder == null) {
			QLog.w("liveEncoder is NULL");
			return;
		}
		liveEncoder.openRecord();
		recordThread = new RecordThread(liveEncoder.getMediaInfo(), volume,
				recordPath);
		recordThread.start();
		startRecordTimer();
		QLog.i("startRecord succ");
	}

	/**
	 * Blocks until the recorder thread ends. An interrupt during join is swallowed, but the field
	 * is still cleared in finally. It returns before cancelling the timer when no recorder exists.
	 */
	public void stopRecord() {
		if (recordThread == null) {
			QLog.w("recordThread is NULL");
			return;
		}
		if (liveEncoder != null) {
			liveEncoder.closeRecord();
		}
		recordThread.setRunning(false);
		try {
			recordThread.join();
		} catch (InterruptedException e) {
		} finally {
			recordThread = null;
		}
		stopRecordTimer();
	}

	/**
	 * A second call replaces any running sender, because stopRtmp runs first. The flow-control
	 * thread is started alongside the sender and stopped with it.
	 */
	public void startRtmp(String rtmpUrl, int rtmpLogLevel) {
		stopRtmp();
		if (liveEncoder == null) {
			QLog.w("liveEncoder is NULL");
			return;
		}
		sendThread = new SendThread(rtmpUrl, liveEncoder.getMediaInfo(),
				rtmpLogLevel);
		sendThread.start();
		flowControlThread = new FlowControlThread();
		flowControlThread.start();
	}

	/**
	 * Only flags the threads to stop and drops the references; it does not wait for them to exit.
	 * Calling it again is a no-op.
	 */
	public void stopRtmp() {
		if (sendThread != null) {
			sendThread.setRunning(false);
			sendThread = null;
		}
		if (flowControlThread != null) {
			flowControlThread.setRunning(false);
			flowControlThread = null;
		}
	}

	/**
	 * Interactive output is opened on the encoder before its sender thread starts, and the running
	 * flag is set before start().
	 */
	public void startInteractRtmp(String rtmpUrl, int rtmpLogLevel) {
		stopInteractRtmp();
		if (liveEncoder == null) {
			QLog.w("liveEncoder is NULL");
			return;
		} else {
			QLog.i(" startInteractRtmp");
			sendThreadInteract = new SendThreadInteract(rtmpUrl,
					liveEncoder.getMediaInfo(), rtmpLogLevel);
			liveEncoder.openInteract();
			sendThreadInteract.setRunningInteract(true);
			sendThreadInteract.start();
		}
	}

	/**
	 * closeInteract runs whenever an encoder exists, even if no interactive sender was running.
	 */
	public void stopInteractRtmp() {
		if (sendThreadInteract != null) {
			sendThreadInteract.setRunningInteract(false);
			sendThreadInteract = null;
			QLog.d("stop  sendThreadInteract----------------->");
		}
		if (liveEncoder != null) {
			liveEncoder.closeInteract();
			QLog.d("stop  closeInteract----------------->");
		}
	}

	/**
	 * Needs a running send thread. The bitmap is scaled to the camera source size, or on the
	 * initSurface paths, which leave that size unset, to the session's video size. Task.picBitmap
	 * is uploaded as a texture by the surface view on its next draw, and Task.picData holds the
	 * raw pixel bytes.
	 */
	public boolean startSwitchPic(Bitmap bmp) {
		if (bmp == null) {
			QLog.e("bitmap == null");
			return false;
		} else if (sendThread == null) {
			QLog.e("sendThread == null");
			return false;
		}
		// The fields are preferred; the media info is consulted only when either one is still 0,
		// as after initSurface.
		int width = videoSrcWidth;
		int height = videoSrcHeight;
		MediaInfo info = getMediaInfo();
		if ((width <= 0 || height <= 0) && info != null) {
			width = info.videoSrcWidth;
			height = info.videoSrcHeight;
		}
		if (width <= 0 || height <= 0) {
			QLog.e("video source size unknown");
			return false;
		}
		Bitmap des = resizeImage2(bmp, width, height);
		QLog.d(
				"startSwitchPic--width=%s,height=%s, videoSrcWidth=%s, videoSrcHeight=%s",
				des.getWidth(), des.getHeight(), width, height);
		try {
			// picBitmap is set before the pixel bytes are read; the surface view recycles it after
			// uploading it as a texture, so picData holds the copy that outlives it.
			Task.picBitmap = des;
			byte[] argbdata = getArgb(des);

			if (argbdata != null) {
				Task.picData = argbdata;
				sendThread.setRunningSwitchPic(true);
				return true;
			} else {
				QLog.e("startSwitchPic error");
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Both branches clear the shared picture state and reset the texture index to -1. Only the
	 * return value shows whether a sender was there to be told.
	 */
	public boolean stopSwitchPic() {

		if (null == sendThread) {
			Task.setRunningSwitchPicClose(false);
			Task.picData = null;
			Task.picBitmap = null;
			Task.inputTextureIndex = -1;

			return false;
		}
		sendThread.setRunningSwitchPic(false);
		Task.picData = null;
		Task.picBitmap = null;
		Task.inputTextureIndex = -1;
		return true;
	}

	/**
	 * Scales each axis separately, so the aspect ratio is not kept. Example: 640x480 into 1280x720
	 * scales by 2.0 and 1.5. The output is ARGB_8888, 4 bytes per pixel like the camera frames.
	 */
	public Bitmap resizeImage2(Bitmap bitmap, int w, int h) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		// The canvas draws onto a new bitmap, so the caller's bitmap is left unchanged.
		Bitmap newbmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas cv = new Canvas(newbmp);
		Matrix matrix = new Matrix();
		float scaleWidht = ((float) w / width);
		float scaleHeight = ((float) h / height);
		matrix.postScale(scaleWidht, scaleHeight);
		Paint paint = new Paint();
		paint.setDither(true);
		paint.setFilterBitmap(true);
		cv.drawBitmap(bitmap, matrix, paint);
		return newbmp;
	}

	/**
	 * Bytes come out in the bitmap's own pixel layout. For a 1280x720 ARGB_8888 bitmap that is
	 * 3,686,400 bytes.
	 */
	byte[] getArgb(Bitmap bitmap) {
		ByteBuffer buffer;
		buffer = ByteBuffer.allocate(bitmap.getByteCount());
		// copyPixelsToBuffer moves the position to the end, so it is reset to 0 before reading;
		// otherwise get would underflow.
		bitmap.copyPixelsToBuffer(buffer);
		((Buffer) buffer).position(0);
		((Buffer) buffer).limit(bitmap.getByteCount());
		byte[] rawImage = new byte[bitmap.getByteCount()];
		buffer.get(rawImage, 0, bitmap.getByteCount());

		byte[] outputData = new byte[bitmap.getByteCount()];
		System.arraycopy(rawImage, 0, outputData, 0, bitmap.getByteCount());
		return outputData;
	}

	/**
	 * Writes NV21: a full Y plane of width*height bytes, then interleaved V,U pairs for every 2x2
	 * block. Example: 4x2 gives frameSize 8, and row 0, columns 0 and 2, add two pairs at offsets
	 * 8 to 11, 12 bytes in all.
	 */
	void encodeYUV420SP(byte[] yuv420sp, int[] argb, int width, int height) {
		int frameSize = width * height;
		int yIndex = 0;
		int uvIndex = frameSize;

		int R, G, B, Y, U, V;
		int index = 0;
		for (int j = 0; j < height; j++) {
			for (int i = 0; i < width; i++) {
				// The alpha byte of each packed int is ignored.
				R = (argb[index] & 0xff0000) >> 16;
				G = (argb[index] & 0xff00) >> 8;
				B = (argb[index] & 0xff) >> 0;
				// well known RGB to YVU algorithm
				Y = ((66 * R + 129 * G + 25 * B + 128) >> 8) + 16;
				U = ((-38 * R - 74 * G + 112 * B + 128) >> 8) + 128;
				V = ((112 * R - 94 * G - 18 * B + 128) >> 8) + 128;

				// NV21 has a plane of Y and interleaved planes of VU
				// each sampled by a factor of 2
				// meaning for every 4 Y pixels there are 1 V and 1 U.
				// Note the sampling is every other
				// pixel AND every other scanline.
				yuv420sp[yIndex++] = (byte) ((Y < 0) ? 0
						: ((Y > 255) ? 255 : Y));
				if (j % 2 == 0 && index % 2 == 0) {
					yuv420sp[uvIndex++] = (byte) ((V < 0) ? 0 : ((V > 255) ? 255
							: V));
					yuv420sp[uvIndex++] = (byte) ((U < 0) ? 0 : ((U > 255) ? 255
							: U));
				}
				index++;
			}
		}

	}

	/**
	 * Takes effect only on the next eight-argument startCamera, which passes the flag to
	 * LiveEncoder.init.
	 */
	public void bluetoothHeasetSupport() {

		useBluetooth = true;
	}

}
