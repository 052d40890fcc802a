package beldetro.auivideoeditor.auieditorcaption.caption.viewmodel

import android.view.View
import androidx.lifecycle.MutableLiveData
import beldetro.auiugsvbase.editor.common.panel.viewmodel.ActionBarViewModel
import beldetro.auiugsvbase.editor.common.panel.viewmodel.BaseViewModel

/**
 * View model of the caption entry panel: add and delete go to the listener (with the button's id);
 * delete is shown only while a valid caption is current.
 */
class CaptionEntryViewModel : BaseViewModel() {
    val actionBarViewModel = ActionBarViewModel()
    val currentCaptionValid = MutableLiveData(false)

    fun onAddCaptionClick(view: View) {
        mOnItemClickListener?.onItemClick(view, view.id.toLong())
    }

    fun onDeleteCaptionClick(view: View) {
        mOnItemClickListener?.onItemClick(view, view.id.toLong())
    }
}
