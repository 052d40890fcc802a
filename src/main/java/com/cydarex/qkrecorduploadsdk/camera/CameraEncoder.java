/*
 * Drives one legacy android.hardware.Camera session for recording. startCamera resolves the
 * camera, puts the rotation into the shared MediaInfo, opens and configures the camera, then
 * creates three workers that share that MediaInfo and the base timestamp: a video worker fed by
 * NV21 preview callbacks, an AAC encoder and an audio capture thread. After that, the public
 * methods only flip flags on those workers: capture enable, recording output and audio upload.
 * release signals the workers, frees the camera and joins the threads, leaving the worker fields
 * null so the flag methods become no-ops.
 */
package com.cydarex.qkrecorduploadsdk.camera;

import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.cydarex.qkrecorduploadsdk.bean.MediaInfo;
import com.cydarex.qkrecorduploadsdk.encoder.AacEncoder;
import com.cydarex.qkrecorduploadsdk.encoder.AudioCaptureThread;
import com.cydarex.qkrecorduploadsdk.encoder.BaseEncoder;
import com.cydarex.qkrecorduploadsdk.encoder.PreviewFrameProcessor;
import com.cydarex.qkrecorduploadsdk.encoder.VideoEncoder;
import com.cydarex.qkrecorduploadsdk.encoder.VideoFrame2;
import com.cydarex.qkrecorduploadsdk.utils.QLog;

import java.util.List;

public class CameraEncoder {
    protected int cameraId = 0;
    protected Camera camera = null;
    protected int quality = 1;
    protected SurfaceHolder surfaceHolder;
    protected int bitrateKbps = 200;

