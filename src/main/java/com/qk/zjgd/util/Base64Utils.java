package com.qk.zjgd.util;

import android.util.Base64;

/**
 * Base64 for the Android versions without java.util.Base64 (below API 26).
 */
public class Base64Utils {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
