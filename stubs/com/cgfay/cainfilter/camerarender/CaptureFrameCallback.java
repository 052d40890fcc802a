// Stand-in for CainCamera's cainfilter renderer (com.cgfay.cainfilter, not served): plain, no GL.
package com.cgfay.cainfilter.camerarender;

import java.nio.ByteBuffer;

public interface CaptureFrameCallback {
    void onFrameCallback(ByteBuffer buffer, int width, int height);
}
