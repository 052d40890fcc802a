package com.example.fz_video_player_plugin.player;

/**
 * Hears when a player's bottom bar (its controls) appears or disappears.
 */
public interface OnBottomBarVisibleListener {
    void onVisible(boolean visible);
}
