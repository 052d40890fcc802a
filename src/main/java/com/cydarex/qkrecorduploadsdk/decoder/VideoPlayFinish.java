/*
 * Listener for a VideoPlayer: surface ready, a captured picture, and completion.
 */
package com.cydarex.qkrecorduploadsdk.decoder;

import android.graphics.Bitmap;

/**
 * Events of a VideoPlayer.
 */
public interface VideoPlayFinish {
    void onSurfaceCreated();

    void onGetPicture(Bitmap bitmap);

    void onComplete();
}
