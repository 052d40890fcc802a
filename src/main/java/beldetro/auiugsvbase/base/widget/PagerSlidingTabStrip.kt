package beldetro.auiugsvbase.base.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.HorizontalScrollView

/** Shows the tabs over a chooser's pages. */
class PagerSlidingTabStrip @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    HorizontalScrollView(context, attrs)
