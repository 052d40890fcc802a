package beldetro.auifoundation.avmatisse.matisse.internal.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

/** Shows the picker preview's "original" toggle. */
class CheckRadioView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ImageView(context, attrs)
