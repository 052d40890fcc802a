// Stand-in for org.webrtc.RtpTransceiver (WebRTC Android SDK); only named by observers here.
package org.webrtc;

public class RtpTransceiver {
}
