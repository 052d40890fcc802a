/*
 * Wraps a few platform calls for the demo screens: a short toast, the free and total storage of a
 * path, and a dp-to-pixel conversion that uses the system display density.
 */
package com.cydarex.demo.utils;

import android.content.Context;
import android.content.res.Resources;
import android.os.StatFs;
import android.widget.Toast;

import com.cydarex.clientsdk.utils.PublicUtils;

/**
 * Small helpers of the demo screens. Storage sizes are in MB.
 */
public class PublicUtil {

    public static void shortToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static long getSDFreeSize(String path) {
        return PublicUtils.getSDFreeSize(path);
    }

    public static long getSDAllSize(String path) {
        StatFs sf = new StatFs(path);
        // Total bytes are divided by 1024 twice with integer division, so the fraction is dropped
        // and 1.9 MB reads as 1.
        return sf.getBlockCountLong() * sf.getBlockSizeLong() / 1024 / 1024;
    }

    public static int dip2px(float dpValue) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5
        // + 0.5, which is 28.
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
