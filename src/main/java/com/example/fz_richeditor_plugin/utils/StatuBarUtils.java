/*
 * Switches the status bar's text and icons between dark and light by setting or clearing the
 * light-status-bar flag, while keeping the window's other system UI flags.
 */
package com.example.fz_richeditor_plugin.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * 状态栏工具类
 */
public class StatuBarUtils {

    /**
     * 状态栏文字颜色：dark为true时深色文字（浅色状态栏），否则浅色文字；Android 6.0起有效
     */
    public static void setStatusTextColor(boolean dark, Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            // The current flags are read first, so only the one bit changes.
            int flags = decorView.getSystemUiVisibility();
            decorView.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
