package beldetro.auivideoeditor.auieditorcaption.caption.viewmodel

import android.view.View
import androidx.lifecycle.MutableLiveData
import beldetro.auiugsvbase.editor.common.panel.viewmodel.BaseViewModel
import beldetro.auivideoeditor.auieditorcaption.caption.model.CaptionResource

/**
 * One caption resource cell: clicking it checks it and tells the listener which resource (id) was
 * picked.
 */
class CaptionResourceItemViewModel(private val id: Long, resource: CaptionResource) : BaseViewModel() {
    val checked = MutableLiveData(false)
    val resource = MutableLiveData(resource)

    fun onClick(view: View) {
        checked.value = true
        mOnItemClickListener?.onItemClick(view, id, resource.value)
    }
}
