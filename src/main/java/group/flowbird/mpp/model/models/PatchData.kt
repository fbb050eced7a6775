package group.flowbird.mpp.model.models

/**
 * One JSON-Patch operation on the customer.
 */
data class PatchData(val op: String, val path: String, val value: String?)
