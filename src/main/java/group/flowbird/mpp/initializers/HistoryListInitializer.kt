/*
 * Turns an XML search response, whose result docs sit two levels under the root, into a
 * HistoryList. initBusinessObject reads the numFound count, then walks each doc by its 1-based
 * position and fills one History from the doc's named str, int, date and arr children. For each
 * doc it calls handleCarHistoryIfAny, which builds the car list from the parallel vehiclePlate,
 * vehicleLabel and vehicleCategory arrays, and it fetches the note through a blocking Rest call.
 * XPath expression errors are logged and reported and end the parse early. Other exceptions raised
 * by missing or malformed required values propagate to the caller.
 */
package group.flowbird.mpp.initializers

import group.flowbird.mpp.analytics.CrashlyticsManager
import group.flowbird.mpp.enumeration.ProductType
import group.flowbird.mpp.model.NoteCategory
import group.flowbird.mpp.model.customer.Car
import group.flowbird.mpp.model.history.model.History
import group.flowbird.mpp.model.history.model.HistoryList
import group.flowbird.mpp.reimpl.webservices.initializer.Initializer
import group.flowbird.mpp.rest.Rest
import group.flowbird.mpp.utils.BkLog
import group.flowbird.mpp.utils.DateUtils
import group.flowbird.mpp.utils.XhtmlUtils

import java.util.Currency

import javax.xml.xpath.XPathConstants
import javax.xml.xpath.XPathExpressionException
import javax.xml.xpath.XPathFactory

import org.w3c.dom.Document
import org.w3c.dom.Element
import org.w3c.dom.NodeList

/**
 * Implements Initializer for a DOM Document source and keeps no state between calls, so each call
 * builds a fresh HistoryList.
 */
class HistoryListInitializer : Initializer<HistoryList, Document> {

    companion object {
        private const val TAG = "HistoryListInitializer"
    }

    /**
     * Builds history.carList for the doc at zero-based index i. It creates one Car per plate
     * string, then copies labels and categories onto those cars in order of appearance. Labels and
     * categories are read only when a vehiclePlate array exists. An XPath error is logged and
     * reported, and history.carList is then left untouched.
     */
    private fun handleCarHistoryIfAny(history: History, i: Int, source: Document) {
        try {
            val path = XPathFactory.newInstance().newXPath()
            val carList = ArrayList<Car>()
            //PLATES
            var nodes =
                path.evaluate("/*/*/doc[" + (i + 1) + "]/arr[@name='vehiclePlate']", source, XPathConstants.NODESET) as NodeList
            if (nodes.length > 0) {
                var n: Element?
                var inner: NodeList
                var j = 0
                // Only the first matching vehiclePlate array is read. Its childNodes count
                // includes any whitespace text nodes, so length can exceed the number of str
                // children.
                inner = nodes.item(j).childNodes
                val length = inner.length
                if (length > 0) {
                    // Walks the 1-based str positions from 1 to length, and the null check drops
                    // positions past the last str. For example, with whitespace around two str
                    // children, length is 5, j runs from 1 to 5, and two cars result.
                    do {
                        j++
                        n = XhtmlUtils.getElementForXpath("/*/*/doc[" + (i + 1) + "]/arr[@name='vehiclePlate']/str[" + j + "]", source)
                        if (n != null) {
                            val car = Car()
                            car.setPlate(n.textContent, n)
                            carList.add(car)
                        }
                    } while (j < length)
                }
                // LABEL
                nodes =
                    path.evaluate("/*/*/doc[" + (i + 1) + "]/arr[@name='vehicleLabel']", source, XPathConstants.NODESET) as NodeList
                // Only the first vehicleLabel array is used, so a missing array leaves every car
                // without a label.
                val car = nodes.item(0)
                j = 0
                if (car != null && car.hasChildNodes()) {
                    val labelLength = car.childNodes.length
                    if (labelLength > 0) {
                        // k counts the labels found so far and indexes carList, so the n-th label
                        // goes to the n-th car. This needs at least as many plates as labels;
                        // otherwise carList[k] throws IndexOutOfBoundsException, which is not
                        // caught here.
                        var k = 0
                        while (true) {
                            j++
                            val label = XhtmlUtils.getElementForXpath(
                                "/*/*/doc[" + (i + 1) + "]/arr[@name='vehicleLabel']/str[" + j + "]",
                                source
                            )
                            if (label != null) {
                                val c = carList[k]
                                c.label = label.textContent
                                carList[k] = c
                                k++
                            }
                            // Gives the same bound as a do-while loop: it stops after position
                            // labelLength has been tried.
                            if (j >= labelLength) {
                                break
                            }
                        }
                    }
                }
                // CATEGORY
                nodes =
                    path.evaluate("/*/*/doc[" + (i + 1) + "]/arr[@name='vehicleCategory']", source, XPathConstants.NODESET) as NodeList
                val category = nodes.item(0)
                j = 0
                // k starts again at 0, so categories pair with cars from the first plate onward,
                // however many labels were found.
                var k = 0
                if (category != null && category.hasChildNodes()) {
                    val categoryLength = category.childNodes.length
                    if (categoryLength > 0) {
                        do {
                            j++
                            val categ = XhtmlUtils.getElementForXpath(
                                "/*/*/doc[" + (i + 1) + "]/arr[@name='vehicleCategory']/str[" + j + "]",
                                source
                            )
                            if (categ != null) {
                                // categories are assigned to the cars in plate order
                                val c = carList[k]
                                c.setCategory(categ.textContent, categ)
                                carList[k] = c
                                k++
                            }
                        } while (j < categoryLength)
                    }
                }
            }
            // Assigned even when no plate array exists, so when no exception occurs a parsed doc
            // gets a possibly empty, non-null list.
            history.carList = carList
        } catch (e: XPathExpressionException) {
            BkLog.e(TAG, "", e)
            CrashlyticsManager.report(e)
        }
    }

