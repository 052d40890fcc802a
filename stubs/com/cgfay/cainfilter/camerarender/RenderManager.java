// Stand-in for CainCamera's cainfilter renderer (com.cgfay.cainfilter, not served): plain, no GL.
package com.cgfay.cainfilter.camerarender;

public class RenderManager {
    public static int oritation = 0;
    /** size of the surface last given to surfacrChanged */
    public static int mDisplayWidth = 0;
    public static int mDisplayHeight = 0;
}
