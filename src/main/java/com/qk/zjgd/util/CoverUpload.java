/*
 * Uploads a local image file to OSS as a resumable upload, using the client and settings held by
 * the CoverUploadHelper singleton. One entry point reports the outcome through EventHelper
 * messages named by UPLOAD_COVER_OK and UPLOAD_COVER_ERROR. The other reports it through a
 * Callback. If the settings are not loaded yet, either call starts loading them and fails at once,
 * so the caller has to try again later. On success the public URL, built from the URL prefix plus
 * the object key, is what gets reported.
 */
package com.qk.zjgd.util;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadResult;
import com.qk.base.QkApplication;
import com.cydarex.demo.eventbus.EventHelper;
import com.cydarex.demo.utils.RnToast;

import java.io.File;
import java.util.Random;

import org.droidparts.util.L;

public class CoverUpload {

    /**
     * Holds the task from the most recent call; each upload overwrites it.
     */
    private static OSSAsyncTask resumableTask;

    /**
     * onSuccess receives the public URL String; onFail carries no detail and covers missing
     * settings, a missing file and a failed upload alike.
     */
    public interface Callback {
        void onSuccess(Object res);
        void onFail();
    }

    /**
     * The OK event carries the public URL; the ERROR event carries the local file path.
     */
    public static final String UPLOAD_COVER_OK = "UPLOAD_COVER_OK";
    public static final String UPLOAD_COVER_ERROR = "UPLOAD_COVER_ERROR";

    public static void startUploadCover(final String path) {
        // ossRes is set only after init has built the client, so null means no usable client yet;
        // init works asynchronously, so this call still fails.
        if (CoverUploadHelper.instance().getOssRes() == null) {
            CoverUploadHelper.instance().init();
            RnToast.showToast(QkApplication.getContext(), "上传失败，请稍后重试");
            return;
        }
        File file = new File(path);
        if (!file.exists()) {
            RnToast.showToast(QkApplication.getContext(), "文件不存在");
            return;
        }

        String fileName = file.getName();
        String uploadPath = CoverUploadHelper.instance().getOssRes().getUploadPath();
        String bucket =  CoverUploadHelper.instance().getOssRes().getBucket();


        // 构造上传请求
        final String objectKey = uploadPath + System.currentTimeMillis() + new Random().nextInt(1000) + fileName;
        // The key joins its parts with no separator, e.g. uploadPath "covers/", time 123456,
        // random 7 and name "a.jpg" give "covers/1234567a.jpg"; the random part runs 0 to 999
        // unpadded, which makes a clash between keys unlikely but not impossible.
        ResumableUploadRequest resumableUploadRequest = new ResumableUploadRequest(bucket, objectKey, path);
        L.d("objectKey=%s,path=%s", objectKey, path);

        // Computed before the upload starts so both callbacks can capture it as a final local.
        final String urlShow = CoverUploadHelper.instance().getOssRes().getUrlPrefix() + objectKey;
        L.d("urlShow=%s", urlShow);

// 取消上传时不删除已上传的分片。
        resumableUploadRequest.setDeleteUploadOnCancelling(false);

// 断点上传进度回调。
        resumableUploadRequest.setProgressCallback(new OSSProgressCallback<ResumableUploadRequest>() {
            @Override
            public void onProgress(ResumableUploadRequest request, long currentSize, long totalSize) {
                L.d("coverUpload: currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });

        // Returns at once; one of the two callbacks below fires later when the upload ends.
        resumableTask = CoverUploadHelper.instance().getOss().asyncResumableUpload(resumableUploadRequest, new OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult>() {
            @Override
            public void onSuccess(ResumableUploadRequest request, ResumableUploadResult result) {
                EventHelper.sendMessage(UPLOAD_COVER_OK, urlShow);
                L.d("coverUpload success!");
            }

            @Override
            public void onFailure(ResumableUploadRequest request, ClientException clientException, ServiceException serviceException) {
                // Sends the local path rather than the URL so receivers can tell which file
                // failed; the exceptions are only dropped.
                EventHelper.sendMessage(UPLOAD_COVER_ERROR, path);
                L.e("rcoverUpload onFailure!");
            }
        });
    }

    /**
     * Same steps as the single-argument version, but every exit calls callback, so it must not be
     * null.
     */
    public static void startUploadCover(final String path, final Callback callback) {
        if (CoverUploadHelper.instance().getOssRes() == null) {
            CoverUploadHelper.instance().init();
            RnToast.showToast(QkApplication.getContext(), "上传失败，请稍后重试");
            callback.onFail();
            return;
        }
        File file = new File(path);
        if (!file.exists()) {
            RnToast.showToast(QkApplication.getContext(), "文件不存在");
            callback.onFail();
            return;
        }

        String fileName = file.getName();
        String uploadPath = CoverUploadHelper.instance().getOssRes().getUploadPath();
        String bucket =  CoverUploadHelper.instance().getOssRes().getBucket();


        // 构造上传请求
        final String objectKey = uploadPath + System.currentTimeMillis() + new Random().nextInt(1000) + fileName;
        ResumableUploadRequest resumableUploadRequest = new ResumableUploadRequest(bucket, objectKey, path);
        L.d("objectKey=%s,path=%s", objectKey, path);

        final String urlShow = CoverUploadHelper.instance().getOssRes().getUrlPrefix() + objectKey;
        L.d("urlShow=%s", urlShow);

// 取消上传时不删除已上传的分片。
        resumableUploadRequest.setDeleteUploadOnCancelling(false);

// 断点上传进度回调。
        resumableUploadRequest.setProgressCallback(new OSSProgressCallback<ResumableUploadRequest>() {
            @Override
            public void onProgress(ResumableUploadRequest request, long currentSize, long totalSize) {
                L.d("coverUpload: currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });

        resumableTask = CoverUploadHelper.instance().getOss().asyncResumableUpload(resumableUploadRequest, new OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult>() {
            @Override
            public void onSuccess(ResumableUploadRequest request, ResumableUploadResult result) {
                L.d("coverUpload success!");
                callback.onSuccess(urlShow);
            }

            @Override
            public void onFailure(ResumableUploadRequest request, ClientException clientException, ServiceException serviceException) {
                // Shows a toast here, unlike the event-based version, before reporting the
                // failure.
                RnToast.showToast(QkApplication.getContext(), "上传失败");
                callback.onFail();
            }
        });
    }
}
