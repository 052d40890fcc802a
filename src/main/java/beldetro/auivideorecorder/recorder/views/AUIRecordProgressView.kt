package beldetro.auivideorecorder.recorder.views

import android.content.Context
import android.util.AttributeSet
import android.view.View

/** Shows the record button's progress. */
class AUIRecordProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs)
