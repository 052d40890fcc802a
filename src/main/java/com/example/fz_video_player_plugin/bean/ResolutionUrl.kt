package com.example.fz_video_player_plugin.bean

/**
 * One url of a video at one resolution (e.g. "720P"); isDefault marks the one to play first.
 */
data class ResolutionUrl(val url: String, val resolution: String, val isDefault: Boolean)
