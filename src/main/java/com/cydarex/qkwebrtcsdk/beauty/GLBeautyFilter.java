package com.cydarex.qkwebrtcsdk.beauty;

/**
 * The beauty pass of the default filter group.
 */
public class GLBeautyFilter extends GLRealtimeBeautyFilter {
}
