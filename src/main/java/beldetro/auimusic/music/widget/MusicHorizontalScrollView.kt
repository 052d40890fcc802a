package beldetro.auimusic.music.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.HorizontalScrollView

/** Shows the music clip's scroll bar. */
class MusicHorizontalScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    HorizontalScrollView(context, attrs)
