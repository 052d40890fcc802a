/*
 * Inflates a data-binding layout into this FrameLayout as it is built, so subclasses only supply a
 * layout id and use the binding.
 */
package beldetro.auiugsvbase.editor.common.panel

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

abstract class BasePanelView<T : ViewDataBinding>(context: Context) : FrameLayout(context) {
    protected lateinit var mDataBinding: T

    /**
     * This runs inside the base constructor, before subclass properties are initialized, so
     * getLayoutId and initView overrides must not read them.
     */
    init {
        initView(context)
    }

    protected open fun initView(context: Context) {
        val inflater = LayoutInflater.from(context)
        mDataBinding = DataBindingUtil.inflate(inflater, getLayoutId(), this as ViewGroup, true)
    }

    protected abstract fun getLayoutId(): Int
}