    /**
     * Returns an empty HistoryList when source is null. Otherwise totalRows comes from numFound,
     * and historyList gets one History per doc in document order. historyList.historyList is set
     * only after every doc has been read, so an XPath error midway leaves it unset while totalRows
     * may already hold a value.
     */
    override fun initBusinessObject(source: Document?): HistoryList {
        val historyList = HistoryList()

        if (source != null) {
            try {
                var attr =
                    XhtmlUtils.getAttributeForXpath("/*/*/@numFound", source)!!
                historyList.totalRows = Integer.parseInt(attr.textContent)
                var path = XPathFactory.newInstance().newXPath()
                var nodes = path.evaluate("/*/*/doc", source, XPathConstants.NODESET) as NodeList
                val list = ArrayList<History>()
                var item = 0
                val allItemsNumber = nodes.length
                if (allItemsNumber > 0) {
                    // The length check guards this loop, so an empty result yields an empty list.
                    // item is zero-based while XPath positions are 1-based, hence doc[item + 1];
                    // for example, item 0 reads doc[1].
                    do {
                        val history = History()
                        history.platform =
                            XhtmlUtils.getStringContentFromElementByXpath(
                                "/*/*/doc[" + (item + 1) + "]/str[@name='platform']",
                                source
                            )
                        val productTypeString =
                            XhtmlUtils.getStringContentFromElementByXpath(
                                "/*/*/doc[" + (item + 1) + "]/str[@name='ticketType']",
                                source
                            )
                        if (productTypeString != null) {
                            // productType is set only when ticketType is present; otherwise
                            // History keeps its default.
                            val productType = ProductType.getTypeByConstant(productTypeString)
                            history.productType = productType
                        }

                        val noteNodes =
                            path.evaluate("/*/*/doc[" + (item + 1) + "]/arr[@name='noteList']", source, XPathConstants.NODESET) as? NodeList
                        var noteCategoryByName: String? = null
                        // textContent of the whole first noteList array joins the text of all its
                        // children. When the array is missing, null is still passed on to
                        // getByTypeId.
                        noteNodes?.item(0)?.let {
                            noteCategoryByName = it.textContent
                        }
                        history.noteCategory = NoteCategory.getByTypeId(noteCategoryByName)
                        history.amount =
                            XhtmlUtils.getStringContentFromElementByXpath(
                                "/*/*/doc[" + (item + 1) + "]/int[@name='amount']",
                                source
                            )
                        history.city = XhtmlUtils.getStringContentFromElementByXpath(
                            "/*/*/doc[" + (item + 1) + "]/str[@name='city']",
                            source
                        )
                        val currencyString = XhtmlUtils.getStringContentFromElementByXpath(
                            "/*/*/doc[" + (item + 1) + "]/str[@name='currency']",
                            source
                        )
                        if (currencyString != null) {
                            // Currency.getInstance throws IllegalArgumentException for a code that
                            // is not a known ISO 4217 currency, and that exception is not caught
                            // here.
                            history.currency = Currency.getInstance(currencyString)
                        }
                        XhtmlUtils.getElementForXpath(
                            "/*/*/doc[" + (item + 1) + "]/str[@name='duration']",
                            source
                        )?.let {
                            history.duration = XhtmlUtils.getDuration(it)
                        }
                        // timeZone may be null and is passed unchanged to every date conversion
                        // below.
                        val timeZone =
                            XhtmlUtils.getStringContentFromElementByXpath(
                                "/*/*/doc[" + (item + 1) + "]/str[@name='timezone']",
                                source
                            )

                        // startTime is converted even when its element is absent, unlike endTime,
                        // which is set only when present.
                        history.startTime =
                            DateUtils.getDateFromString(
                                XhtmlUtils.getStringContentFromElementByXpath(
                                    "/*/*/doc[" + (item + 1) + "]/date[@name='startTime']",
                                    source
                                ),
                                timeZone
                            )
                        val endTime =
                            XhtmlUtils.getStringContentFromElementByXpath(
                                "/*/*/doc[" + (item + 1) + "]/date[@name='endTime']",
                                source
                            )
                        if (endTime != null) {
                            history.endTime = DateUtils.getDateFromString(endTime, timeZone)
                        }
                        val id: String? =
                            XhtmlUtils.getStringContentFromElementByXpath(
                                "/*/*/doc[" + (item + 1) + "]/str[@name='id']",
                                source
                            )

                        // id is required: a doc without one throws NullPointerException here and
                        // aborts the whole parse.
                        history.updateId(id!!)
                        val isTerminatedStr =
                            XhtmlUtils.getStringContentFromElementByXpath(
                                "/*/*/doc[" + (item + 1) + "]/str[@name='isTerminated']",
                                source
                            )
                        if (isTerminatedStr != null) {
                            // toBoolean gives true only for the text true, ignoring case, so any
                            // other value marks the history as not canceled.
                            history.isCanceled = isTerminatedStr.toBoolean()
                        }
                        XhtmlUtils.getStringContentFromElementByXpath(
                            "/*/*/doc[" + (item + 1) + "]/str[@name='updated']",
                            source
                        )?.let {
                            // If the conversion returns null, lastUpdate becomes 0; otherwise it
                            // holds the Date's epoch milliseconds.
                            history.lastUpdate = DateUtils.getDateFromString(it, timeZone)?.time ?: 0
                        }
                        history.pndLabel =
                            XhtmlUtils.getStringContentFromElementByXpath(
                                "/*/*/doc[" + (item + 1) + "]/str[@name='pndLabel']",
                                source
                            )
                        history.pndNumber =
                            XhtmlUtils.getStringContentFromElementByXpath(
                                "/*/*/doc[" + (item + 1) + "]/int[@name='pndNumber']",
                                source
                            )
                        history.status =
                            XhtmlUtils.getStringContentFromElementByXpath(
                                "/*/*/doc[" + (item + 1) + "]/str[@name='usertype']",
                                source
                            )
                        history.statusLabel =
                            XhtmlUtils.getStringContentFromElementByXpath(
                                "/*/*/doc[" + (item + 1) + "]/str[@name='usertypeLabel']",
                                source
                            )
                        // These two flags are looked up under entry elements at the same position
                        // rather than under doc. When no matching span exists, History keeps its
                        // default.
                        XhtmlUtils.getElementForXpath(
                            "/*//entry[" + (item + 1) + "]/*/*/*/span[@itemprop='isRenewable']",
                            source
                        )?.let {
                            history.isRenewable = it.textContent.toBoolean()
                        }
                        XhtmlUtils.getElementForXpath(
                            "/*//entry[" + (item + 1) + "]/*/*/*/span[@itemprop='autoRenewal']",
                            source
                        )?.let {
                            history.isAutoRenewal = it.textContent.toBoolean()
                        }

                        val kind =
                            XhtmlUtils.getStringContentFromElementByXpath(
                                "/*/*/doc[" + (item + 1) + "]/str[@name='kind']",
                                source
                            )
                        // Only the exact string fine selects FINE and reads the payment time and
                        // legal id. Any other kind, or no kind, becomes TICKET.
                        if (kind != null && kind == "fine") {
                            history.kind = History.HistoryTicketKind.FINE
                            XhtmlUtils.getStringContentFromElementByXpath(
                                "/*/*/doc[" + (item + 1) + "]/str[@name='paymentDateTime']",
                                source
                            )?.let {
                                history.paymentDateTime = DateUtils.getDateFromString(it, timeZone)
                            }
                            XhtmlUtils.getStringContentFromElementByXpath(
                                "/*/*/doc[" + (item + 1) + "]/str[@name='fineLegalId']",
                                source
                            )?.let {
                                history.fineLegalId = it
                            }
                        } else {
                            history.kind = History.HistoryTicketKind.TICKET
                        }
                        // XPath errors raised inside this call are caught there and do not stop
                        // this loop.
                        handleCarHistoryIfAny(history, item, source)
                        history.hidePos =
                            XhtmlUtils.getBooleanContentFromElementByXpath(
                                "/*/*/doc[" + (item + 1) + "]/str[@name='hidePos']",
                                source
                            )

                        // Runs a synchronous request for each doc inside the loop, blocking the
                        // calling thread until each one returns. A response that is not successful
                        // leaves note unset, while an IOException from execute escapes this
                        // method.
                        val noteLayerResponse = Rest.getNote(history.id!!).execute()
                        if(noteLayerResponse.isSuccessful) {
                            val layerNote = noteLayerResponse.body()
                            layerNote?.let { history.note = it.note }
                        }

                        history.isPRDBFailure =
                            XhtmlUtils.getBooleanContentFromElementByXpath(
                                "/*/*/doc[" + (item + 1) + "]/str[@name='isPRDBFailure']",
                                source
                            )

                        history.isPRDBRetrySuccess =
                            XhtmlUtils.getBooleanContentFromElementByXpath(
                                "/*/*/doc[" + (item + 1) + "]/str[@name='isPRDBRetrySuccess']",
                                source
                            )

                        list.add(history)
                        ++item

                    } while (item < allItemsNumber)
                }
                historyList.historyList = list
            } catch (e: XPathExpressionException) {
                // Logs and reports the error, then falls through to return the partly filled
                // HistoryList instead of rethrowing.
                BkLog.e(TAG, "", e)
                CrashlyticsManager.report(e)
            }
        }


        return historyList
    }


}
