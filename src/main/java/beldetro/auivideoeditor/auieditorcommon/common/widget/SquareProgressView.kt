package beldetro.auivideoeditor.auieditorcommon.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View

/** Shows the template export's progress. */
class SquareProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs)
