package beldetro.auifoundation.avbaseui.avbaseui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * Holds the picker's top bar; the layouts only place it.
 */
class AVActionBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs)
