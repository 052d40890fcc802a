package com.cydarex.qkrecorduploadsdk.decoder;

/**
 * Held by the players; decoding is done by VideoAscynDecoder.
 */
public class VideoDecoder {
}
