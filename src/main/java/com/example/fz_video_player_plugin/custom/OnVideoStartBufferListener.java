package com.example.fz_video_player_plugin.custom;

/**
 * Hears when a player starts buffering.
 */
public interface OnVideoStartBufferListener {
    void onVideoStartBuffer();
}
