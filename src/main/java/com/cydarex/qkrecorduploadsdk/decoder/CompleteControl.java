package com.cydarex.qkrecorduploadsdk.decoder;

import android.graphics.Bitmap;

/**
 * The caller's side of a VideoComplete export. getBitmap asks for the watermark of the frame at
 * ptsMs, which the caller answers with VideoComplete.setWaterBitmap(bitmap, ptsMs).
 */
public interface CompleteControl {
    void getBitmap(long ptsMs);

    void progress(double progress);

    void onStop();

    void onComplete();
}
