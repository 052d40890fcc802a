package beldetro.auivideorecorder.recorder.views

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * Holds the recorder's mode picker; the layouts only place it.
 */
class StringScrollPicker @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs)
