/*
 * Click callback that passes the clicked view, a numeric id and an optional extra object.
 */
package beldetro.auiugsvbase.editor.common.panel

import android.view.View

interface OnItemClickListener {
    fun onItemClick(view: View, id: Long, obj: Any? = null)
}
