package beldetro.auiugsvbase.editor.sticker.viewmodel

import android.view.View
import androidx.lifecycle.MutableLiveData
import beldetro.auiugsvbase.editor.common.panel.viewmodel.BaseViewModel
import beldetro.auiugsvbase.editor.sticker.model.StickerResource

/**
 * One sticker cell: clicking it checks it and tells the listener which sticker (id) was picked.
 */
class StickerResourceItemViewModel(private val id: Long, resource: StickerResource) : BaseViewModel() {
    val checked = MutableLiveData(false)
    val resource = MutableLiveData(resource)

    fun onClick(view: View) {
        checked.value = true
        mOnItemClickListener?.onItemClick(view, id, resource.value)
    }
}
