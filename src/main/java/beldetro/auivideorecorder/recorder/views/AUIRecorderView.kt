package beldetro.auivideorecorder.recorder.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** Shows the recorder screen. */
class AUIRecorderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs)
