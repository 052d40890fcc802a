package beldetro.auivideoeditor.auivideotrack.track.view

import android.content.Context
import android.util.AttributeSet
import android.widget.HorizontalScrollView

/**
 * Holds the crop track's scroller; the layouts only place it.
 */
class EditScroller @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    HorizontalScrollView(context, attrs)
