/*
 * Turns the back-end's customer entry into a CustomerModel by walking its content div with the
 * prop, flag, div and items readers. initBusinessObject is the only entry point and calls person,
 * reminders, company and paymentMethod for the nested sections. person and company in turn call
 * address and deliverAddress for their own address divs. No state is kept between calls, so one
 * instance can read any number of documents. Missing sections give null, empty or default values
 * rather than failures.
 */
package group.flowbird.mpp.initializers

import group.flowbird.mpp.enumeration.CustomerCategory
import group.flowbird.mpp.enumeration.USState
import group.flowbird.mpp.model.customer.AddressModel
import group.flowbird.mpp.model.customer.CompanyModel
import group.flowbird.mpp.model.customer.ConditionModel
import group.flowbird.mpp.model.customer.ConditionsAcceptedModel
import group.flowbird.mpp.model.customer.CustomerModel
import group.flowbird.mpp.model.customer.DeliverAddressModel
import group.flowbird.mpp.model.customer.MppReminderModel
import group.flowbird.mpp.model.customer.PaymentMethod
import group.flowbird.mpp.model.customer.PersonModel
import group.flowbird.mpp.model.customer.PushTokenModel
import group.flowbird.mpp.reimpl.webservices.initializer.Initializer
import group.flowbird.mpp.utils.IsoUtils

import org.w3c.dom.Document
import org.w3c.dom.Element

/**
 * Reads the customer document: the same sections the app writes (person with its addresses,
 * organization, accepted conditions, reminders, push token) plus id, login, category and the
 * payment accounts.
 */
class CustomerModelInitializer : Initializer<CustomerModel, Document> {

    /**
     * A null div gives a null address. The region text is mapped to a USState through
     * valueOfAbbreviation, and a missing region gives a null state without that call. The street
     * and locality fields pass through as raw text.
     */
    private fun address(div: Element?) = div?.let {
        AddressModel(it.prop("streetAddress"), it.prop("streetNumber"), it.prop("streetName"), it.prop("postalCode"),
            it.prop("addressLocality"), it.prop("addressRegion")?.let { r -> USState.valueOfAbbreviation(r) }, it.prop("addressCountry"))
    }

    /**
     * Builds an AddressModel first and copies its seven fields into a DeliverAddressModel, so both
     * address kinds parse the same way. A null div still gives null.
     */
    private fun deliverAddress(div: Element?) = address(div)?.run {
        DeliverAddressModel(streetAddress, streetNumber, streetName, postalCode, addressLocality, addressRegionState, addressCountry)
    }

    /**
     * A missing person div yields an empty PersonModel() rather than null, so the customer always
     * carries a person. canEditVehicles is true when absent, and otherwise true only for the text
     * "true" in any case. createdViaSocialNetwork is read with flag, so it is false when absent.
     */
    private fun person(div: Element?) = div?.let {
        PersonModel(
            email = it.prop("email"),
            passwordStatus = it.prop("passwordStatus"),
            hashedId = it.prop("hashedId"),
            telephone = it.prop("telephone"),
            language = it.prop("language"),
            favouriteCountry = it.prop("favouriteCountry"),
            platform = it.prop("platform"),
            creationDate = it.prop("creationDate"),
            canEditVehicles = it.prop("canEditVehicles")?.toBoolean() ?: true,
            facebookId = it.prop("facebookId"),
            googleId = it.prop("googleId"),
            givenName = it.prop("givenName"),
            familyName = it.prop("familyName"),
            honorificPrefix = it.prop("honorificPrefix"),
            jobTitle = it.prop("jobTitle"),
            birthDate = it.prop("birthDate"),
            birthRegion = it.prop("birthRegion"),
            birthLocality = it.prop("birthLocality"),
            birthCountry = it.prop("birthCountry"),
            addressModel = address(it.div("address")),
            deliverAddressModel = deliverAddress(it.div("deliverAddress")),
            status = it.prop("status"),
            createdViaSocialNetwork = it.flag("createdViaSocialNetwork"),
            emailStatus = it.prop("emailStatus"),
            telephoneStatus = it.prop("telephoneStatus")
        )
    } ?: PersonModel()

