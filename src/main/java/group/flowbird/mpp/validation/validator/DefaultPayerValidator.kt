package group.flowbird.mpp.validation.validator

import group.flowbird.mpp.enumeration.CustomerCategory
import group.flowbird.mpp.model.customer.AddressModel
import group.flowbird.mpp.model.customer.CustomerModel
import java.util.regex.Pattern

/**
 * Payer address verification depending on the [CustomerCategory].
 */
internal class DefaultPayerValidator : BasePayerValidator() {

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
                // The address is never read for employees, so null is passed.
                isEmployeeAddressValid(null)
            }
            else -> {
                false
            }
        }
    }

    /**
     * A null field becomes "", which fails both patterns. The first pattern accepts any non-empty
     * text. The postal code allows only ASCII letters and digits, so "75001" passes but "750 01"
     * fails on the space.
     */
    override fun isPersonalAddressValid(address: AddressModel?): Boolean {
        // if the payer's address contains a street number (1 or more characters of any kind)
        // and a postal code (1 or more Alphabetic & Numeric character)
        return Pattern.matches("[\\s\\S]{1,}", address?.streetNumber ?: "") &&
            Pattern.matches("[A-Za-z0-9]{1,}", address?.postalCode ?: "")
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
