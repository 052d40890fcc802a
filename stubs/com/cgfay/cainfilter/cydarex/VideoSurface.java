// Stand-in for CainCamera's cainfilter renderer (com.cgfay.cainfilter, not served): plain, no GL.
package com.cgfay.cainfilter.cydarex;

import android.content.Context;
import android.view.SurfaceView;

/** The view a player draws into. */
public class VideoSurface extends SurfaceView {
    public VideoSurface(Context context) {
        super(context);
    }
}
