package beldetro.auivideoeditor.auieditorcommon.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * Holds the template export's progress; the layouts only place it.
 */
class SquareProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs)
