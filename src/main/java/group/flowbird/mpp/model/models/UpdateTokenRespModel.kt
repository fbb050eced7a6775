package group.flowbird.mpp.model.models

/**
 * Payment account saved by a token action.
 */
data class UpdateTokenRespModel(val uid: String)
