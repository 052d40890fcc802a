package beldetro.auiugsvbase.base.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.HorizontalScrollView

/**
 * Holds the tabs over a chooser's pages; the layouts only place it.
 */
class PagerSlidingTabStrip @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    HorizontalScrollView(context, attrs)
