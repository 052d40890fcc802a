package beldetro.auifoundation.avbaseui.avbaseui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** Shows the picker's top bar. */
class AVActionBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs)
