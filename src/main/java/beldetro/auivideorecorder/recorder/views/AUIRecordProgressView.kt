package beldetro.auivideorecorder.recorder.views

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * Holds the record button's progress; the layouts only place it.
 */
class AUIRecordProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs)
