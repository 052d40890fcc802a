package beldetro.auiugsvbase.editor.filter

import beldetro.auiugsvbase.editor.common.panel.viewmodel.BaseNotifyViewModel

/**
 * One filter of the filter panel, handed to VideoFilterClickListener when it is picked.
 */
class VideoFilterItemViewModel : BaseNotifyViewModel()
