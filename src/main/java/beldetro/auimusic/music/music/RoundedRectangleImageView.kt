package beldetro.auimusic.music.music

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

/** Shows a music cover. */
class RoundedRectangleImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ImageView(context, attrs)
