package beldetro.auimusic.music.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * Holds the music clip's wave; the layouts only place it.
 */
class MusicWaveView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs)
