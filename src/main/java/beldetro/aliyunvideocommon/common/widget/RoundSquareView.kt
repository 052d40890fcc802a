package beldetro.aliyunvideocommon.common.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

/**
 * Holds a media thumbnail in the crop gallery grid; the layouts only place it.
 */
class RoundSquareView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ImageView(context, attrs)
