package beldetro.auivideoeditor.auivideotrack.track

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** Shows an editor panel's tracks. */
class MultiTrackContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs)
