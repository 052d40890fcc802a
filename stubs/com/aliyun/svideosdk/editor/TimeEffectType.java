// Stand-in for the Aliyun short-video SDK's com.aliyun.svideosdk.editor.TimeEffectType (the SDK is not served).
package com.aliyun.svideosdk.editor;

public enum TimeEffectType {
    TIME_EFFECT_TYPE_RATE
}
