// Stand-in for the Aliyun short-video SDK's com.aliyun.svideosdk.editor.AliyunIComposeCallBack (the SDK is not served).
package com.aliyun.svideosdk.editor;

public interface AliyunIComposeCallBack {
    void onComposeError(int errorCode);

    void onComposeCompleted();
}
