package beldetro.auivideoeditor.auivideotrack.track.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** Shows the crop track's main track. */
class MainTrackLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs)
