package group.flowbird.mpp.model.epurse

/**
 * One JSON-Patch operation on a payment account.
 */
data class PatchReqModel(val op: String, val path: String, val value: Any?) {
    companion object {
        fun initSetPaymentMethodDefault(isDefault: Boolean) =
            PatchReqModel("replace", "/isDefault", isDefault)
    }
}
