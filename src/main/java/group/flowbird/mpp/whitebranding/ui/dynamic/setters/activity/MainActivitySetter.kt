package group.flowbird.mpp.whitebranding.ui.dynamic.setters.activity

/**
 * Status bar and window background only; the screen's own views are coloured by its fragments.
 */
class MainActivitySetter : ActivityWithActionBarUiParamsSetter(), ActivityUiParamsBehaviour
