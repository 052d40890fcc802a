package beldetro.auiugsvbase.editor.common.util.bindingadapter

import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.SystemClock
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.BindingAdapter

/** Clicks closer together than this on one view count as one. */
private const val DEBOUNCE_INTERVAL_MS = 500L

/**
 * Shows a cover: a bundled drawable when resId is set, else the image at url (a file path or a
 * content/file URI), else placeholder; error when the url gives no image. options: none of the
 * layouts passes any.
 */
@BindingAdapter(value = ["imageUrl", "placeholder", "error", "imageResId", "options"], requireAll = false)
fun bindImageFromUrl(view: ImageView, url: String?, placeholder: Drawable?, error: Drawable?, resId: Int, options: Any?) {
    if (resId != 0) {
        view.setImageResource(resId)
        return
    }
    if (url.isNullOrEmpty()) {
        view.setImageDrawable(placeholder)
        return
    }
    view.setImageDrawable(placeholder)
    view.setImageURI(Uri.parse(url))
    if (view.drawable == null) {
        view.setImageDrawable(error ?: placeholder)
    }
}

/**
 * Sets listener on view, dropping a click that comes within DEBOUNCE_INTERVAL_MS of the last one
 * taken; a null listener clears it.
 */
@BindingAdapter("debouncedClick")
fun debouncedListener(view: View, listener: View.OnClickListener?) {
    if (listener == null) {
        view.setOnClickListener(null)
        return
    }
    var lastClick = 0L
    view.setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (lastClick == 0L || now - lastClick >= DEBOUNCE_INTERVAL_MS) {
            lastClick = now
            listener.onClick(it)
        }
    }
}

/** Puts drawable at the left of view's text, size x size pixels. */
@BindingAdapter(value = ["drawableLeft", "drawableLeftSize"], requireAll = true)
fun setDrawableLeft(view: TextView, drawable: Drawable?, size: Float) {
    drawable?.setBounds(0, 0, size.toInt(), size.toInt())
    val drawables = view.compoundDrawables
    view.setCompoundDrawables(drawable, drawables[1], drawables[2], drawables[3])
}
