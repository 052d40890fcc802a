package beldetro.auivideoeditor.auivideotrack.track

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * Holds an editor panel's tracks; the layouts only place it.
 */
class MultiTrackContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs)
