package com.example.fz_video_player_plugin

/**
 * The kind of stream a player shows: a video with a known length, or a live stream. Dart names the
 * type by its number (switchPlayerType).
 */
enum class FzPlayerType(val type: Int) {
    VIDEO(0),
    LIVE(1);

    companion object {
        /** The type with the given number; an unknown number gives VIDEO. */
        fun getFzPlayerType(type: Int): FzPlayerType = values().find { it.type == type } ?: VIDEO
    }
}
