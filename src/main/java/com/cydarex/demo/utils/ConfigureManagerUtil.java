/*
 * Every getter and setter opens the same private preferences file by name and reads or writes one
 * key. Setters use apply, so the write is queued and returns before it reaches disk, while a read
 * right after already sees the new value. When a key is missing the defaults are landscape, preset
 * 8, 1200 kbps and 25 fps, and every other boolean reads false.
 */
package com.cydarex.demo.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

/**
 * The live screens' settings, kept in the "configure" preferences. Orientation true is landscape;
 * the camera size is a LiveContext.CAMERA_SIZE_* preset (1..9); the bit rate is in kbps. Paths read
 * as "" when unset, the recording volume as the external storage.
 */
public class ConfigureManagerUtil {

    private static final String PREFS = "configure";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean getAppState(Context context) {
        return prefs(context).getBoolean("app_state", false);
    }

    public static void putAppState(Context context, boolean background) {
        prefs(context).edit().putBoolean("app_state", background).apply();
    }

    public static boolean getOrientation(Context context) {
        return prefs(context).getBoolean("orientation", true);
    }

    public static void putOrientation(Context context, boolean landscape) {
        prefs(context).edit().putBoolean("orientation", landscape).apply();
    }

    public static int getVideoCameraSize(Context context) {
        // An unset value reads as preset 8, which lies inside the 1..9 range.
        return prefs(context).getInt("video_camera_size", 8);
    }

    public static void putVideoCameraSize(Context context, int size) {
        prefs(context).edit().putInt("video_camera_size", size).apply();
    }

    public static int getVideoBitRate(Context context) {
        return prefs(context).getInt("video_bit_rate", 1200);
    }

    public static void putVideoBitRate(Context context, int kbps) {
        prefs(context).edit().putInt("video_bit_rate", kbps).apply();
    }

    public static int getVideoFrameRate(Context context) {
        return prefs(context).getInt("video_frame_rate", 25);
    }

    public static void putVideoFrameRate(Context context, int fps) {
        prefs(context).edit().putInt("video_frame_rate", fps).apply();
    }

    /**
     * This class has no setter for video_stabilization, recording_flag or logo; they read false
     * until something else writes those keys.
     */
    public static boolean getVideoStabilization(Context context) {
        return prefs(context).getBoolean("video_stabilization", false);
    }

    public static boolean getRecordingFlag(Context context) {
        return prefs(context).getBoolean("recording_flag", false);
    }

    public static String getSdCardPath(Context context) {
        // The default is computed from the external storage directory on each call and is never
        // stored.
        return prefs(context).getString("sd_card_path", Environment.getExternalStorageDirectory().getPath());
    }

    /**
     * Writes the same key that getSdCardPath reads, despite the different capitalisation of the
     * method name.
     */
    public static void putSDCardPath(Context context, String path) {
        prefs(context).edit().putString("sd_card_path", path).apply();
    }

    public static String getPortraitPic(Context context) {
        return prefs(context).getString("portrait_pic", "");
    }

    public static void putPortraitPic(Context context, String path) {
        prefs(context).edit().putString("portrait_pic", path).apply();
    }

    public static String getLandscapePic(Context context) {
        return prefs(context).getString("landscape_pic", "");
    }

    public static void putLandscapePic(Context context, String path) {
        prefs(context).edit().putString("landscape_pic", path).apply();
    }

    public static boolean getLogo(Context context) {
        return prefs(context).getBoolean("logo", false);
    }
}
