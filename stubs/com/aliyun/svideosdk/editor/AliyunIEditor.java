// Stand-in for the Aliyun short-video SDK's com.aliyun.svideosdk.editor.AliyunIEditor (the SDK is not served).
package com.aliyun.svideosdk.editor;

import com.aliyun.svideosdk.common.struct.project.Project;

public interface AliyunIEditor {
    Project getEditorProject();

    /** A speed change of the whole project (the one rate time filter). */
    int rate(float rate);

    /** Writes the project's video to outputPath. */
    int compose(String outputPath, AliyunIComposeCallBack callBack);

    void onDestroy();
}
