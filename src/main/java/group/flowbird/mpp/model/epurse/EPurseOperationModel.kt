package group.flowbird.mpp.model.epurse

/**
 * One e-wallet operation (parking payment or top-up).
 */
data class EPurseOperationModel(
    val id: String?,
    val type: String?,
    val amount: Long?,
    val currency: String?,
    val created: String?,
    val data: Data?
) {
    data class Data(val order: Order?)

    data class Order(val id: String?)
}
