package beldetro.auimedia.media

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** Shows the crop screen's media chooser. */
class MutiMediaView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs)
