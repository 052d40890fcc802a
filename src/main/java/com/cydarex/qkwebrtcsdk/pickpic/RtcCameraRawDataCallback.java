package com.cydarex.qkwebrtcsdk.pickpic;

import android.graphics.Bitmap;

/**
 * Receives each camera frame's bytes (planar Y-V-U when format is 0, NV21 when 1) and may hand
 * back a processed picture, which the beauty processor then shows instead of the camera.
 */
public interface RtcCameraRawDataCallback {
    void onRawDataCallback(byte[] data, int width, int height, int format, boolean isFront, boolean isLand, ProcessedDataCallbak callback);

    interface ProcessedDataCallbak {
        void onProcessedBitmapCallback(Bitmap bitmap);
    }
}
