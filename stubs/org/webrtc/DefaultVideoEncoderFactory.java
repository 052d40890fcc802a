// Stand-in for org.webrtc.DefaultVideoEncoderFactory (WebRTC Android SDK): what a peer connection
// factory is built with for video encoding; this stand-in encodes nothing.
package org.webrtc;

public class DefaultVideoEncoderFactory {
    public DefaultVideoEncoderFactory(EglBase.Context eglContext, boolean enableIntelVp8Encoder, boolean enableH264HighProfile) {
    }
}
