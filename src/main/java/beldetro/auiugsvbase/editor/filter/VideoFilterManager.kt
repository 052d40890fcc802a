/*
 * Keeps the latest filter item view model, with each set replacing the previous one.
 */
package beldetro.auiugsvbase.editor.filter

class VideoFilterManager {
    /**
     * Null until setVideoFilterItem first runs.
     */
    var mVideoFilterItemViewModel: VideoFilterItemViewModel?= null
    fun setVideoFilterItem(viewModel:VideoFilterItemViewModel){
        mVideoFilterItemViewModel = viewModel
    }
}
