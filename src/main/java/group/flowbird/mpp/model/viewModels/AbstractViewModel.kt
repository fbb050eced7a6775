package group.flowbird.mpp.model.viewModels

/**
 * Base of the items shown by the selection lists.
 */
abstract class AbstractViewModel
