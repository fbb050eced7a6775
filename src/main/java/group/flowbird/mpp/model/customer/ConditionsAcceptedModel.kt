/*
 * Collects the accepted documents and writes them into the customer document. conditions exposes
 * the live backing list, and setConditions swaps in the caller's own list rather than a copy, so
 * later changes on either side are shared.
 */
package group.flowbird.mpp.model.customer

import android.os.Parcelable
import group.flowbird.mpp.model.xml.BaseXmlBodyElement
import group.flowbird.mpp.model.xml.XmlBodyElement
import group.flowbird.mpp.model.xml.XmlElementType
import group.flowbird.mpp.model.xml.XmlLinkElement
import group.flowbird.mpp.model.xml.XmlSpanElement
import kotlinx.parcelize.Parcelize

/**
 * The documents the customer accepted, written as <ul itemprop="conditionsAccepted"> with one li
 * (type span, link to the document) each.
 */
@Parcelize
data class ConditionsAcceptedModel(private var list: ArrayList<ConditionModel> = ArrayList()) : Parcelable {

    val conditions: List<ConditionModel>
        get() = list

    fun add(condition: ConditionModel) {
        list.add(condition)
    }

    fun setConditions(conditions: ArrayList<ConditionModel>) {
        list = conditions
    }

    /**
     * With no conditions this is null, so no empty ul is written. Each condition becomes an li
     * holding its type span and a link built from its url and title.
     */
    val xmlBody: BaseXmlBodyElement?
        get() = list.takeIf { it.isNotEmpty() }?.let { conditions ->
            object : BaseXmlBodyElement(XmlElementType.UL, conditions.map {
                XmlBodyElement(
                    XmlElementType.LI, listOf(
                        XmlSpanElement(itemprop = "type", content = it.type),
                        XmlLinkElement(it.url, it.title, "url")
                    )
                )
            }) {
                // Only the ul carries the conditionsAccepted itemprop; its li children have none.
                override val properties get() = attributes("itemprop" to "conditionsAccepted")
            }
        }
}