    /**
     * Every boolean here is a flag, so an absent element reads as false. The two reminder delays
     * go through IsoUtils.formatDate only when present and are otherwise null.
     */
    private fun reminders(div: Element) = MppReminderModel(
        isAckAfterPaymentsSMS = div.flag("isAckAfterPaymentsSMS"),
        isReminderSMS = div.flag("isReminderSMS"),
        isReminderPush = div.flag("isReminderPush"),
        isReminderEmail = div.flag("isReminderEmail"),
        phoneSMS = div.prop("phoneSMS"),
        isAcceptOffersSMS = div.flag("isAcceptOffersSMS"),
        isAcceptOffersEmail = div.flag("isAcceptOffersEmail"),
        isConfirmationEmail = div.flag("isConfirmationEmail"),
        reminderDelayHourly = div.prop("reminderDelayHourly")?.let { IsoUtils.formatDate(it) },
        reminderDelayLongTerm = div.prop("reminderDelayLongTerm")?.let { IsoUtils.formatDate(it) },
        isAcceptOffersEmailDefined = div.flag("isAcceptOffersEmailDefined"),
        isAcceptOffersPush = div.flag("isAcceptOffersPush"),
        defaultUserTypeCategory = div.prop("defaultUserTypeCategory")
    )

    /**
     * Needs a non-null div, which the caller guarantees with let. Text fields are copied as they
     * are, and the addresses use the same helpers as person.
     */
    private fun company(div: Element) = CompanyModel(
        name = div.prop("name"), vatID = div.prop("vatID"), taxID = div.prop("taxID"), size = div.prop("size"),
        fleetSize = div.prop("fleetSize"), quoteRequested = div.prop("quoteRequested"),
        address = address(div.div("address")), deliverAddress = deliverAddress(div.div("deliverAddress"))
    )

    /**
     * class, psp, id, status and uid are attributes of the li, not itemprop children; a missing
     * attribute reads as the empty string under the DOM API. Cards come from the nested
     * paymentCards list. suggestTokenization defaults to true and isDefault to false when absent.
     */
    private fun paymentMethod(li: Element) = PaymentMethod(
        cls = li.getAttribute("class"),
        psp = li.getAttribute("psp"),
        pspId = li.getAttribute("id"),
        status = li.getAttribute("status"),
        paymentCards = li.items("paymentCards").map { PaymentMethod.PaymentCard(it.prop("maskedPANNumber"), it.prop("cardType"), it.prop("expiryDate")) },
        token = li.prop("token"),
        uid = li.getAttribute("uid"),
        recipientName = li.prop("recipientName"),
        suggestTokenization = li.prop("suggestTokenization")?.toBoolean() ?: true,
        isDefault = li.prop("isDefault")?.toBoolean() ?: false
    )

    /**
     * A null document or a document without a content div yields a fresh personal customer from
     * CustomerModel.create instead of a half-filled one.
     */
    override fun initBusinessObject(source: Document?): CustomerModel {
        val div = contentOf(source) ?: return CustomerModel.create(CustomerCategory.PERSONAL)
        // Each li of the conditionsAccepted list becomes one ConditionModel, kept in document
        // order.
        val conditions = div.items("conditionsAccepted").map {
            ConditionModel(it.prop("type"), it.prop("url"), it.prop("url"))
        }
        // id and login fall back to "". The push token prefers pushToken and falls back to token.
        // An empty conditions list gives null rather than an empty ConditionsAcceptedModel.
        // password is the sha1 child of the person div, and is null when that div is absent.
        return CustomerModel(
            customerId = div.prop("id") ?: "",
            login = div.prop("login") ?: "",
            person = person(div.div("person")),
            mpp = div.div("mpp")?.let { reminders(it) },
            token = (div.prop("pushToken") ?: div.prop("token"))?.let { PushTokenModel(it) },
            conditionsAccepted = conditions.takeIf { it.isNotEmpty() }?.let { ConditionsAcceptedModel(ArrayList(it)) },
            paymentAccounts = div.items("paymentMethods").map { paymentMethod(it) },
            organization = div.div("organization")?.let { company(it) },
            customerCategory = CustomerCategory.getCategory(div.prop("customerCategory")),
            updated = div.prop("updated"),
            password = div.div("person")?.prop("sha1")
        )
    }
}
