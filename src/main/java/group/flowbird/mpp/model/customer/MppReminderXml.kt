/*
 * Models a customer's reminder and notification settings as an XML div in the MPP namespace, whose
 * children are the given span and alert-delay elements. The constructor hands every property to
 * getXmlSubs inside the XmlDivElement constructor call, so the child list is fixed at construction
 * and the properties and the children refer to the same objects. getXmlSubs puts the children in a
 * fixed order and leaves out any optional element that is null.
 */
package group.flowbird.mpp.model.customer

import group.flowbird.mpp.model.xml.AlertDelayElement
import group.flowbird.mpp.model.xml.BaseXmlBodyElement
import group.flowbird.mpp.model.xml.XmlDivElement
import group.flowbird.mpp.model.xml.XmlSpanElement

data class MppReminderXml(
    val isAckAfterPaymentsSMS: XmlSpanElement,
    val isReminderSMS: XmlSpanElement,
    val isReminderPush: XmlSpanElement,
    val isReminderEmail: XmlSpanElement,
    val phoneSMS: XmlSpanElement?,
    val isAcceptOffersSMS: XmlSpanElement,
    val isAcceptOffersEmail: XmlSpanElement,
    val isConfirmationEmail: XmlSpanElement,
    val reminderDelayHourly: AlertDelayElement? = null,
    val reminderDelayLongTerm: AlertDelayElement? = null,
    val isAcceptOffersPush: XmlSpanElement,
    val defaultUserTypeCategory: XmlSpanElement? = null,
) : XmlDivElement(
    children = getXmlSubs(
        isAckAfterPaymentsSMS = isAckAfterPaymentsSMS,
        isReminderSMS = isReminderSMS,
        isReminderPush = isReminderPush,
        isReminderEmail = isReminderEmail,
        phoneSMS = phoneSMS,
        isAcceptOffersSMS = isAcceptOffersSMS,
        isAcceptOffersEmail = isAcceptOffersEmail,
        isConfirmationEmail = isConfirmationEmail,
        reminderDelayHourly = reminderDelayHourly,
        reminderDelayLongTerm = reminderDelayLongTerm,
        isAcceptOffersPush = isAcceptOffersPush,
        defaultUserTypeCategory = defaultUserTypeCategory,
    ),
    namespace = "http://parkeon.com/MPP",
) {
    companion object {
        /**
         * Lives in the companion because the child list is needed as an argument to the superclass
         * constructor, where no instance members can be called yet.
         */
        fun getXmlSubs(
            isAckAfterPaymentsSMS: XmlSpanElement,
            isReminderSMS: XmlSpanElement,
            isReminderPush: XmlSpanElement,
            isReminderEmail: XmlSpanElement,
            phoneSMS: XmlSpanElement?,
            isAcceptOffersSMS: XmlSpanElement,
            isAcceptOffersEmail: XmlSpanElement,
            isConfirmationEmail: XmlSpanElement,
            reminderDelayHourly: AlertDelayElement? = null,
            reminderDelayLongTerm: AlertDelayElement? = null,
            isAcceptOffersPush: XmlSpanElement,
            defaultUserTypeCategory: XmlSpanElement?,
        ): List<BaseXmlBodyElement>? {
            // The order of the adds below is the child order, and a null optional leaves no
            // placeholder: with phoneSMS null, isAcceptOffersSMS comes right after
            // isReminderEmail.
            val arrayList = arrayListOf<BaseXmlBodyElement>()
            arrayList.add(isAckAfterPaymentsSMS)
            arrayList.add(isReminderSMS)
            arrayList.add(isReminderPush)
            arrayList.add(isReminderEmail)
            if (phoneSMS != null) arrayList.add(phoneSMS)
            arrayList.add(isAcceptOffersSMS)
            arrayList.add(isAcceptOffersEmail)
            arrayList.add(isConfirmationEmail)
            // The two delays are optional and independent, so none, one or both appear between
            // isConfirmationEmail and isAcceptOffersPush.
            if (reminderDelayHourly != null) arrayList.add(reminderDelayHourly)
            if (reminderDelayLongTerm != null) arrayList.add(reminderDelayLongTerm)
            arrayList.add(isAcceptOffersPush)
            if (defaultUserTypeCategory != null) arrayList.add(defaultUserTypeCategory)
            if (arrayList.isEmpty()) return null
            return arrayList
        }
    }
}
