package beldetro.auivideorecorder.recorder.views

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

/** Shows the pages of a recorder chooser. */
class WrapContentHeightViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewPager(context, attrs)
