/*
 * Single-method callback that is handed a file path string.
 */
package beldetro.auiugsvbase.editor.common.util

interface CopyCallback {
    fun onFileCopy(filePath:String)
}
