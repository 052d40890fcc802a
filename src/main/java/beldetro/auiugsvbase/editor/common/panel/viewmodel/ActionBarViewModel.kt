package beldetro.auiugsvbase.editor.common.panel.viewmodel

/**
 * View model of a panel's action bar (panel_action_bar), handed to it by the panel's own view model.
 */
class ActionBarViewModel : BaseViewModel()
