package com.cydarex.qkrecorduploadsdk.net;

import com.alibaba.fastjson.TypeReference;
import com.cydarex.qkrecorduploadsdk.bean.Code;
import com.cydarex.qkrecorduploadsdk.bean.OssRes;

/**
 * Subclassing keeps the Code<OssRes> type argument at runtime, so fastjson can build the nested
 * OssRes.
 */
final class OssInfoResultType extends TypeReference<Code<OssRes>> {

}
