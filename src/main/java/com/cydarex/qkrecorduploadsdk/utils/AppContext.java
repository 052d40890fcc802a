/*
 * Holds one process-wide Android Context behind synchronized accessors, so every thread sees the
 * latest value. It stays null until setContext is called, and StorageUtil.getVolumeState reads it.
 */
package com.cydarex.qkrecorduploadsdk.utils;

import android.content.Context;

import java.util.concurrent.atomic.AtomicInteger;

public class AppContext {
    private static Context context;

    private static AtomicInteger counter = new AtomicInteger(0);

    public static synchronized Context getContext() {
        return context;
    }

    public static synchronized void setContext(Context context) {
        AppContext.context = context;
    }
}
