/*
 * Keeps one process-wide holder of the OSS client and temporary credentials, plus a map of running
 * single-file uploads keyed by file id. Credentials come from getOssInfoByToken. Each successful
 * fetch stores the OssRes, builds a new OSS client whose credential provider reads the holder's
 * current OssRes, and records the fetch time. uploadNewFile gives a FileSingleUpload the client,
 * OssRes and API present at that moment, wraps its state callback so the map entry is dropped, and
 * starts it. stopUpload, onRelease and checkUploadProcess act on those map entries.
 */
package com.qk.zjgd.util;

import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.google.gson.JsonElement;
import com.qk.base.QkApplication;
import com.qk.base.bean.FileInfoBean;
import com.qk.base.util.LogUtil;
import com.qk.zjgd.QkApi;
import com.qk.zjgd.bean.OssRes;
import com.qk.zjgd.http.BaseResponse;
import com.qk.zjgd.http.HttpModule;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subscribers.ResourceSubscriber;

import java.util.HashMap;

public class FileUploadManager {

    /**
     * Maps a file id to its uploader; an entry is added by uploadNewFile and removed when that
     * uploader reports a state.
     */
    private HashMap<Long, FileSingleUpload> dic_uploads = new HashMap<>();

    private OSS oss;
    private OssRes ossRes;
    private QkApi qkApi;
    /**
     * Time in ms of the last successful credential fetch, used for the ten-minute freshness check.
     */
    private long getOssInfoTime;

    private static FileUploadManager instance;

    /**
     * Created on the first call; creating it also starts a credential fetch that has no callback.
     */
    public static FileUploadManager getInstance() {
        if (instance == null) {
            instance = new FileUploadManager();
        }
        return instance;
    }

    private FileUploadManager() {
        this.qkApi = HttpModule.getInstance().getService(QkApi.class);
        getOssInfo(null);
    }

    public void checkOssInfo(OssInfoCallback callback) {
        // Refetches when the client or OssRes is missing, or the last fetch is more than 600,000
        // ms (10 minutes) old; otherwise the callback fires right away. The callback must be
        // non-null in the else branch.
        if (oss == null || ossRes == null || System.currentTimeMillis() - getOssInfoTime > 10 * 60000) {
            this.getOssInfo(callback);
        } else {
            callback.getOssInfoSuccess();
        }
    }

    public void onRelease() {
        // Each uploader is cancelled, then the whole map is cleared.
        for (FileSingleUpload client : dic_uploads.values()) {
            client.stopUpload();
        }
        dic_uploads.clear();
    }

    /**
     * The key is the file id used by uploadNewFile; an unknown id does nothing.
     */
    public void stopUpload(long pathKey) {
        FileSingleUpload client = dic_uploads.get(pathKey);
        if (client != null) {
            client.stopUpload();
        }
    }

