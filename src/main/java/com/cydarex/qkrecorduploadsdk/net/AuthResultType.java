package com.cydarex.qkrecorduploadsdk.net;

import com.alibaba.fastjson.TypeReference;
import com.cydarex.qkrecorduploadsdk.bean.Code;

/**
 * Captures Code<String> as a concrete type so fastjson can deserialize auth responses despite
 * erasure.
 */
final class AuthResultType extends TypeReference<Code<String>> {

}
