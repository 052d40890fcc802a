package beldetro.auivideorecorder.recorder.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * Holds the recorder screen; the layouts only place it.
 */
class AUIRecorderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs)
