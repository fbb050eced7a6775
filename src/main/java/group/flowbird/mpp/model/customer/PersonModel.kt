/*
 * Holds a customer account profile that can be passed between Android components as a Parcelable
 * and rendered as a nested XML div for the BusinessObject web-service layer. The postal and
 * delivery addresses live in private nullable fields. Their public getters create and store empty
 * models on first read. xmlBody, equals, hashCode and toString read the private fields directly,
 * so an address counts only once it has been assigned or read through its getter. The birth-date
 * helpers are lazy and are computed once from whatever birthDate holds at their first read.
 */
package group.flowbird.mpp.model.customer

import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil

import group.flowbird.mpp.enumeration.USState
import group.flowbird.mpp.model.pojo.map.ParkFacility
import group.flowbird.mpp.model.xml.XmlDivElement
import group.flowbird.mpp.model.xml.XmlElement
import group.flowbird.mpp.model.xml.XmlLinkElement
import group.flowbird.mpp.model.xml.XmlSpanElement
import group.flowbird.mpp.reimpl.webservices.BusinessObject
import group.flowbird.mpp.utils.DateUtils
import group.flowbird.mpp.utils.StringUtils

import java.text.DateFormat
import java.util.Date

import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/**
 * As a data class it still generates copy and componentN from these parameters, but equals,
 * hashCode and toString below are written by hand and replace the generated ones. Any new
 * constructor property must be added to all three by hand.
 */
