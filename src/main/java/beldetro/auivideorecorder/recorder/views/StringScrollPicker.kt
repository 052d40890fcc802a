package beldetro.auivideorecorder.recorder.views

import android.content.Context
import android.util.AttributeSet
import android.view.View

/** Shows the recorder's mode picker. */
class StringScrollPicker @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs)
