package beldetro.auifoundation.avbaseui.avbaseui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * Holds a round progress indicator; the layouts only place it.
 */
class AVCircleProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs)