@Parcelize
data class PersonModel(
    var email: String? = "",
    var passwordStatus: String? = null,
    var sha1: String? = null,
    var hashedId: String? = null,
    var telephone: String? = null,
    var language: String? = null,
    var favouriteCountry: String? = null,
    var platform: String? = null,
    val creationDate: String? = null,
    var canEditVehicles: Boolean = true,
    var facebookId: String? = null,
    var googleId: String? = null,
    var givenName: String? = null,
    var familyName: String? = null,
    var honorificPrefix: String? = null,
    var jobTitle: String? = null,
    var birthDate: String? = null,
    var birthRegion: String? = null,
    var birthLocality: String? = null,
    var birthCountry: String? = null,
    private var addressModel: AddressModel? = null,
    private var deliverAddressModel: DeliverAddressModel? = null,
    val status: String? = null,
    val createdViaSocialNetwork: Boolean = false,
    var defaultParkFacilityId: String? = null,
    var defaultParkFacilityName: String? = null,
    var defaultParkFacility: ParkFacility? = null,
    var emailStatus: String? = null,
    var telephoneStatus: String? = null,
    @Expose
    val accountCompletion: AccountCompletion? = null
) : BusinessObject, Parcelable {


    /**
     * Leaves the delivery address null so xmlBody skips it. The next deliverAddress read
     * creates a fresh empty one.
     */
    fun clearDeliverAddress() {
        // After this call, equals and hashCode see null here. A model that only read
        // deliverAddress holds an empty DeliverAddressModel instead, and it compares unequal to
        // one that did not, because null never equals a non-null object.
        deliverAddressModel = null
    }

    /**
     * Reading address has a side effect: it stores an empty AddressModel, which xmlBody then emits
     * and equals then compares. The setter takes a non-null value, so the address cannot be
     * cleared through this property.
     */
    var address: AddressModel
        get() {
            if (addressModel == null) {
                addressModel = AddressModel()
            }
            return addressModel!!
        }
        set(value) {
            addressModel = value
        }

    /**
     * Like address, this stores an empty DeliverAddressModel on first read.
     */
    val deliverAddress: DeliverAddressModel
        get() {
            if (deliverAddressModel == null) {
                deliverAddressModel = DeliverAddressModel()
            }
            return deliverAddressModel!!
        }

    /**
     * Computed once and cached for the object's lifetime, so changing birthDate afterwards does
     * not change this value. A null birthDate yields null without calling DateUtils.
     */
    val parsedBirthDate: Date? by lazy {
        if (birthDate == null)
            null
        else
            DateUtils.getDateFromString(birthDate)
    }
    /**
     * Uses the default-style date format of the JVM's default locale, and is cached like
     * parsedBirthDate. It is null whenever the parsed date is null.
     */
    val formattedBirthDate: String? by lazy {
        parsedBirthDate?.let { DateFormat.getDateInstance().format(it) }
    }

    /**
     * A null birthRegion is passed as an empty abbreviation. The resulting USState is whatever
     * valueOfAbbreviation returns for that input, and it is then cached.
     */
    val birthRegionState: USState by lazy { USState.valueOfAbbreviation(birthRegion ?: "") }

    /**
     * Computed on every read. telephone is expected to hold the country code and digits without a
     * plus sign. A '+' is prefixed so that parse reads the country code itself and ignores the
     * empty default region. For example, "14155550123" becomes "+14155550123", formats as NATIONAL
     * "(415) 555-0123", and that string goes to StringUtils.getOnlyNumString. A value that does
     * not parse makes parse throw NumberParseException, which the annotation declares for Java
     * callers.
     */
    @get:Throws(NumberParseException::class)
    val formattedPhoneNumber: String?
        get() {
            val util = PhoneNumberUtil.getInstance()
            val telWithPlus = "+$telephone"
            val numberProto = util.parse(telWithPlus, "")
            return StringUtils.getOnlyNumString(
                util.format(
                    numberProto,
                    PhoneNumberUtil.PhoneNumberFormat.NATIONAL
                )
            )
        }

    // Rebuilt from the current values on every read; the stored value is never used.
    @IgnoredOnParcel
    var xmlBody: XmlDivElement? = null
        get() {
            // The order of the adds below is the order of the children in the resulting div.
            val xmlElementsList = ArrayList<XmlElement>()
            // Email is emitted as a link element whose target is a mailto: URI, with the address
            // as both the link target and the text.
            email?.let {
                xmlElementsList.add(XmlLinkElement("mailto:$it", it, "email"))
            }
            passwordStatus?.let {
                xmlElementsList.add(XmlSpanElement(itemprop = "passwordStatus", content = it))
            }
            sha1?.let {
                xmlElementsList.add(XmlSpanElement(itemprop = "sha1", content = it))
            }
            telephone?.let {
                xmlElementsList.add(XmlSpanElement("mobile", "telephone", content = it))
            }
            language?.let {
                xmlElementsList.add(XmlSpanElement(itemprop = "language", content = it))
            }
            // Unlike the other strings, favouriteCountry is added even when it is null, so the
            // element is always present with possibly null content.
            xmlElementsList.add(XmlSpanElement(itemprop = "favouriteCountry", content = favouriteCountry))
            platform?.let {
                xmlElementsList.add(XmlSpanElement(itemprop = "platform", content = it))
            }
            creationDate?.let {
                xmlElementsList.add(XmlSpanElement(itemprop = "creationDate", content = it))
            }
            // Always emitted, as the text "true" or "false".
            xmlElementsList.add(XmlSpanElement(itemprop = "canEditVehicles", content = canEditVehicles.toString()))
            facebookId?.let {
                xmlElementsList.add(XmlSpanElement(itemprop = "facebookId", content = it))
            }
            googleId?.let {
                xmlElementsList.add(XmlSpanElement(itemprop = "googleId", content = it))
            }
            // Reads the private field rather than the address getter, so building the XML never
            // creates an empty address. The nested element is skipped if the address's own xmlBody
            // is null.
            addressModel?.let {
                it.xmlBody?.let { it1 ->
                    xmlElementsList.add(it1)
                }
            }
            deliverAddressModel?.let {
                it.xmlBody?.let { it1 ->
                    xmlElementsList.add(it1)
                }
            }
            givenName?.let {
                xmlElementsList.add(XmlSpanElement(itemprop = "givenName", content = it))
            }
            familyName?.let {
                xmlElementsList.add(XmlSpanElement(itemprop = "familyName", content = it))
            }
            honorificPrefix?.let {
                xmlElementsList.add(XmlSpanElement(itemprop = "honorificPrefix", content = it))
            }
            jobTitle?.let {
                xmlElementsList.add(XmlSpanElement(itemprop = "jobTitle", content = it))
            }
            birthDate?.let {
                xmlElementsList.add(XmlSpanElement(itemprop = "birthDate", content = it))
            }
            birthRegion?.let {
                xmlElementsList.add(XmlSpanElement(itemprop = "birthRegion", content = it))
            }
            birthLocality?.let {
                xmlElementsList.add(XmlSpanElement(itemprop = "birthLocality", content = it))
            }
            birthCountry?.let {
                xmlElementsList.add(XmlSpanElement(itemprop = "birthCountry", content = it))
            }
            status?.let {
                xmlElementsList.add(XmlSpanElement(itemprop = "status", content = it))
            }
            // Always emitted, like canEditVehicles, regardless of how the account was created.
            xmlElementsList.add(
                XmlSpanElement(
                    itemprop = "createdViaSocialNetwork",
                    content = createdViaSocialNetwork.toString()
                )
            )
            // The three unconditional adds above mean the list has at least three elements when it
            // reaches this check, so this getter returns a PersonXml.
            return if (xmlElementsList.isNotEmpty())
                PersonXml(xmlElementsList)
            else
                null
        }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Compares every constructor property, including the private address fields read directly, so
     * comparing never creates an empty address. The lazy birth-date values and xmlBody are not
     * compared.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PersonModel) return false

        if (email != other.email) return false
        if (passwordStatus != other.passwordStatus) return false
        if (sha1 != other.sha1) return false
        if (hashedId != other.hashedId) return false
        if (telephone != other.telephone) return false
        if (language != other.language) return false
        if (favouriteCountry != other.favouriteCountry) return false
        if (platform != other.platform) return false
        if (creationDate != other.creationDate) return false
        if (canEditVehicles != other.canEditVehicles) return false
        if (facebookId != other.facebookId) return false
        if (googleId != other.googleId) return false
        if (givenName != other.givenName) return false
        if (familyName != other.familyName) return false
        if (honorificPrefix != other.honorificPrefix) return false
        if (jobTitle != other.jobTitle) return false
        if (birthDate != other.birthDate) return false
        if (birthRegion != other.birthRegion) return false
        if (birthLocality != other.birthLocality) return false
        if (birthCountry != other.birthCountry) return false
        if (addressModel != other.addressModel) return false
        if (deliverAddressModel != other.deliverAddressModel) return false
        if (status != other.status) return false
        if (createdViaSocialNetwork != other.createdViaSocialNetwork) return false
        if (defaultParkFacilityId != other.defaultParkFacilityId) return false
        if (defaultParkFacilityName != other.defaultParkFacilityName) return false
        if (defaultParkFacility != other.defaultParkFacility) return false
        if (emailStatus != other.emailStatus) return false
        if (telephoneStatus != other.telephoneStatus) return false
        if (accountCompletion != other.accountCompletion) return false

        return true
    }

    /**
     * Combines the same fields, in the same order, as equals, so equal models hash equally. Null
     * contributes 0 and the booleans contribute 1 or 0. For example, if every field before
     * canEditVehicles is null and canEditVehicles is true, result is 0 up to that step and becomes
     * 31 * 0 + 1 = 1 there.
     */
    override fun hashCode(): Int {
        var result = email?.hashCode() ?: 0
        result = 31 * result + (passwordStatus?.hashCode() ?: 0)
        result = 31 * result + (sha1?.hashCode() ?: 0)
        result = 31 * result + (hashedId?.hashCode() ?: 0)
        result = 31 * result + (telephone?.hashCode() ?: 0)
        result = 31 * result + (language?.hashCode() ?: 0)
        result = 31 * result + (favouriteCountry?.hashCode() ?: 0)
        result = 31 * result + (platform?.hashCode() ?: 0)
        result = 31 * result + (creationDate?.hashCode() ?: 0)
        result = 31 * result + (if (canEditVehicles) 1 else 0)
        result = 31 * result + (facebookId?.hashCode() ?: 0)
        result = 31 * result + (googleId?.hashCode() ?: 0)
        result = 31 * result + (givenName?.hashCode() ?: 0)
        result = 31 * result + (familyName?.hashCode() ?: 0)
        result = 31 * result + (honorificPrefix?.hashCode() ?: 0)
        result = 31 * result + (jobTitle?.hashCode() ?: 0)
        result = 31 * result + (birthDate?.hashCode() ?: 0)
        result = 31 * result + (birthRegion?.hashCode() ?: 0)
        result = 31 * result + (birthLocality?.hashCode() ?: 0)
        result = 31 * result + (birthCountry?.hashCode() ?: 0)
        result = 31 * result + (addressModel?.hashCode() ?: 0)
        result = 31 * result + (deliverAddressModel?.hashCode() ?: 0)
        result = 31 * result + (status?.hashCode() ?: 0)
        result = 31 * result + (if (createdViaSocialNetwork) 1 else 0)
        result = 31 * result + (defaultParkFacilityId?.hashCode() ?: 0)
        result = 31 * result + (defaultParkFacilityName?.hashCode() ?: 0)
        result = 31 * result + (defaultParkFacility?.hashCode() ?: 0)
        result = 31 * result + (emailStatus?.hashCode() ?: 0)
        result = 31 * result + (telephoneStatus?.hashCode() ?: 0)
        result = 31 * result + (accountCompletion?.hashCode() ?: 0)
        return result
    }

    /**
     * Prints the private address fields directly, so unset addresses show as "null" and printing
     * never creates them. The lazy derived values and xmlBody are not included.
     */
    override fun toString(): String {
        return StringBuilder("PersonModel(")
            .append("email=").append(email)
            .append(", passwordStatus=").append(passwordStatus)
            .append(", sha1=").append(sha1)
            .append(", hashedId=").append(hashedId)
            .append(", telephone=").append(telephone)
            .append(", language=").append(language)
            .append(", favouriteCountry=").append(favouriteCountry)
            .append(", platform=").append(platform)
            .append(", creationDate=").append(creationDate)
            .append(", canEditVehicles=").append(canEditVehicles)
            .append(", facebookId=").append(facebookId)
            .append(", googleId=").append(googleId)
            .append(", givenName=").append(givenName)
            .append(", familyName=").append(familyName)
            .append(", honorificPrefix=").append(honorificPrefix)
            .append(", jobTitle=").append(jobTitle)
            .append(", birthDate=").append(birthDate)
            .append(", birthRegion=").append(birthRegion)
            .append(", birthLocality=").append(birthLocality)
            .append(", birthCountry=").append(birthCountry)
            .append(", address=").append(addressModel)
            .append(", deliverAddress=").append(deliverAddressModel)
            .append(", status=").append(status)
            .append(", createdViaSocialNetwork=").append(createdViaSocialNetwork)
            .append(", defaultParkFacilityId=").append(defaultParkFacilityId)
            .append(", defaultParkFacilityName=").append(defaultParkFacilityName)
            .append(", defaultParkFacility=").append(defaultParkFacility)
            .append(", emailStatus=").append(emailStatus)
            .append(", telephoneStatus=").append(telephoneStatus)
            .append(", accountCompletion=").append(accountCompletion)
            .append(')')
            .toString()
    }
}
