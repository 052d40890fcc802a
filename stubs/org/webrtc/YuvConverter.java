// Stand-in for org.webrtc.YuvConverter (WebRTC Android SDK); no conversion is ever asked of it here.
package org.webrtc;

public class YuvConverter {
}
