package beldetro.auimedia.media

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * Holds the crop screen's media chooser; the layouts only place it.
 */
class MutiMediaView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs)
