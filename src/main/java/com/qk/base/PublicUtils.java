/*
 * Helpers for checking a file's type by its extension, a sleep that keeps the interrupt, and a
 * timer string from the live SDK's formatter. isVideo and isImage share hasExtension, each with
 * its own list of lowercase extensions.
 */
package com.qk.base;

import java.util.Locale;

public class PublicUtils {

    private static final String[] VIDEO = {"mp4", "3gp", "mov", "avi", "mkv", "flv", "ts", "m4v", "wmv"};
    private static final String[] IMAGE = {"jpg", "jpeg", "png", "bmp", "gif", "webp"};

    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Sets the interrupt flag again after Thread.sleep cleared it, so callers further up
            // can still see it.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * timer in seconds, way the separator: the live SDK's formatter.
     */
    public static String getTimerStr(int timer, String way) {
        return com.cydarex.clientsdk.utils.PublicUtils.getTimerStr(timer, way);
    }

    public static boolean isVideo(String path) {
        return hasExtension(path, VIDEO);
    }

    public static boolean isImage(String path) {
        return hasExtension(path, IMAGE);
    }

    private static boolean hasExtension(String path, String[] extensions) {
        if (path == null || path.lastIndexOf('.') < 0) {
            return false;
        }
        // Takes the text after the last dot, lowercased: "clip.MP4" gives "mp4" and matches, while
        // "a.b/file" gives "b/file" and does not.
        String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        for (String e : extensions) {
            if (e.equals(ext)) {
                return true;
            }
        }
        return false;
    }
}
