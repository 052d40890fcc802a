package beldetro.aliyunvideocommon.common.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

/** Shows a media thumbnail in the crop gallery grid. */
class RoundSquareView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ImageView(context, attrs)
