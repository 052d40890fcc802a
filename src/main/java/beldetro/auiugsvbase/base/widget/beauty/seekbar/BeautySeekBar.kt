package beldetro.auiugsvbase.base.widget.beauty.seekbar

import android.content.Context
import android.util.AttributeSet
import android.widget.SeekBar

/**
 * Holds the level of a beauty setting; the layouts only place it.
 */
class BeautySeekBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SeekBar(context, attrs)
