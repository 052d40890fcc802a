package beldetro.auivideoeditor.auivideotrack.track.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * Holds the crop track's main track; the layouts only place it.
 */
class MainTrackLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs)
