package beldetro.auiugsvbase.editor.common.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

/** Shows a caption style cover. */
class RoundedRectangleImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ImageView(context, attrs)
