package beldetro.auimusic.music.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View

/** Shows the music clip's wave. */
class MusicWaveView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs)
