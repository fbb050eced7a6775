package group.flowbird.mpp.model

/**
 * Error reported by a third-party payment; transaction errors carry the PSP message key.
 */
data class ErrorResult(val errorMessage: String?, val isTransactionError: Boolean = false)
