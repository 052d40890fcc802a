package beldetro.auivideoeditor.auivideotrack.track

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** Shows the crop screen's track. */
class CropTrackContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs)
