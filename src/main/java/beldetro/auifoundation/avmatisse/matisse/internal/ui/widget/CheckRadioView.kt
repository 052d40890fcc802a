package beldetro.auifoundation.avmatisse.matisse.internal.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

/**
 * Holds the picker preview's "original" toggle; the layouts only place it.
 */
class CheckRadioView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ImageView(context, attrs)
