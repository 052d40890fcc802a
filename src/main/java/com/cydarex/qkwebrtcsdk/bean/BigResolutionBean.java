package com.cydarex.qkwebrtcsdk.bean;

/**
 * A capture resolution the server sets for the big-screen call (screen auth's defaultResolution
 * and previewResolution): the same fields as a ResolutionBean of the list.
 */
public class BigResolutionBean extends ResolutionBean {
}
