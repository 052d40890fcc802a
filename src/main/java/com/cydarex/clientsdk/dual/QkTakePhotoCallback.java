package com.cydarex.clientsdk.dual;

import android.graphics.Bitmap;

/**
 * Gets the picture taken by QKGLSurfaceBase.takePhoto.
 */
public interface QkTakePhotoCallback {
    void onTakePhoto(Bitmap bitmap);
}
