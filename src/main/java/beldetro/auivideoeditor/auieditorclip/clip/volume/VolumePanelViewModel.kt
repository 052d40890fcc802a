package beldetro.auivideoeditor.auieditorclip.clip.volume

import android.view.View
import beldetro.auiugsvbase.editor.common.panel.viewmodel.ActionBarViewModel
import beldetro.auiugsvbase.editor.common.panel.viewmodel.BaseNotifyViewModel

/**
 * Volume panel: the clip's own (origin) and the music's volume, 0-100 on the two seek bars, shown
 * as text beside them; a change notifies the bound panel.
 */
class VolumePanelViewModel : BaseNotifyViewModel() {
    val actionBarViewModel = ActionBarViewModel()

    var originProgress = 100
        set(value) {
            field = value
            notifyChange()
        }

    var musicProgress = 100
        set(value) {
            field = value
            notifyChange()
        }

    val originProgressText: String
        get() = originProgress.toString()

    val musicProgressText: String
        get() = musicProgress.toString()

    fun onSpaceClick(view: View) {
        mOnItemClickListener?.onItemClick(view, view.id.toLong())
    }

    fun onCheckAllClick(view: View) {
        mOnItemClickListener?.onItemClick(view, view.id.toLong())
    }
}
