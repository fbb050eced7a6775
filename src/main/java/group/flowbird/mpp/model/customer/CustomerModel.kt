/*
 * Holds one customer account: a PersonModel with address and identity data, optional reminder
 * settings in mpp, a push token, accepted conditions, payment accounts, an organization and a
 * category. Most getters and update methods pass straight through to person, person.address or
 * mpp. Those touching mpp do nothing when it is null, and the boolean getters then fall back to
 * false. create builds a blank customer, clone copies one without its update marker, and xmlBody
 * collects the XML bodies of the parts that are present into a CustomerXml.
 */
package group.flowbird.mpp.model.customer

import android.content.Context
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.i18n.phonenumbers.NumberParseException
import group.flowbird.mpp.R
import group.flowbird.mpp.enumeration.CustomerCategory
import group.flowbird.mpp.enumeration.USState
import group.flowbird.mpp.model.DateHolder
import group.flowbird.mpp.model.TrademarkSingleton
import group.flowbird.mpp.model.models.PaymentMethodModel
import group.flowbird.mpp.model.pojo.Country
import group.flowbird.mpp.model.xml.BaseXmlBodyElement
import group.flowbird.mpp.reimpl.webservices.BusinessObject
import group.flowbird.mpp.translation.model.DynamicViewUtils
import group.flowbird.mpp.utils.HashSHA256Salt
import java.security.SecureRandom
import java.util.Date
import java.util.Locale
import kotlinx.parcelize.Parcelize

