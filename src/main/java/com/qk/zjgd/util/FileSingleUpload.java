/*
 * Uploads one local file to an OSS bucket as a resumable multipart upload, then registers the
 * uploaded object with the backend API. uploadFile stores the bean and runs fileUpload. fileUpload
 * builds the request under the OssRes record path, marks the bean as uploading and starts the
 * async task. Progress events update the bean's percent, and completion sends the registration
 * request, whose result sets the final state. Every outcome goes through notice, which saves the
 * matching status on the bean and passes it to the state callback. The OSS client, OssRes and
 * QkApi are set by the owner beforehand; a missing OssRes fails the upload at once.
 */
package com.qk.zjgd.util;

import android.os.Environment;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadResult;
import com.google.gson.JsonElement;
import com.qk.base.bean.FileInfoBean;
import com.qk.base.util.LogUtil;
import com.qk.base.util.SPUtils;
import com.qk.zjgd.QkApi;
import com.qk.zjgd.bean.OssRes;
import com.qk.zjgd.http.BaseResponse;
import com.cydarex.qkrecorduploadsdk.bean.Code;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subscribers.ResourceSubscriber;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class FileSingleUpload {
    private QkApi qkApi;
    private OSS oss;
    private OssRes ossRes;
    private FileUploadManager.ProcessCallback uploadProcess;
    private FileUploadManager.UploadStateCallback uploadStateNotice;

    /**
     * Handle of the running upload. While it is non-null, uploadFile does nothing, and stopUpload
     * clears it before the cancelled task reports.
     */
    private OSSAsyncTask resumableTask = null;
    /**
     * Bean of the current upload, read by the progress and completion callbacks; its status field
     * uses the same numbers as the state constants: 0 failed, 1 uploading, 2 done.
     */
    private FileInfoBean _data;

    public FileSingleUpload() {

    }

    /**
     * _data is replaced only after the running-task check, so the callbacks of an upload already in
     * progress keep reading their own bean.
     */
    public void uploadFile(FileInfoBean data) {
        if (resumableTask != null) {
            return;
        }
        _data = data;
        fileUpload();
    }

    /**
     * Cancels the running task, which then reports as failed, so the stored status goes back to 0.
     * The checkpoint record is kept, so a later upload of the same file resumes.
     */
    public void stopUpload() {
        if (_data == null) {
            return;
        }
        if (resumableTask != null) {
            resumableTask.cancel();
            // With the handle nulled, the cancelled task's onFailure no longer matches the
            // early-return check and falls through to report failure.
            resumableTask = null;
        }
    }

    /**
     * 从本地文件上传，使用断点续传。
     */
    private void fileUpload() {
        _data.getFileName();

        // 记录断点的目录名为"/oss_record00/"，不存在则创建。
        final String OSS_LOCAL_RECORD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/oss_record00/";
        File recordDirectory = new File(OSS_LOCAL_RECORD_PATH);
        if (!recordDirectory.exists()) {
            recordDirectory.mkdirs();
        }
        // Without OssRes there is no bucket or key prefix, so the upload fails before any task
        // starts; _data is cleared only after notice, because notice still reads it.
        if (getOssRes() == null) {
            LogUtil.e("FileOssClient.instance().getOssRes() == null");
            notice(FileUploadManager.stateFailed);
            _data = null;
            return;
        }
        File uploadFile = new File(_data.getFilePath());
        // 本地文件不存在时直接标记为上传失败
        if (!uploadFile.exists()) {
            LogUtil.d("send---onFileNotFind");
            _data.getFilePath();
            notice(FileUploadManager.stateFailed);
            return;
        }
        // The object key is the record-path prefix plus the upload name; it is also stored on the
        // bean because the registration request sends it as uploadPath.
        String h = getOssRes().getOssUploadRecordPath();
        _data.setUploadPath(h + _data.getUploadName());
        ResumableUploadRequest request = new ResumableUploadRequest(getOssRes().getBucket(), h + _data.getUploadName(),
                _data.getFilePath(), OSS_LOCAL_RECORD_PATH);

        // 取消上传时不删除断点记录。
        request.setDeleteUploadOnCancelling(false);
        // 分片大小按文件大小计算。
        request.setPartSize(calcPartSize(_data));


        Log.d("请添加", "数据库中记录文件的上传状态,改为上传中");
        // 数据库中记录文件的上传状态,改为上传中
        _data.setStatus(1);
        _data.save();
        // notice saves status 1 again and tells the state callback the upload has started.
        notice(FileUploadManager.stateFileUpload);

        // 文件上传进度，可以用来更新视频上传进度条。
        request.setProgressCallback(new OSSProgressCallback<ResumableUploadRequest>() {
            @Override
            public void onProgress(ResumableUploadRequest request, long currentSize, long totalSize) {
                if (_data != null) {
                    FileInfoBean data = _data;
                    LogUtil.d("resumableUpload: currentSize: " + currentSize + " totalSize: " + totalSize + "DisplayName:" + data.getFileDisplayName());
                    // Percent on a 0–100 scale, for example 3 MB sent of 12 MB gives 25.0; it is
                    // stored on the bean before the callback, so listeners can also read it there.
                    double process = currentSize * 100.0 / totalSize;
                    data.setPercent(process);
                    if (uploadProcess != null) {
                        uploadProcess.onProcess(data, process);
                    }
                }
            }
        });

        // The handle is kept so stopUpload can cancel this task.
        resumableTask = getOss().asyncResumableUpload(request, new OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult>() {
            @Override
            public void onSuccess(ResumableUploadRequest request, ResumableUploadResult result) {
                // A finished OSS upload is not yet the final state; success or failure is decided
                // by the backend registration that noticeUpload sends.
                noticeUpload(_data);
            }

            @Override
            public void onFailure(ResumableUploadRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常。
                LogUtil.e("onFailure");
                // A cancelled upload reports as failed, unless a newer upload has started since; that
                // one reports for itself.
                if (clientExcepion != null && Boolean.TRUE.equals(clientExcepion.isCanceledException())
                        && resumableTask != null && !resumableTask.isCanceled()) {
                    return;
                }
                if (clientExcepion != null) {
                    // 本地异常如网络异常等。
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常。
                    LogUtil.e("serviceException");
                    LogUtil.i("ErrorCode" + serviceException.getErrorCode());
                    LogUtil.i("RequestId" + serviceException.getRequestId());
                    LogUtil.i("HostId" + serviceException.getHostId());
                    LogUtil.i("RawMessage" + serviceException.getRawMessage());
                }
                // Any failure not filtered out above, local or service, ends as state 0 saved on
                // the bean.
                notice(FileUploadManager.stateFailed);
            }
        });
    }

    /**
     * Each state constant maps to the same stored status value, and the bean is saved before the
     * listener is called, so the listener sees the saved status; any other value skips the save
     * but is still forwarded.
     */
    private void notice(int state) {
        switch (state) {
            case FileUploadManager.stateSucess:
                LogUtil.d("数据库中记录文件的上传状态,改为已经上传");
                _data.setStatus(2);
                _data.save();
                break;
            case FileUploadManager.stateFileUpload:
                LogUtil.d("数据库中记录文件的上传状态,改为上传中");
                _data.setStatus(1);
                _data.save();
                break;
            case FileUploadManager.stateFailed:
                LogUtil.d("数据库中记录文件的上传状态,改为未上传");
                _data.setStatus(0);
                _data.save();
                break;
        }
        if (uploadStateNotice != null) {
            uploadStateNotice.onState(_data, state);
        }
    }

    /**
     * Turns the backend registration result into the final state: its success becomes stateSucess,
     * and an error or a nonzero code becomes stateFailed.
     */
    private void noticeUpload(FileInfoBean data) {
        fileUpload(data, new CoverUpload.Callback() {
            @Override
            public void onSuccess(Object obj) {
                notice(FileUploadManager.stateSucess);
            }

            @Override
            public void onFail() {
                notice(FileUploadManager.stateFailed);
            }
        });
    }

    /**
     * Posts the file's metadata to clipVideoUploaded on an IO thread and reports back on the main
     * thread. Code 0 passes the response value as a String to onSuccess; a nonzero code or a
     * request error calls onFail. The outcome arrives only through the callback.
     */
    public Code<String> fileUpload(FileInfoBean data, CoverUpload.Callback callback) {
        String token = SPUtils.getInstance().getToken();
        Map<String, Object> dicRequest = new HashMap<>();
        String name = data.getFileName();
        // Live videos are registered as liveId_fileName, for example live 12 with clip.mp4 gives
        // 12_clip.mp4; other types send the plain file name.
        if (FileInfoBean.LIVE_VIDEO == data.getFileType()) {
            name = data.getLiveId() + "_" + data.getFileName();
            LogUtil.d("name:%s", name);
        }
        dicRequest.put("fileName", name);
        dicRequest.put("fileSize", data.getFileTrueSize());
        dicRequest.put("uploadPath", data.getUploadPath());
        dicRequest.put("token", token);
        dicRequest.put("displayName", data.getFileDisplayName());
        dicRequest.put("type", 6);
        dicRequest.put("memberName", SPUtils.getInstance().getAccountData());
        qkApi.clipVideoUploaded(QKUtils.obj2Body(dicRequest)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResourceSubscriber<BaseResponse<JsonElement>>() {
            @Override
            public void onNext(BaseResponse<JsonElement> data) {
                if (data.getCode() == 0) {
                    callback.onSuccess(data.getValue(String.class));
                } else {
                    LogUtil.e(data.getMsg());
                    callback.onFail();
                }
            }

            @Override
            public void onError(Throwable t) {
                LogUtil.e(t.getMessage());
                callback.onFail();
            }

            @Override
            public void onComplete() {

            }
        });
        return null;
    }

    // 计算文件分段Part大小
    private long calcPartSize(FileInfoBean data) {
        // Aims for 50 parts of at most 6 MB each: a 100 MB file gives 2 MB parts, and a 500 MB
        // file would give 10 MB parts, so it is capped at 6 MB.
        long fileLength = data.getFileTrueSize();
        long totalPartCount = 50;
        // 分片大小看总块数
        long partSize = fileLength / totalPartCount;
        final long DEFAULT_PART_SIZE = 1024 * 1024 * 6;
        if (partSize > DEFAULT_PART_SIZE || fileLength <= 1024 * 1024 * 5) {
            partSize = DEFAULT_PART_SIZE;
        }
        // 下限值
        final long DEFAULT_PART_LIMIT = 1024 * 100;
        // Files of 5 MB or less, including size 0, use 100 KB parts, which replaces the 6 MB the
        // branch above gave them.
        if (fileLength <= 1024 * 1024 * 5) {
            partSize = DEFAULT_PART_LIMIT;
        }
        return partSize;
    }

    public FileUploadManager.ProcessCallback getUploadProcess() {
        return uploadProcess;
    }

    public void setUploadProcess(FileUploadManager.ProcessCallback uploadProcess) {
        this.uploadProcess = uploadProcess;
    }

    public FileUploadManager.UploadStateCallback getUploadStateNotice() {
        return uploadStateNotice;
    }

    public void setUploadStateNotice(FileUploadManager.UploadStateCallback uploadStateNotice) {
        this.uploadStateNotice = uploadStateNotice;
    }

    public OssRes getOssRes() {
        return ossRes;
    }

    public void setOssRes(OssRes ossRes) {
        this.ossRes = ossRes;
    }

    public OSS getOss() {
        return oss;
    }

    public void setOss(OSS oss) {
        this.oss = oss;
    }

    /**
     * Used only by the registration request after a successful OSS upload.
     */
    public void setQkApi(QkApi qkApi) {
        this.qkApi = qkApi;
    }
}
