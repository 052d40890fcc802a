// Stand-in for CainCamera's cainfilter renderer (com.cgfay.cainfilter, not served): plain, no GL.
package com.cgfay.cainfilter.camerarender;

import android.content.Context;
import android.os.Environment;

import com.cgfay.cainfilter.type.GalleryType;

public class ParamsManager {
    public static Context context;
    public static boolean mBackReverse = false;
    public static boolean closeAudio = false;
    public static boolean canRecordingAudio = true;
    public static GalleryType mGalleryType = GalleryType.VIDEO;
    public static String StoragePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/CainCamera";
    public static String ImagePath = StoragePath + "/Image/";
}
