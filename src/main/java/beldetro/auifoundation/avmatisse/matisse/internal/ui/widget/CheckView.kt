package beldetro.auifoundation.avmatisse.matisse.internal.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View

/** Shows the picker preview's selection check. */
class CheckView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs)
