/*
 * Declares what a clip-list exporter accepts: the clips, per-frame watermarks, picture
 * adjustments, background, recorded and original audio with their levels, a CompleteControl for
 * reports, a stop call and a surface-change notice.
 */
package com.cydarex.qkrecorduploadsdk.decoder;

import android.graphics.Bitmap;

import com.cydarex.qkrecorduploadsdk.bean.PlayInfo;

import java.util.ArrayList;

/**
 * The public calls of a clip-list export (VideoComplete).
 */
public interface CompleteInterface {
    void setLocalFiles(ArrayList<PlayInfo> list);

    void setWaterBitmap(Bitmap bitmap, long ptsMs);

    void changeBrightness(float brightness);

    void changeContrast(float contrast);

    void changeHue(float hue);

    void changeSaturation(float saturation);

    void changeSharpness(float sharpness);

    void setBackgroundAudio(String path);

    void setBackSoundValue(float value);

    void setRecordAudio(String path);

    void setRecordValue(float value);

    void closeRecordAudio();

    void setOrgSoundValue(float value);

    /**
     * This control receives progress, stop and completion, and the watermark requests that
     * setWaterBitmap answers.
     */
    void setCompleteControl(CompleteControl control);

    void stopEncodeFile();

    void onSurfaceChanged();
}
