package beldetro.auiugsvbase.editor.common.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

/**
 * Holds a caption style cover; the layouts only place it.
 */
class RoundedRectangleImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ImageView(context, attrs)
