/*
 * Base for data-binding observable models that hold one optional item-click listener; subclasses
 * read it from the protected field, and removal sets it back to null.
 */
package beldetro.auiugsvbase.editor.common.panel.viewmodel

import androidx.databinding.BaseObservable
import beldetro.auiugsvbase.editor.common.panel.OnItemClickListener

open class BaseNotifyViewModel : BaseObservable() {
    protected var mOnItemClickListener: OnItemClickListener? = null

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener?) {
        mOnItemClickListener = onItemClickListener
    }

    fun removeItemClickListener() {
        mOnItemClickListener = null
    }
}
