/*
 * Callback interface reporting which video filter item view model was selected.
 */
package beldetro.auiugsvbase.editor.filter

interface VideoFilterClickListener {
    fun onEffectSelected(viewModel: VideoFilterItemViewModel)
}
