/*
 * Supplies a form flow that is sent by POST to the provider's tokenOppUrl for both card creation
 * and update. The form fields are built by init into a private map, and tokenParameters exposes a
 * read-only copy of it. init must run before tokenParameters is read, and each call clears the map
 * and rebuilds it from the channel, the access token and the current customer. URL verification,
 * query parsing and card selection are turned off. Expiry dates pass through unchanged, and card
 * type names resolve through SimplePayCardType codes.
 */
package group.flowbird.mpp.model.card

import android.content.Context

import group.flowbird.mpp.enumeration.CardType
import group.flowbird.mpp.enumeration.SimplePayCardType
import group.flowbird.mpp.enumeration.USState
import group.flowbird.mpp.fragments.creditCard.CreditCardRegistrationFragment
import group.flowbird.mpp.model.pojo.payment.PaymentServiceProvider

/**
 * Payment provider from SimplePay implementation.
 */
class SimplePayProvider(
    context: Context,
    paymentServiceProvider: PaymentServiceProvider
) : AbstractPaymentProvider(context, paymentServiceProvider) {

    /**
     * Holds the form fields from the last init call. Only init writes it, and callers read it only
     * through tokenParameters.
     */
    private val mutableTokenParameters =
        mutableMapOf<String, String>()

    // creation and update URL come from the payment service provider.
    private val tokenOppUrl: String = paymentServiceProvider.tokenOppUrl
    /**
     * Creation and update use the same URL, which is read once when the provider is constructed.
     */
    override fun getCreationFormUrl(): String = tokenOppUrl
    override fun getUpdateFormUrl(): String = tokenOppUrl
    private var transactionChannel: String? = paymentServiceProvider.channel

    /**
     * Returns a copy, so callers cannot change the internal map, and a later init does not alter a
     * map that was already handed out.
     */
    val tokenParameters: Map<String, String>
        get() = mutableTokenParameters.toMap()

    /**
     * The form is submitted with HTTP POST.
     */
    override fun getWord() = CreditCardRegistrationFragment.HttpMethod.POST

    /**
     * Fills the token parameters from the channel, the access token and the current customer.
     */
    override fun init(
        paymentData: Map<String, String>?,
        isUpdate: Boolean,
        ctx: Context
    ) {
        // these basic properties are always the same
        mutableTokenParameters.clear()
        // When there is no channel, the entityId key is left out instead of being sent empty.
        transactionChannel?.let {
            mutableTokenParameters[TRANSACTION_CHANNEL] = it
        }
        // The access token is left out in the same way when it is null.
        accessToken?.let {
            mutableTokenParameters[ACCESS_TOKEN] = it
        }
        // Set on every call, whatever isUpdate is, so creation and update send the same flag.
        mutableTokenParameters[CREATE_REGISTRATION] = "true"
        // With no current customer, only the channel, the access token and the registration flag
        // are sent.
        repository.accountRepository.currentCustomer?.let {
            // Each optional field is added only when it is non-null and non-empty, so an empty
            // first name leaves customer.givenName out completely.
            it.firstName?.takeIf { it.isNotEmpty() }?.let { value ->
                mutableTokenParameters[NAME_GIVEN] = value
            }
            it.lastName?.takeIf { it.isNotEmpty() }?.let { value ->
                mutableTokenParameters[NAME_FAMILY] = value
            }
            it.streetNumber?.takeIf { it.isNotEmpty() }?.let { value ->
                mutableTokenParameters[ADDRESS_STREET] = value
            }
            it.postalCode?.takeIf { it.isNotEmpty() }?.let { value ->
                mutableTokenParameters[ADDRESS_ZIP] = value
            }
            it.cityOfResidence?.takeIf { it.isNotEmpty() }?.let { value ->
                mutableTokenParameters[ADDRESS_CITY] = value
            }
            // Unlike the other fields, billing.state is always present for a known customer: a
            // null or UNKNOWN state becomes an empty string.
            mutableTokenParameters[ADDRESS_STATE] =
                if (it.stateOfResidence != USState.UNKNOWN && it.stateOfResidence != null) it.stateOfResidence!!.twoLettersAbbreviation else ""
            it.countryOfResidence?.takeIf { it.isNotEmpty() }?.let { value ->
                mutableTokenParameters[ADDRESS_COUNTRY] = value
            }
            it.email?.takeIf { it.isNotEmpty() }?.let { value ->
                mutableTokenParameters[CONTACT_EMAIL] = value
            }
        }
    }

    /**
     * @inheritDoc
     */
    override fun verifyUrl(url: String): Boolean {
        // With false, no URL is ever treated as a registration result by this provider.
        return false
    }

    /**
     * @inheritDoc
     */
    override fun parseQuery(
        url: String?,
        callback: PaymentProvider.CardRegistrationCallback?
    ) = null

    /**
     * @inheritDoc
     */
    override fun setChosendCard(cardType: CardType?) {
        // no action
    }

    /**
     * @inheritDoc
     */
    override fun flush() {
        // no action
    }

    /**
     * @inheritDoc
     */
    override fun hasCardSelection(): Boolean {
        // This provider offers no card selection step.
        return false
    }

    /**
     * @inheritDoc
     */
    override fun getRequestFormatedExpiryDate(expiryDate: String?) = expiryDate

    /**
     * @inheritDoc
     */
    override fun getCardTypeByKey(nameKey: String?) = cardTypeFromString(nameKey)

    /**
     * @inheritDoc
     */
    override fun cardTypeFromString(strCardType: String?) = SimplePayCardType.valueOfCode(strCardType)

    /**
     * @inheritDoc
     */
    override fun isSpecial() = false

    companion object {

        private const val ADDRESS_CITY = "billing.city"
        private const val ADDRESS_COUNTRY = "billing.country"
        private const val ADDRESS_STATE = "billing.state"
        private const val ADDRESS_STREET = "billing.street1"
        private const val ADDRESS_ZIP = "billing.postcode"
        /**
         * These two keys are public, so other code can look them up in tokenParameters; the rest
         * are used only inside this class.
         */
        const val ACCESS_TOKEN = "accessToken"
        private const val CONTACT_EMAIL = "customer.email"
        private const val NAME_GIVEN = "customer.givenName"
        private const val NAME_FAMILY = "customer.surname"
        private const val CREATE_REGISTRATION = "createRegistration"
        const val TRANSACTION_CHANNEL = "entityId"

        private const val CONSTANT_PAYMENT_TYPE = true

        private const val DEFAULT_ADDRESS_CITY = "SAMPLETOWN"
        private const val DEFAULT_ADDRESS_LINE1 = "1 Sample Street"
        private const val DEFAULT_ADDRESS_STATE = ""
        private const val DEFAULT_EMAIL = "jane.doe@mail.example"
        private const val DEFAULT_FORENAME = "Jane"
        private const val DEFAULT_POSTAL_CODE = "00000"
        private const val DEFAULT_SURNAME = "Doe"
    }
}
