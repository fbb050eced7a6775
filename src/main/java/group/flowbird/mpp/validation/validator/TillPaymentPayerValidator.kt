package group.flowbird.mpp.validation.validator

import group.flowbird.mpp.enumeration.CustomerCategory
import group.flowbird.mpp.model.customer.AddressModel
import group.flowbird.mpp.model.customer.CustomerModel
import java.util.regex.Pattern

/**
 * Payer address verification depending on the [CustomerCategory].
 *
 * Address street number must match the regex : "[\s\S]{1,100}"
 * Address postal code must match the regex :  "[A-Za-z0-9]{1,16}"
 */
class TillPaymentPayerValidator : BasePayerValidator() {

    /**
     * A null customer or an unlisted category is rejected.
     */
    override fun isValid(customer: CustomerModel?): Boolean {
        return when (customer?.customerCategory) {
            CustomerCategory.PERSONAL -> {
                isPersonalAddressValid(customer.person.address)
            }
            CustomerCategory.BUSINESS -> {
                // If the organization or its address is null, the person's address is checked
                // instead.
                isBusinessAddressValid(customer.organization?.address ?: customer.person.address)
            }
            CustomerCategory.EMPLOYEE -> {
                isEmployeeAddressValid(null)
            }
            else -> {
                false
            }
        }
    }

    /**
     * A null field becomes "" and fails. A street number of 101 characters fails. A postal code of
     * 17 characters or with a space fails, while "AB12" passes.
     */
    override fun isPersonalAddressValid(address: AddressModel?): Boolean {
        // if the payer's address contains a street number (1 to 100 characters of any kind)
        // and a postal code (1 to 16 Alphabetic & Numeric characters)
        return Pattern.matches("[\\s\\S]{1,100}", address?.streetNumber ?: "") &&
            Pattern.matches("[A-Za-z0-9]{1,16}", address?.postalCode ?: "")
    }

    override fun isBusinessAddressValid(address: AddressModel?): Boolean {
        // business is checked like personal category
        return isPersonalAddressValid(address)
    }

    override fun isEmployeeAddressValid(address: AddressModel?): Boolean {
        // employee addresses are always accepted
        return true
    }

    companion object
}
