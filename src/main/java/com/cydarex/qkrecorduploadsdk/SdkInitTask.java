/*
 * Runs SDK start-up on whatever thread executes this Runnable. It first asks CloudApi to authorize
 * the source/target pair, retrying every 100 ms while the result is RESULT_NET_FAILED, and on any
 * other non-OK code it reports that code through ResultNotifier and stops. Once authorized, it
 * sets RecordSdk.isInit, loads the two native libraries and initializes the JNI context with
 * RecordSdk.logLevel. It then fetches OSS info, storing it in RecordSdkInfo when OK and
 * broadcasting the code; a network failure there restarts the loop from authorization.
 */
package com.cydarex.qkrecorduploadsdk;

import com.cydarex.qkrecorduploadsdk.message.ResultNotifier;
import com.cydarex.qkrecorduploadsdk.bean.Code;
import com.cydarex.qkrecorduploadsdk.bean.OssRes;
import com.cydarex.qkrecorduploadsdk.net.CloudApi;
import com.cydarex.qkrecorduploadsdk.jni.CydarexLiveJni;

final class SdkInitTask implements Runnable {

    final String sourcePath;

    final String targetPath;

    SdkInitTask(String sourcePath, String targetPath) {
        this.sourcePath = sourcePath;
        this.targetPath = targetPath;
    }

    @Override
    public void run() {

        // bLoop is cleared at the top of every pass, so the loop continues only when a
        // network-failure branch sets it again.
        boolean bLoop = true;
        while (bLoop) {
            bLoop = false;

            Code<?> fetchCode = CloudApi.authorizeSdk(sourcePath, targetPath);
            String fetchStatus = fetchCode.getCode();

            if (Code.RESULT_OK.equals(fetchStatus)) {
                RecordSdk.isInit = true;
            } else {
                if (fetchStatus.equals(Code.RESULT_NET_FAILED)) {
                    bLoop = true;
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else {
                    ResultNotifier.sendResult(fetchStatus);
                    return;
                }
                // Skips library loading and the OSS fetch on a network retry; a non-network
                // failure has already returned above.
                continue;
            }

            // The libraries must be loaded before the native initContext call below.
            System.loadLibrary("qkffmpeg");
            System.loadLibrary("qkrecord");
            CydarexLiveJni.initContext(RecordSdk.logLevel);

            Code<OssRes> ossInfoCode = CloudApi.fetchOssInfo(sourcePath);
            // Any code other than RESULT_NET_FAILED, including error codes, ends the loop and is
            // broadcast; only RESULT_OK also stores the OssRes.
            if (!ossInfoCode.getCode().equals(Code.RESULT_NET_FAILED)) {
                if (Code.RESULT_OK.equals(ossInfoCode.getCode())) {
                    OssRes ossRes = ossInfoCode.getValue();
                    RecordSdkInfo.instance().setOssRes(ossRes);
                    ossRes.getEndpoint();
                }

                ResultNotifier.sendResult(ossInfoCode.getCode());
            } else {
                // network failure: retry the whole initialization
                bLoop = true;
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
