package group.flowbird.mpp.model.customer

/**
 * Category of a user type; a customer may prefer one by default.
 */
enum class UserTypeCategory(val category: String) {
    RESIDENT("resident")
}