    private void getOssInfo(final OssInfoCallback callback) {
        // The request runs on an IO thread and the result is handled on the main thread.
        qkApi.getOssInfoByToken(QKUtils.getOssInfoByTokenRequestData()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResourceSubscriber<BaseResponse<JsonElement>>() {
            @Override
            public void onNext(BaseResponse<JsonElement> data) {
                if (data.getCode() == 0) {
                    LogUtil.d("oss login success");
                    getOssInfoTime = System.currentTimeMillis();
                    OssRes res = data.getValue(OssRes.class);
                    FileUploadManager.this.setOssRes(res);
                    String endpoint = res.getEndpoint();
                    /**
                     * 用服务端返回的临时凭证构造stsProvider
                     * OSSFederationToken接受四个参数
                     * 第一个参数为访问AccessKeyID
                     * 第二个参数为AccessKeySecret
                     * 第三个参数为获取的SecurityToken
                     * 第四个参数为Token的过期时间
                     **/
                    OSSFederationCredentialProvider stsProvider = new OSSFederationCredentialProvider() {
                        @Override
                        public OSSFederationToken getFederationToken() {
                            try {
                                LogUtil.d("getFederationToken");
                                OssRes res = FileUploadManager.this.getOssRes();
                                String accesskey = res.getAccessKeyId();
                                String secretkey = res.getAccessKeySecret();
                                String secrettoken = res.getSecurityToken();
                                String expire = String.valueOf(res.getExpiration());
                                return new OSSFederationToken(accesskey, secretkey, secrettoken, expire);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return null;
                        }
                    };

                    // A new client is built for each fetch; an uploader keeps the client it was
                    // given.
                    OSS oss = new OSSClient(QkApplication.getContext(), endpoint, stsProvider);
                    FileUploadManager.this.setOss(oss);
                    if (callback != null) {
                        callback.getOssInfoSuccess();
                    }
                } else {
                    // On failure only OssRes is cleared and the old client stays; checkOssInfo
                    // still refetches because ossRes is null.
                    FileUploadManager.this.setOssRes(null);
                    if (callback != null) {
                        callback.onFailure(data.getMsg());
                    }
                }
            }

            @Override
            public void onError(Throwable t) {
                FileUploadManager.this.setOssRes(null);
                if (callback != null) {
                    callback.onFailure(t.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 上传文件, 外部接口
     *
     * @param process  进度回调
     * @param notice   状态回调
     * @param fileData 文件数据模型
     */
    public void uploadNewFile(ProcessCallback process, UploadStateCallback notice, final FileInfoBean fileData) {
        // A zero file id is refused with stateFailed sent straight to the caller, so no uploader
        // is made and the bean is not saved.
        if (fileData.getFileId() == 0) {
            if (notice != null) {
                notice.onState(fileData, stateFailed);
            }
            return;
        }
        FileSingleUpload client = dic_uploads.get(fileData.getFileId());
        // When an uploader already exists for this id, a second call while its task runs only
        // swaps the callbacks, because its uploadFile returns without starting anything.
        if (client == null) {
            client = new FileSingleUpload();
        }
        client.setUploadProcess(process);
        // Every state, including the uploading state fired inside uploadFile, removes the entry
        // before forwarding; the put after uploadFile is what keeps a running upload in the map.
        client.setUploadStateNotice(new UploadStateCallback() {
            @Override
            public void onState(FileInfoBean info, int state) {
                dic_uploads.remove(info.getFileId());
                if (notice != null) {
                    notice.onState(info, state);
                }
                switch (state) {
                    // 成功
                    case stateSucess: {
                        dic_uploads.remove(fileData.getFileId());
                        break;
                    }
                    default: {
                        break;
                    }
                }
            }
        });
        // The current values are copied into the uploader, so a later refresh reaches it only when
        // uploadNewFile is called for it again.
        client.setOss(oss);
        client.setOssRes(ossRes);
        client.setQkApi(qkApi);
        client.uploadFile(fileData);
        dic_uploads.put(fileData.getFileId(), client);
    }

    /**
     * Rebinds the callbacks of an upload still in the map; when there is no entry, the given
     * callbacks are dropped and nothing is reported.
     */
    public void checkUploadProcess(ProcessCallback process, UploadStateCallback notice, FileInfoBean fileData) {
        if (fileData.getFileId() == 0) {
            return;
        }
        FileSingleUpload client = dic_uploads.get(fileData.getFileId());
        if (client == null) {
            return;
        } else {
            client.setUploadProcess(process);
            client.setUploadStateNotice(new UploadStateCallback() {
                @Override
                public void onState(FileInfoBean fileInfo, int state) {
                    dic_uploads.remove(fileInfo.getFileId());
                    if (notice != null) {
                        notice.onState(fileInfo, state);
                    }
                }
            });
        }
    }

    /**
     * These values equal the status numbers that FileSingleUpload saves on the bean.
     */
    public static final int stateFailed = 0;
    public static final int stateFileUpload = 1;
    public static final int stateSucess = 2;

    public interface UploadStateCallback {
        void onState(FileInfoBean fileInfo, int state);
    }

    public interface ProcessCallback {
        void onProcess(FileInfoBean fileInfo, double process);
    }

    public interface OssInfoCallback {
        void getOssInfoSuccess();

        void onFailure(String msg);
    }

    public OSS getOss() {
        return oss;
    }

    public void setOss(OSS oss) {
        this.oss = oss;
    }

    public OssRes getOssRes() {
        return ossRes;
    }

    public void setOssRes(OssRes ossRes) {
        this.ossRes = ossRes;
    }
}
