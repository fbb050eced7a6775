package group.flowbird.mpp.model.models

/**
 * Reply to a password reset request.
 */
data class ResetPasswordRespModel(val message: String? = null)
