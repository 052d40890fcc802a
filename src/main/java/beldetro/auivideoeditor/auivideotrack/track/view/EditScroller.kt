package beldetro.auivideoeditor.auivideotrack.track.view

import android.content.Context
import android.util.AttributeSet
import android.widget.HorizontalScrollView

/** Shows the crop track's scroller. */
class EditScroller @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    HorizontalScrollView(context, attrs)