@Parcelize
data class CustomerModel(
    var customerId: String, //id
    var login: String,

    @Expose val person: PersonModel,
    var mpp: MppReminderModel? = null, //reminders
    var token: PushTokenModel? = null, //push token

    var conditionsAccepted: ConditionsAcceptedModel? = null, //accepted EULA and DPP
    var paymentAccounts: List<PaymentMethod>? = null,

    var organization: CompanyModel? = null,
    val customerCategory: CustomerCategory = CustomerCategory.PERSONAL,

    val updated: String? = null,
    var password: String? = null,
    var countryData : Country? = null,
): BusinessObject, Cloneable, Parcelable {

    //Cloneable
    public override fun clone() : CustomerModel {
        // The copy passes null for updated and reuses the same person, mpp, token and other object
        // references, so changing a nested object through the clone also changes the original.
        return CustomerModel(customerId, login, person, mpp, token,
        conditionsAccepted, paymentAccounts, organization, customerCategory, null, password, countryData
        )
    }

    //CONDITIONS
    /**
     * This methode is used to set the new conditions in the conditions list
     * @param eulaURL : url/link to the EULA page
     * @param dppUrl : url/link to the DPP page
     */
    fun addEULABandDPPloc(eulaURL: String?, dppUrl: String?) {
        // The list is rebuilt on every call, so earlier conditions are replaced, not merged; a
        // null or empty URL is skipped. For example, eulaURL "x" with dppUrl null gives a single
        // EULA condition.
        val newConditionsList: ArrayList<ConditionModel> = ArrayList()
        if (eulaURL != null && eulaURL.isNotEmpty()) {
            newConditionsList.add(
                ConditionModel(ConditionType.EULA.toString(), eulaURL, eulaURL)
            )
        }
        if (dppUrl != null && dppUrl.isNotEmpty()) {
            newConditionsList.add(
                ConditionModel(ConditionType.PDP.toString(), dppUrl, dppUrl)
            )
        }
        // When both URLs are blank, any previously accepted conditions are dropped. Otherwise the
        // existing holder is updated in place, or a new one is created.
        if (newConditionsList.isEmpty()) {
            conditionsAccepted = null
        } else if (conditionsAccepted != null) {
            conditionsAccepted!!.setConditions(newConditionsList)
        } else {
            conditionsAccepted = ConditionsAcceptedModel(newConditionsList)
        }
    }

    // PAYMENTMEANS
    fun getPaymentMeanByUid(puid: String?): PaymentMethod? {
        // A null uid or a null account list both give null, and the first account whose uid
        // matches is returned.
        if(puid == null) return null
        paymentAccounts?.let{
            for(paymentMean in it)
                if(paymentMean.uid == puid) return paymentMean
        }
        return null
    }

    fun getPaymentMethodByUid(
        puid: String?,
        recipientId: String? = null,
        recipientName: String? = null,
        currencyCode: String
    ): PaymentMethodModel? {
        // Returns null when no payment account matches the uid; a missing recipient id or name is
        // passed on as an empty string.
        val getCard = getPaymentMeanByUid(puid) ?: return null
        return PaymentMethodModel.create(customerId, recipientId.orEmpty(),
            recipientName.orEmpty(), currencyCode, getCard)
    }

    //PHONEREMINDER
    val phoneReminder: String?
        get() = mpp?.phoneSMS

    //SMS
    fun updateSMSReminder(isReminderSMS: Boolean) {
        // All mpp-backed setters below use a safe call, so the value is silently lost while mpp is
        // null.
        mpp?.isReminderSMS = isReminderSMS
    }

    fun updateSMSConfirm(isAckSmsAfterPayments: Boolean) {
        mpp?.isAckAfterPaymentsSMS = isAckSmsAfterPayments
    }

    //MAIL
    fun updateIsReminderEmail(isReminderEmail: Boolean) {
        mpp?.isReminderEmail = isReminderEmail
    }

    fun updateAcceptOffersEmail(isAcceptOffersEmail: Boolean) {
        mpp?.isAcceptOffersEmail = isAcceptOffersEmail
    }

    fun updateIsConfirmationEmail(wantsConfirmationEmail: Boolean) {
        mpp?.isConfirmationEmail = wantsConfirmationEmail
    }

    //MAIL
    val email: String?
        get() = person.email

    fun updateEmail(email: String?) {
        person.email = email
    }

    //USER
    var language: String?
        get() = person.language
        set(language) {
            // A null language is ignored and the current one is kept, whereas setters such as
            // updateEmail write null through.
            language?.let { person.language = it }
        }

    //CityOfResidence
    fun updateCityOfResidence(cityOfLiving: String?) {
        person.address.addressLocality = cityOfLiving
    }

    //StateOfResidence
    fun updateStateOfResidence(usState: USState?) {
        // As with language, a null state leaves the stored region unchanged.
        usState?.let { person.address.addressRegionState = it }
    }

    //CountryOfResidence
    fun updateCountryOfResidence(country: String?) {
        person.address.addressCountry = country
    }

    //Street
    fun updateStreet(street: String?) {
        person.address.streetName = street
    }

    //StreetNumber
    fun updateStreetNumber(streetNumber: String?) {
        person.address.streetNumber = streetNumber
    }

    //DefaultUserTypeCategory
    fun updateDefaultUserTypeCategory(defaultUserTypeCategory: String?) {
        mpp?.defaultUserTypeCategory = defaultUserTypeCategory
    }

    //Firstname
    fun updateFirstName(firstName: String?) {
        person.givenName = firstName
    }

    //Lastname
    fun updateLastName(lastName: String?) {
        person.familyName = lastName
    }

    //OffersPush
    fun updateAcceptOffersPush(isAcceptOffersPush: Boolean) {
        mpp?.isAcceptOffersPush = isAcceptOffersPush
    }

    //Phone
    fun updatePhone(phone: String?) {
        person.telephone = phone
    }

    //PhoneReminder
    fun updatePhoneReminder(reminderPhone: String?) {
        mpp?.phoneSMS = reminderPhone
    }

    //PostalCode
    fun updatePostalCode(postalCode: String?) {
        person.address.postalCode = postalCode
    }

    //ReminderPush
    fun updateIsReminderPush(isReminderPush: Boolean) {
        mpp?.isReminderPush = isReminderPush
    }

    //HourlyDelay
    fun updateHourlyDelay(minutes: Int) {
        mpp?.updateHourlyDelay(minutes)
    }

    //LongTermDaysDelay
    fun updateLTTDelay(days: Int, hours: Int) {
        mpp?.updateLTTDelay(days, hours)
    }

    //UpdateC2DMToken
    fun updateC2DMToken(token: String?) {
        when {
            // A null or empty token clears the whole token object, which makes
            // isNeedsPushTokenUpdate true. Otherwise the existing token's value is overwritten, or
            // a new token is created if there was none.
            token.isNullOrEmpty() -> this.token = null
            this.token == null -> this.token = PushTokenModel(token)
            else -> this.token?.value = token
        }
    }

    fun getConditionLink(conditionType: ConditionType): String? {
        // Returns the URL of the first condition of the given type, or null when no conditions are
        // held or none match.
        return conditionsAccepted?.conditions?.find {
            it.conditionType == conditionType
        }?.url
    }

    // Stores the salted SHA-256 hash of the password on the person
    fun updatePassword(password: String) {
        // The plain password is kept on the model, while person.sha1 gets a salted hash tagged
        // with the {SSHA256} prefix.
        this.password = password

        // A fresh 8-byte random salt is drawn on each call, so hashing the same password twice
        // yields different stored strings.
        val saltBytes = ByteArray(8)
        SecureRandom().nextBytes(saltBytes)

        val hashHelper = HashSHA256Salt()
        val saltedpassword = hashHelper.getEncodeBase64(password, saltBytes)

        this.person.sha1 = "{SSHA256}$saltedpassword"
        this.password = password
    }

    /**
     * The boolean preference getters report false when mpp is null, so "no settings" reads the
     * same as "opted out".
     */
    val isEmailReminder: Boolean
        get() = mpp?.isReminderEmail ?: false

    val isAcceptOffersEmail: Boolean
        get() = mpp?.isAcceptOffersEmail ?: false

    val isConfirmationEmail: Boolean
        get() = mpp?.isConfirmationEmail ?: false

    val isSMSReminder: Boolean
        get() = mpp?.isReminderSMS ?: false

    val isAcknowledgeSMS: Boolean
        get() = mpp?.isAckAfterPaymentsSMS ?: false

    val isAcceptOffersSMS: Boolean
        get() = mpp?.isAcceptOffersSMS ?: false

    val isReminderPush: Boolean
        get() = mpp?.isReminderPush ?: false

    val isAcceptOffersPush: Boolean
        get() = mpp?.isAcceptOffersPush ?: false

    val category: CustomerCategory
        get() = customerCategory

    /**
     * True when there is no token object or its value is empty, as after updateC2DMToken(null).
     */
    val isNeedsPushTokenUpdate: Boolean
        get() = token?.value.isNullOrEmpty()

    //ReminderDelayHourly
    var reminderDelayHourly : DateHolder?
        get() = mpp?.reminderDelayHourly
        set(reminderDelay) {
            // The delay is forwarded with the HOURLY type; while mpp is null the setter does
            // nothing and the getter keeps returning null.
            mpp?.setReminderDelay(reminderDelay, AlertDelayType.HOURLY)
        }

    //ReminderDelayLongTerm
    var reminderDelayLongTerm : DateHolder?
        get() = mpp?.reminderDelayLongTerm
        set(reminderDelay) {
            mpp?.setReminderDelay(reminderDelay, AlertDelayType.LONG_TERM)
        }

    val defaultPspReference: String?
        get() = TrademarkSingleton.getDeploymentCountry(favouriteCountryCode)?.defaultPSPReference

    val countryOfResidence: String?
        get() = person.address.addressCountry

    val cityOfResidence: String?
        get() = person.address.addressLocality

    val stateOfResidence: USState?
        get() = person.address.addressRegionState

    val street: String?
        get() = person.address.streetName

    val streetNumber: String?
        get() = person.address.streetNumber

    val postalCode: String?
        get() = person.address.postalCode


    val birthDate: Date?
        get() = person.parsedBirthDate

    val formattedBirthDate: String?
        get() = person.formattedBirthDate

    val birthState: USState?
        get() = person.birthRegionState

    val birthCountry: String?
        get() = person.birthCountry

    val birthLocality: String?
        get() = person.birthLocality

    /**
     * Formatting goes through PersonModel and may throw NumberParseException for an unparsable
     * telephone value.
     */
    @Throws(NumberParseException::class)
    fun getFormattedPhone(): String? = person.formattedPhoneNumber

    val phone: String?
        get() = person.telephone

    val firstName: String?
        get() = person.givenName

    val lastName: String?
        get() = person.familyName

    val job: String?
        get() = person.jobTitle

    val platform: String?
        get() = person.platform

    val gender: String?
        get() = person.honorificPrefix

    fun getLanguage(context: Context): String {
        // Passing the stored language through Locale normalizes it, for example "EN" becomes "en".
        // If no language is stored, it falls back to the translated text for
        // R.string.general_locale_bo, with the resource's own string supplied as the second
        // argument.
        var locale = person.language?.let { Locale(it).language }
        if(locale == null) {
            val localeBO = context.getString(R.string.general_locale_bo)
            locale = DynamicViewUtils.getTranslatedText(
                R.string.general_locale_bo,
                localeBO
            ).toString()
        }
        return locale
    }

    val favouriteCountryCode: String?
        get() = person.favouriteCountry

    val defaultUserTypeCategory : String?
        get() = mpp?.defaultUserTypeCategory

    val pushToken: String?
        get() = token?.value

    /**
     * Every constructor property takes part, including password and updated. As a result, a clone
     * of a customer whose updated is non-null is not equal to the original.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CustomerModel) return false

        if (customerId != other.customerId) return false
        if (login != other.login) return false
        if (person != other.person) return false
        if (mpp != other.mpp) return false
        if (token != other.token) return false
        if (conditionsAccepted != other.conditionsAccepted) return false
        if (paymentAccounts != other.paymentAccounts) return false
        if (organization != other.organization) return false
        if (customerCategory != other.customerCategory) return false
        if (updated != other.updated) return false
        if (password != other.password) return false
        if (countryData != other.countryData) return false

        return true
    }

    /**
     * The hash mixes the same properties as equals, using factor 31, with null parts adding 0, so
     * equal objects always share a hash.
     */
    override fun hashCode(): Int {
        var result = customerId.hashCode()
        result = 31 * result + login.hashCode()
        result = 31 * result + person.hashCode()
        result = 31 * result + (mpp?.hashCode() ?: 0)
        result = 31 * result + (token?.hashCode() ?: 0)
        result = 31 * result + (conditionsAccepted?.hashCode() ?: 0)
        result = 31 * result + (paymentAccounts?.hashCode() ?: 0)
        result = 31 * result + (organization?.hashCode() ?: 0)
        result = 31 * result + customerCategory.hashCode()
        result = 31 * result + (updated?.hashCode() ?: 0)
        result = 31 * result + (password?.hashCode() ?: 0)
        result = 31 * result + (countryData?.hashCode() ?: 0)
        return result
    }

    val xmlBody : CustomerXml
        get() {
            // Elements are added in a fixed order (person, organization, conditions, mpp, token),
            // and any missing part or part without an XML body is skipped.
            val xmlList = mutableListOf<BaseXmlBodyElement>()
            person.xmlBody?.let { xmlList.add(it) }
            organization?.xmlBody?.let { xmlList.add(it) }
            conditionsAccepted?.xmlBody?.let { xmlList.add(it) }
            mpp?.xmlBody?.let { xmlList.add(it) }
            token?.xmlBody?.let { xmlList.add(it) }

            return CustomerXml(this, xmlList)
        }

    companion object{
        /**
         * A new customer starts with empty id and login, a fresh PersonModel and MppReminderModel,
         * and null token, conditions, accounts, organization, updated, password and country data.
         */
        fun create(category : CustomerCategory) : CustomerModel {
            val personModel = PersonModel()
            val mppReminder = MppReminderModel()
            return CustomerModel("", "", personModel,mppReminder,
                token = null, conditionsAccepted = null, paymentAccounts = null, customerCategory = category)
        }
    }
}
