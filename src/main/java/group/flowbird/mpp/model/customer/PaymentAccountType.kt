/*
 * Maps customer category strings to the two account types, each with its own string resource for
 * its label. toString returns the category string, and getTypeById matches it ignoring case,
 * falling back to PERSONAL for a null or unknown id.
 */
package group.flowbird.mpp.model.customer

import group.flowbird.mpp.R
import group.flowbird.mpp.enumeration.CustomerCategory

enum class PaymentAccountType(private val typeId: String) {
    PERSONAL(CustomerCategory.PERSONAL.toString()) {
        override fun getTitleId(): Int = R.string.simple_wallet_personal_type_label
    },
    BUSINESS(CustomerCategory.BUSINESS.toString()) {
        override fun getTitleId(): Int = R.string.simple_wallet_business_type_label
    };

    override fun toString() = typeId

    abstract fun getTitleId(): Int

    companion object {
        fun getTypeById(typeId: String?): PaymentAccountType =
            typeId?.let { id -> values().find { it.typeId.equals(id, ignoreCase = true) } } ?: PERSONAL
    }
}
