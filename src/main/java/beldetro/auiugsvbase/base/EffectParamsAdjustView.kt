package beldetro.auiugsvbase.base

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * Holds the special effect's parameters; the layouts only place it.
 */
class EffectParamsAdjustView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs)
