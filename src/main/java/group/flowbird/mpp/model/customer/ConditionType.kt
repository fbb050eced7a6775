package group.flowbird.mpp.model.customer

/**
 * Accepted documents: end-user licence agreement and personal data policy.
 */
enum class ConditionType {
    EULA,
    PDP
}
