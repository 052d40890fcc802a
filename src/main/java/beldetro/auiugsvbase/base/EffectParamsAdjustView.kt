package beldetro.auiugsvbase.base

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** Shows the special effect's parameters. */
class EffectParamsAdjustView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs)
