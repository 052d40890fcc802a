/*
 * Provides storage helpers. hasFreeSpace first asks StorageManager for the volume state by
 * reflection, then measures free space with StatFs in whole megabytes only when that state is
 * mounted. If reflection fails, the error is logged and the state stays empty, so hasFreeSpace
 * returns false. AppContext must already hold a Context, because the service lookup sits outside
 * the try block and would otherwise throw NullPointerException.
 */
package com.cydarex.qkrecorduploadsdk.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;

import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicInteger;

public class StorageUtil {
    private static AtomicInteger counter = new AtomicInteger(0);

    public static long nowMillis() {
        // nanoTime is monotonic, so these milliseconds suit measuring intervals but not wall-clock
        // time.
        return System.nanoTime()/ 1000000;
    }

    public static boolean isEmpty(String string) {
        return string == null || string.length() == 0;
    }

    public static boolean hasFreeSpace(String dir, int megaBytes) {
        if (!getVolumeState(dir).equals(Environment.MEDIA_MOUNTED)) {
            return false;
        }
        long left = getAvailableMb(dir);
        return left >= megaBytes;
    }

    public static long getAvailableMb(String dir) {
        StatFs sf = new StatFs(dir);
        long blockSize = sf.getBlockSize();
        long blocks = sf.getAvailableBlocks();
        long availableBytes = (blocks * blockSize);
        // Integer division rounds down: 1,572,864 bytes gives 1, so hasFreeSpace(dir, 2) is false.
        long availableMb = availableBytes / 1024 / 1024;
        return availableMb;
    }

    public static String getVolumeState(String dir) {
        StorageManager sm = (StorageManager) AppContext.getContext().getSystemService(Context.STORAGE_SERVICE);
        String state = "";
        try {
            Method getVolumeState = sm.getClass().getMethod("getVolumeState", String.class);
            state = (String) getVolumeState.invoke(sm, dir);
        } catch (Exception e) {
            QLog.e(e);
        }
        return state;
    }
}
