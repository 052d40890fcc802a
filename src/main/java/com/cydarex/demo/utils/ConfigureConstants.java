package com.cydarex.demo.utils;

import android.os.Environment;

public class ConfigureConstants {

    /** Where the live screen's screenshots are written. */
    public static final String CAMERA_SAVE_PATH =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath() + "/qukantool";
}
