package beldetro.auiugsvbase.editor.effect

import beldetro.auiugsvbase.editor.common.panel.viewmodel.BaseViewModel

/**
 * View model of the effect entry panel (ugsv_editor_effect_entry_panel).
 */
class VideoEffectEntryViewModel : BaseViewModel()
