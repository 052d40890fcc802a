package com.cydarex.clientsdk.services;

/**
 * Whether the SDK's app key has been accepted. The RTMP push waits until it is. Nothing in this
 * build accepts a key, so it stays false.
 */
public class InitSave {
    private static volatile boolean isInit = false;

    public static boolean getIsInit() {
        return isInit;
    }
}
