/*
 * Thin wrapper over fastjson that parses a JSON string into the type captured by a TypeReference.
 */
package com.cydarex.qkrecorduploadsdk.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

public class JsonParser {
    public static <T> T parse(String jsonObject, TypeReference<T> type) {
        return JSON.parseObject(jsonObject, type);
    }
}
