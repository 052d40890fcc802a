package beldetro.auivideoeditor.auivideotrack.track

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import kotlin.math.abs

/**
 * Shows the crop screen's track: the video's length (grey) with the kept range (accent) between a
 * start and an end handle (white); a touch drags the handle nearer to it.
 */
class CropTrackContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    fun interface OnRangeChangedListener {
        /** The kept range in ms, and the time of the handle dragged. */
        fun onRangeChanged(start: Long, end: Long, at: Long)
    }

    var onRangeChangedListener: OnRangeChangedListener? = null

    /** The video's length in ms; setting it keeps the whole video. */
    var duration = 0L
        set(value) {
            field = value
            start = 0
            end = value
            invalidate()
        }
    var start = 0L
        private set
    var end = 0L
        private set
    private var draggingStart = true
    private val paint = Paint()

    init {
        setWillNotDraw(false)
    }

    override fun onDraw(canvas: Canvas) {
        val handle = 4 * resources.displayMetrics.density
        paint.color = Color.DKGRAY
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
        paint.color = Color.rgb(0x00, 0xC1, 0xDE)
        canvas.drawRect(x(start), 0f, x(end), height.toFloat(), paint)
        paint.color = Color.WHITE
        canvas.drawRect(x(start), 0f, x(start) + handle, height.toFloat(), paint)
        canvas.drawRect(x(end) - handle, 0f, x(end), height.toFloat(), paint)
    }

    private fun x(time: Long) = if (duration > 0) time * width.toFloat() / duration else 0f

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (duration <= 0 || width == 0) {
            return false
        }
        val time = (event.x * duration / width).toLong().coerceIn(0, duration)
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            draggingStart = if (start == end) time < start else abs(time - start) <= abs(time - end)
        }
        if (draggingStart) start = minOf(time, end) else end = maxOf(time, start)
        invalidate()
        onRangeChangedListener?.onRangeChanged(start, end, if (draggingStart) start else end)
        return true
    }
}
