// Stand-in for CainCamera's cainfilter renderer (com.cgfay.cainfilter, not served): plain, no GL.
package com.cgfay.cainfilter.camerarender;

public interface RenderStateChangedListener {
    /** called once for each frame the renderer has shown */
    void onPreviewing(boolean previewing);
}
