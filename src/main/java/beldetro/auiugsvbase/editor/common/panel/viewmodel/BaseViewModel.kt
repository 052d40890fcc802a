/*
 * Lifecycle ViewModel base that keeps one optional item-click listener for subclasses to use.
 */
package beldetro.auiugsvbase.editor.common.panel.viewmodel

import androidx.lifecycle.ViewModel
import beldetro.auiugsvbase.editor.common.panel.OnItemClickListener

open class BaseViewModel : ViewModel() {
    protected var mOnItemClickListener: OnItemClickListener? = null

    override fun onCleared() {
        super.onCleared()
        // Dropping the reference when cleared keeps the ViewModel from holding the listener past
        // its own lifetime.
        mOnItemClickListener = null
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener?) {
        mOnItemClickListener = onItemClickListener
    }
}
