// Stand-in for org.webrtc.DefaultVideoDecoderFactory (WebRTC Android SDK): what a peer connection
// factory is built with for video decoding; this stand-in decodes nothing.
package org.webrtc;

public class DefaultVideoDecoderFactory {
    public DefaultVideoDecoderFactory(EglBase.Context eglContext) {
    }
}
