package beldetro.auivideoeditor.auivideotrack.track

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * Holds the crop screen's track; the layouts only place it.
 */
class CropTrackContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs)
