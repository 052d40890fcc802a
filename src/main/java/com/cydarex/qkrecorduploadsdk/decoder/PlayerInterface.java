/*
 * Declares the calls a clip-list player accepts: loading clips, starting, pausing and seeking,
 * background and recorded audio with their levels, speed, orientation, filters and picture
 * adjustments, the current time and pause state, and stopping.
 */
package com.cydarex.qkrecorduploadsdk.decoder;

import com.cydarex.qkrecorduploadsdk.bean.PlayInfo;

import java.util.ArrayList;

/**
 * The public calls of a clip-list player.
 */
public interface PlayerInterface {
    void startPlayerWithTime(double startTime);

    void play();

    void setLocalFiles(ArrayList<PlayInfo> list);

    void setChangeMovieTransfer(ArrayList<PlayInfo> list);

    void changeFilter(int filterType);

    void seekToTime(double time);

    void seekToTimeSync(double time);

    void pause();

    void setBackgroundAudio(String path);

    void setRecordAudio(String path);

    void closeBackgroundAudio();

    void closeRecordAudio();

    void setBackSoundValue(float value);

    void setOrgSoundValue(float value);

    void setRecordValue(float value);

    void changeSpeed(double speed);

    void changeUseOrientation(int orientation);

    void stopPlayer();

    double getCurrentTime();

    /**
     * The return type is the boxed Boolean, so unboxing a null result throws NullPointerException.
     */
    Boolean getPauseState();

    void changeSaturation(float saturation);

    void changeBrightness(float brightness);

    void changeContrast(float contrast);

    void changeSharpness(float sharpness);

    void changeHue(float hue);

    void onSurfaceChanged();
}
