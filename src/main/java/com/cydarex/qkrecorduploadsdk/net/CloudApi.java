/*
 * Builds JSON request bodies for the upload service and posts them through the inherited postJson
 * helper. That helper reports failure in the returned Code instead of throwing. The base address
 * comes from a system property when the class loads, and each endpoint path is appended to it.
 */
package com.cydarex.qkrecorduploadsdk.net;

import com.alibaba.fastjson.JSONObject;
import com.cydarex.qkrecorduploadsdk.bean.Code;
import com.cydarex.qkrecorduploadsdk.bean.OssRes;
import com.cydarex.qkrecorduploadsdk.utils.QLog;

public class CloudApi extends JsonHttpClient {
    /**
     * Public and not final, so it can also be reassigned at runtime before a request.
     */
    public static String baseUrl = System.getProperty("qkrecorduploadsdk.baseUrl", "https://cloud.upload-service.example/cloud");


    public static Code<OssRes> fetchOssInfo(String appKey) {
        JSONObject payload = new JSONObject();
        payload.put("appKey", appKey);
        return postJson(baseUrl + "/services/upload/getOssInfoByAppKey", payload,
            new OssInfoResultType());
    }

    public static Code<String> authorizeSdk(String appKey, String packageName) {
        JSONObject payload = new JSONObject();
        payload.put("appKey", appKey);
        payload.put("packageName", packageName);
        // Fixed SDK name sent with every auth request.
        payload.put("sdkName", "video_process");
        QLog.d("getPushList=%s", baseUrl + "/sdk/auth");
        return postJson(baseUrl + "/sdk/auth", payload,
            new AuthResultType());
    }
}
