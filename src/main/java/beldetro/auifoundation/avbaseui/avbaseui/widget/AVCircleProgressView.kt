package beldetro.auifoundation.avbaseui.avbaseui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View

/** Shows a round progress indicator. */
class AVCircleProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs)
