package com.cydarex.qkwebrtcsdk.util;

import android.os.Build;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The Base64 wrapping of SDP JSON on the signalling wire, and the device check the capture sizing
 * uses.
 */
public class Utils {
    private Utils() {
    }

    public static String str2Base64(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String base642Str(String base64) {
        return new String(Base64.decode(base64, Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    public static boolean isHuaWei() {
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
