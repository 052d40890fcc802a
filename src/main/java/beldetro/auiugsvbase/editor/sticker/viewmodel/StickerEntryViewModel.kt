package beldetro.auiugsvbase.editor.sticker.viewmodel

import beldetro.auiugsvbase.editor.common.panel.viewmodel.BaseViewModel

/**
 * View model of the sticker entry panel (sticker_entry_panel).
 */
class StickerEntryViewModel : BaseViewModel()
