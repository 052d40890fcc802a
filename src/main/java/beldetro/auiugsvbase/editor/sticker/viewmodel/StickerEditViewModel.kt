package beldetro.auiugsvbase.editor.sticker.viewmodel

import android.view.View
import beldetro.auiugsvbase.editor.common.panel.viewmodel.BaseViewModel

/**
 * View model of the sticker edit panel; its back button closes the panel through the listener.
 */
class StickerEditViewModel : BaseViewModel() {
    fun onCloseClick(view: View) {
        mOnItemClickListener?.onItemClick(view, view.id.toLong())
    }
}
