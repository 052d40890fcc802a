package beldetro.auiugsvbase.base.widget.beauty.seekbar

import android.content.Context
import android.util.AttributeSet
import android.widget.SeekBar

/** Shows the level of a beauty setting. */
class BeautySeekBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SeekBar(context, attrs)
