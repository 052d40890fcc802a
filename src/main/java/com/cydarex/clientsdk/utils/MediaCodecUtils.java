package com.cydarex.clientsdk.utils;

import android.media.MediaCodecInfo;

/**
 * MediaCodec helpers for picking an H.264 encoder.
 */
public class MediaCodecUtils {

    /** Colour formats the encoder can take, in order of preference. */
    public static final int[] ENCODER_COLOR_FORMATS = {
            MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface,
            MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar,
            MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar,
    };

    public static boolean codecSupportsType(MediaCodecInfo info, String type) {
        for (String t : info.getSupportedTypes()) {
            if (t.equalsIgnoreCase(type)) {
                return true;
            }
        }
        return false;
    }

    /** The first of supportedColorFormats the codec offers, or null. */
    public static Integer selectColorFormat(int[] supportedColorFormats, MediaCodecInfo.CodecCapabilities capabilities) {
        for (int supported : supportedColorFormats) {
            for (int codecColorFormat : capabilities.colorFormats) {
                if (codecColorFormat == supported) {
                    return codecColorFormat;
                }
            }
        }
        return null;
    }
}