    /**
     * Returns the index of the first camera whose facing equals the given facing constant. If no
     * camera matches, it logs a warning and falls back to index 0.
     */
    protected int findCameraId(int facing) {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        int cameraCount = Camera.getNumberOfCameras();

        for (int i = 0; i < cameraCount; ++i) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == facing) {
                return i;
            }
        }

        QLog.w("not find real camera id");

        return 0;
    }

    /**
     * Handed to all three workers and returned by getMediaInfo, so the sizes, rotation, frame rate
     * and bitrate written here are the values they read.
     */
    protected volatile MediaInfo mediaInfo = new MediaInfo();
    protected PreviewFrameProcessor previewWorker = null;
    protected AudioCaptureThread audioWorker = null;
    protected BaseEncoder encodeWorker = null;

    /**
     * Maps the quality level to a target output size and asks findFitSize for the closest
     * supported preview size. The chosen preview becomes the source size and the target becomes
     * the destination size. Unknown levels fall into case 1, which is 320x240. Needs an opened
     * camera and mediaInfo.screenRotation already set.
     */
    protected void configurePreviewSize() {
        Camera.Size videoSize = null;

        List<Camera.Size> sizeList = camera.getParameters().getSupportedPreviewSizes();
        switch (quality) {
            default:
            case 1: {
                videoSize = CameraUtils.findFitSize(sizeList, 320, 240);

                mediaInfo.videoSrcWidth = videoSize.width;
                mediaInfo.videoSrcHeight = videoSize.height;

                mediaInfo.videoDstWidth = 320;
                mediaInfo.videoDstHeight = 240;
            }
            break;

            case 4:
                videoSize = CameraUtils.findFitSize(sizeList, 512, 288);

                mediaInfo.videoSrcWidth = videoSize.width;
                mediaInfo.videoSrcHeight = videoSize.height;

                mediaInfo.videoDstWidth = 512;
                mediaInfo.videoDstHeight = 288;
                break;

            case 5:
                videoSize = CameraUtils.findFitSize(sizeList, 640, 360);

                mediaInfo.videoSrcWidth = videoSize.width;
                mediaInfo.videoSrcHeight = videoSize.height;

                mediaInfo.videoDstWidth = 640;
                mediaInfo.videoDstHeight = 360;
                break;

            case 6:
                videoSize = CameraUtils.findFitSize(sizeList, 768, 432);

                mediaInfo.videoSrcWidth = videoSize.width;
                mediaInfo.videoSrcHeight = videoSize.height;

                mediaInfo.videoDstWidth = 768;
                mediaInfo.videoDstHeight = 432;
                break;

            case 8:
                videoSize = CameraUtils.findFitSize(sizeList, 1280, 720);

                mediaInfo.videoSrcWidth = videoSize.width;
                mediaInfo.videoSrcHeight = videoSize.height;

                mediaInfo.videoDstWidth = 1280;
                mediaInfo.videoDstHeight = 720;
                break;

            case 2:
                videoSize = CameraUtils.findFitSize(sizeList, 640, 480);

                mediaInfo.videoSrcWidth = videoSize.width;
                mediaInfo.videoSrcHeight = videoSize.height;

                mediaInfo.videoDstWidth = 640;
                mediaInfo.videoDstHeight = 480;
                break;

            case 9:
                videoSize = CameraUtils.findFitSize(sizeList, 1920, 1080);

                mediaInfo.videoSrcWidth = videoSize.width;
                mediaInfo.videoSrcHeight = videoSize.height;

                mediaInfo.videoDstWidth = 1920;
                mediaInfo.videoDstHeight = 1080;
                break;

            case 3:
                videoSize = CameraUtils.findFitSize(sizeList, 320, 180);

                mediaInfo.videoSrcWidth = videoSize.width;
                mediaInfo.videoSrcHeight = videoSize.height;

                mediaInfo.videoDstWidth = 320;
                mediaInfo.videoDstHeight = 180;
                break;

            case 7:
                videoSize = CameraUtils.findFitSize(sizeList, 1024, 576);

                mediaInfo.videoSrcWidth = videoSize.width;
                mediaInfo.videoSrcHeight = videoSize.height;

                mediaInfo.videoDstWidth = 1024;
                mediaInfo.videoDstHeight = 576;
                break;

        }

        // For a rotated screen both sizes are swapped into portrait order; for example, level 5
        // with a 640x360 preview ends as src 360x640 and dst 360x640.
        if (0 != mediaInfo.screenRotation) {
            {
                int tmp = mediaInfo.videoDstHeight;
                mediaInfo.videoDstHeight = mediaInfo.videoDstWidth;
                mediaInfo.videoDstWidth = tmp;
            }

            {
                int tmp = mediaInfo.videoSrcHeight;
                mediaInfo.videoSrcHeight = mediaInfo.videoSrcWidth;
                mediaInfo.videoSrcWidth = tmp;
            }
        }

        // Kilobits times 1024, so the default 200 gives 204800 bits per second.
        mediaInfo.videoBitRate = bitrateKbps * 1024;
        QLog.i("screenRotation=%d,srcWidth=%d,srcHeight=%d,dstWidth=%d,dstHeight=%d,bitrate=%d,framerate=%d",
                mediaInfo.screenRotation,
                mediaInfo.videoSrcWidth,
                mediaInfo.videoSrcHeight,
                mediaInfo.videoDstWidth,
                mediaInfo.videoDstHeight,
                mediaInfo.videoBitRate,
                mediaInfo.videoFrameRate);
    }

    /**
     * The width argument is stored as the quality level and height as the bitrate in kbps, while
     * cameraId is treated as a facing constant and resolved to an index. Returns false if the
     * camera cannot be opened. If any later setup step throws, it also returns false after
     * releasing whatever was created.
     */
    public boolean startCamera(SurfaceHolder surfaceHolder, int width, int height,
                               int fps, int cameraId, int screenRotation,
                               long baseTimestamp, boolean videoStabilization) {
        this.surfaceHolder = surfaceHolder;
        this.quality = width;
        this.bitrateKbps = height;
        this.cameraId = findCameraId(cameraId);
        this.videoStabilization = videoStabilization;

        mediaInfo.videoFrameRate = fps;
        if (0 == screenRotation) {
            mediaInfo.screenRotation = 0;
        } else {
            // The back camera gets 90, any other facing -90. openCamera reads this, so it must be
            // set first.
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            if (this.cameraId < Camera.getNumberOfCameras()) {
                Camera.getCameraInfo(this.cameraId, cameraInfo);
            }
            mediaInfo.screenRotation = (Camera.CameraInfo.CAMERA_FACING_BACK == cameraInfo.facing) ? 90 : -90;
        }

        try {
            if (!openCamera(this.cameraId)) {
                QLog.w("initCamera failed");

                return false;
            }
            // The preview display has to be attached before startPreview.
            camera.setPreviewDisplay(surfaceHolder);

            previewWorker = new VideoEncoder(baseTimestamp, mediaInfo);
            encodeWorker = new AacEncoder(mediaInfo);
            audioWorker = new AudioCaptureThread(baseTimestamp, mediaInfo);

            // Only one callback buffer is queued, sized for an NV21 frame at the source size: 12
            // bits per pixel, so width*height*3/2, for example 345600 bytes for 640x360. With
            // setPreviewCallbackWithBuffer, further frames arrive only when buffers are returned
            // to the camera.
            camera.setPreviewCallbackWithBuffer(previewWorker);
            camera.addCallbackBuffer(VideoFrame2.allocBytes(
                    mediaInfo.videoSrcWidth * mediaInfo.videoSrcHeight*3/2));
            camera.startPreview();

            // The workers start only after the preview is running.
            audioWorker.start();
            encodeWorker.start();
            previewWorker.start();
        } catch (Exception ex) {
            QLog.e(ex);

            // Stops any workers created so far and releases the camera before reporting failure.
            release();

            return false;
        }

        return true;
    }

    /**
     * Returning true only means the request was handed to the video worker; writing the file is up
     * to that worker.
     */
    public boolean takePicture(final String path) {
        if (null != previewWorker) {
            previewWorker.requestSnapshot(true, path);
            return true;
        }
        return false;
    }

    /**
     * Read by openCamera, so startCamera has to set it before calling openCamera.
     */
    private boolean videoStabilization = false;

    /**
     * Does nothing on devices without stabilization support, and needs an opened camera.
     */
    protected void enableVideoStabilization() {
        android.hardware.Camera.Parameters parameters = camera.getParameters();
        if (parameters.isVideoStabilizationSupported()) {
            QLog.i("camera video stabilization");
            parameters.setVideoStabilization(true);
            camera.setParameters(parameters);
        }
    }

    /**
     * Opens the first camera with the same facing as cameraId, not necessarily cameraId itself. A
     * rotated screen turns the display 90 degrees. Then the preview size, auto white balance and
     * NV21 format are applied in one setParameters call. Stabilization comes afterwards because it
     * re-reads and re-applies the parameters.
     */
    protected boolean openCamera(int cameraId) {
        camera = null;

        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, cameraInfo);
        if (Camera.CameraInfo.CAMERA_FACING_FRONT == cameraInfo.facing) {
            camera = CameraUtils.openFrontCamera();
        } else {
            camera = CameraUtils.openBackCamera();
        }

        if (null == camera) {
            QLog.w("null == camera");

            return false;
        }

        if (0 != mediaInfo.screenRotation) {
            camera.setDisplayOrientation(90);
        }

        configurePreviewSize();

        Camera.Parameters parameters = camera.getParameters();
        parameters.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_AUTO);

        int previewWidth, previewHeight;
        // configurePreviewSize swapped the source size to portrait when rotated, so it is swapped
        // back here to the camera's own orientation; for example, src 360x640 gives a preview of
        // 640x360.
        if (0 == mediaInfo.screenRotation) {
            previewWidth = mediaInfo.videoSrcWidth;
            previewHeight = mediaInfo.videoSrcHeight;
        } else {
            previewWidth = mediaInfo.videoSrcHeight;
            previewHeight = mediaInfo.videoSrcWidth;
        }

        parameters.setPreviewSize(previewWidth, previewHeight);
        parameters.setPreviewFormat(ImageFormat.NV21);
        camera.setParameters(parameters);

        if (videoStabilization)
            enableVideoStabilization();

        return true;
    }

    /**
     * Clears the frame callback before stopping the preview so no further frames reach the worker.
     * The camera field is nulled even if release throws.
     */
    protected void releaseCamera() {
        QLog.i("begin...");

        try {
            if (null != camera) {
                camera.setPreviewCallback(null);
                camera.stopPreview();
                camera.release();
            }
        } catch (Exception ex) {
            QLog.e(ex);
        } finally {
            camera = null;
        }

        QLog.i("end...");
    }

    public Camera getCamera() {
        return camera;
    }

    public MediaInfo getMediaInfo() {
        return mediaInfo;
    }

    /**
     * Acts only on camera index 0, and a null flash mode means the camera has no flash. Failures
     * while setting the mode are logged, not thrown.
     */
    public void enableTorch() {
        if (cameraId != 0)
            return;

        Camera.Parameters parameters = camera.getParameters();

        if (null == parameters.getFlashMode()) {
            return;
        }

        try {
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(parameters);
        } catch (Exception ex) {
            QLog.e(ex);
        }
    }

    /**
     * Uses the same guards as enableTorch in the other order, so it reads the parameters even on
     * other cameras before returning.
     */
    public void disableTorch() {
        Camera.Parameters parameters = camera.getParameters();

        if (null == parameters.getFlashMode())
            return;

        if (cameraId != 0)
            return;

        try {
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
        } catch (Exception ex) {
            QLog.e(ex);
        }
    }

    /**
     * Stop flags are set on all three workers first, then the camera is released, then each thread
     * is joined in turn. Each field is nulled even when join throws.
     */
    public void release() {
        if (null != audioWorker)
            audioWorker.setRunning(false);
        if (null != encodeWorker) {
            encodeWorker.setEncodeEnabled(false);
            encodeWorker.setRunning(false);
        }
        if (null != previewWorker) {
            previewWorker.setEnabled(false);
            previewWorker.setRunning(false);
        }

        QLog.i("fini");
        releaseCamera();

        if (null != audioWorker) {
            try {
                audioWorker.join();
            } catch (Exception ex) {
                QLog.e(ex);
            } finally {
                audioWorker = null;
            }
        }
        if (null != encodeWorker) {
            try {
                encodeWorker.join();
            } catch (Exception ex) {
                QLog.e(ex);
            } finally {
                encodeWorker = null;
            }
        }
        if (null != previewWorker) {
            try {
                previewWorker.join();
            } catch (Exception ex) {
                QLog.e(ex);
            } finally {
                previewWorker = null;
            }
        }
    }

    /**
     * Re-enables frame processing and then encoding. If there is no video worker, the encoder flag
     * is left untouched as well.
     */
    public void resumeCapture() {
        if (null == previewWorker) {
            return;
        }
        previewWorker.setEnabled(true);

        if (null == encodeWorker) {
            return;
        }
        encodeWorker.setEncodeEnabled(true);
    }

    /**
     * Mirrors resumeCapture: with no video worker, neither flag is changed.
     */
    public void pauseCapture() {
        if (null == previewWorker) {
            return;
        }
        previewWorker.setEnabled(false);

        if (null == encodeWorker) {
            return;
        }
        encodeWorker.setEncodeEnabled(false);
    }

    /**
     * Toggles only the audio encoder's upload flag; the audio capture thread is not touched.
     */
    public void resumeAudio() {
        if (null == encodeWorker) {
            return;
        }
        encodeWorker.setUploadEnabled(true);
    }

    public void pauseAudio() {
        if (null == encodeWorker) {
            return;
        }
        encodeWorker.setUploadEnabled(false);
    }

    /**
     * Turns on audio upload and video output together, and stopRecording turns both off. Capture
     * enable is left to resumeCapture and pauseCapture.
     */
    public void startRecording() {
        if (null != encodeWorker) {
            encodeWorker.setUploadEnabled(true);
        }

        if (null != previewWorker) {
            previewWorker.setOutputEnabled(true);
        }
    }

    public void stopRecording() {
        if (null != encodeWorker) {
            encodeWorker.setUploadEnabled(false);
        }

        if (null != previewWorker) {
            previewWorker.setOutputEnabled(false);
        }
    }
}
