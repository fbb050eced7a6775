/*
 * Builds a Trademark from an XML/XHTML DOM document by reading microdata-style markup. An absolute
 * XPath selects each deployment-country list item. XhtmlUtils reads each item's spans, meta
 * attributes and nested lists, and the values become a DeploymentCountry added to the Trademark.
 * Three private helpers parse the geo block, the contact block and the verification lists of a
 * single country node. The occupancy flag is read once from the document root and shared by every
 * country. XPath expression errors are logged and reported, and the method then returns whatever
 * countries were added before the error.
 */
package group.flowbird.mpp.initializers

import com.google.android.gms.maps.model.LatLng

import group.flowbird.mpp.analytics.CrashlyticsManager
import group.flowbird.mpp.model.pojo.trademark.Contact
import group.flowbird.mpp.model.pojo.trademark.DeploymentCountry
import group.flowbird.mpp.model.pojo.trademark.GeoCoordinates
import group.flowbird.mpp.model.pojo.trademark.Trademark
import group.flowbird.mpp.reimpl.webservices.initializer.Initializer
import group.flowbird.mpp.utils.BkLog
import group.flowbird.mpp.utils.XhtmlUtils

import java.util.Currency
import java.util.Locale

import javax.xml.xpath.XPath
import javax.xml.xpath.XPathConstants
import javax.xml.xpath.XPathExpressionException
import javax.xml.xpath.XPathFactory

import org.w3c.dom.Document
import org.w3c.dom.Element
import org.w3c.dom.Node
import org.w3c.dom.NodeList

/**
 * Implements Initializer with a DOM Document as the source. It holds no instance fields, so one
 * instance can parse any number of documents.
 */
class TrademarkInitializer : Initializer<Trademark, Document> {

    companion object {
        private const val TAG = "TrademarkInitializer"
    }

    /**
     * The XPath is relative to the country node and matches only a child div typed as contact.
     * When that div is missing, the method still returns a Contact, with all five fields null, so
     * callers never receive a null Contact.
     */
    private fun handleContactSection(deploymentCountryNode: Node): Contact =
        XhtmlUtils.getElementForXpath("div[@itemtype='contact']", deploymentCountryNode)?.let { contactDiv ->
            Contact(
                XhtmlUtils.getStringContentFromElementByXpath("span[@itemprop='phoneNumber']", contactDiv),
                XhtmlUtils.getStringContentFromElementByXpath("span[@itemprop='email']", contactDiv),
                XhtmlUtils.getStringContentFromElementByXpath("span[@itemprop='whatsapp']", contactDiv),
                XhtmlUtils.getStringContentFromElementByXpath("a[@itemprop='facebook']", contactDiv),
                XhtmlUtils.getStringContentFromElementByXpath("a[@itemprop='twitter']", contactDiv)
            )
        } ?: Contact(null, null, null, null, null)

    /**
     * Each value falls back to zero when the geo div, its meta element or a parsable content
     * attribute is missing. For example, latitude "48.85" becomes 48.85, but "abc" becomes 0.0. A
     * real position at 0,0 therefore looks the same as missing data.
     */
    private fun handleGeoElement(deploymentCountryNode: Node): GeoCoordinates {
        var geoLatitude = 0.0
        var geoLongitude = 0.0
        var geoDistance = 0f
        XhtmlUtils.getElementForXpath("div[@itemprop='geo']", deploymentCountryNode)?.let { geoElement ->
            XhtmlUtils.getStringContentFromAttrByXpath("meta[@itemprop='latitude']/@content", geoElement)?.let {
                geoLatitude = it.toDoubleOrNull() ?: 0.0
            }
            XhtmlUtils.getStringContentFromAttrByXpath("meta[@itemprop='longitude']/@content", geoElement)?.let {
                geoLongitude = it.toDoubleOrNull() ?: 0.0
            }
            XhtmlUtils.getStringContentFromAttrByXpath("meta[@itemprop='distance']/@content", geoElement)?.let {
                geoDistance = it.toFloatOrNull() ?: 0f
            }
        }
        return GeoCoordinates(geoLatitude, geoLongitude, geoDistance)
    }

    /**
     * Maps each li element's id attribute to its text content. It returns null when the list
     * element named by the request XPath is missing, and an empty map when the list has no
     * entries. If two entries share an id, the later one overwrites the earlier one.
     */
    private fun handleVerificationActiveSection(request: String, node: Node): HashMap<String, String>? {
        val eveaElement: Element = XhtmlUtils.getElementForXpath(request, node) ?: return null
        // getElementsByTagName searches all descendants, not just direct children, so li elements
        // nested deeper in the list are also included.
        val eveaEntries = eveaElement.getElementsByTagName("li") ?: return null
        return HashMap<String, String>().apply {
            for (i in 0 until eveaEntries.length) {
                eveaEntries.item(i).let {
                    if (it is Element) {
                        put(it.getAttribute("id"), it.textContent)
                    }
                }
            }
        }
    }

    /**
     * Always returns a Trademark. A non-NodeList result or a caught XPath error leaves it with
     * fewer or no countries.
     */
    override fun initBusinessObject(source: Document?): Trademark {
        val trademark = Trademark()

        try {
            // Only li children of the deploymentCountries list directly under /entry/content/div
            // are matched. The same markup anywhere else in the document is ignored.
            val expression = "/entry/content/div/ul[@itemprop='deploymentCountries']/li"
            val xPath: XPath = XPathFactory.newInstance().newXPath()
            // With NODESET, evaluate returns a plain Object, so its type is checked before it is
            // iterated.
            val nodes = xPath.evaluate(expression, source, XPathConstants.NODESET)

            // String.toBoolean accepts only "true" in any letter case. For example, "yes" gives
            // false, but a missing span gives true.
            val isOccupancyEnabled: Boolean =
                XhtmlUtils.getStringContentFromElementByXpath(
                    "/entry/content/div/span[@itemprop='isOccupancyEnabled']",
                    source)?.toBoolean() ?: true

            // Any result that is not a NodeList skips the loop entirely, and the trademark stays
            // empty.
            if (nodes is NodeList) {
                // The sequence is lazy, so each node is mapped and then added before the next node
                // is read. If a later node throws, the countries already added stay in the
                // trademark.
                nodes.run {
                    (0 until this.length)
                        .asSequence()
                        .map(this::item)
                        .map { currentDeploymentCountryNode: Node ->

                            val deploymentCountryId: String = XhtmlUtils.getStringContentFromElementByXpath(
                                "span[@itemprop='id']",
                                currentDeploymentCountryNode) ?: "null"

                            // These flags use XhtmlUtils' boolean accessor. Its result for a
                            // missing span is decided there, not by this class.
                            val outSMSActive: Boolean = XhtmlUtils.getBooleanContentFromElementByXpath(
                                "span[@itemprop='outSMSActive']",
                                currentDeploymentCountryNode)

                            val fpsActive: Boolean = XhtmlUtils.getBooleanContentFromElementByXpath(
                                "span[@itemprop='fpsActive']",
                                currentDeploymentCountryNode)

                            val dataPrivacyActive: Boolean = XhtmlUtils.getBooleanContentFromElementByXpath(
                                "span[@itemprop='dataPrivacyActive']",
                                currentDeploymentCountryNode)

                            // This overload takes "0" as the default, so a missing span gives 0.
                            // Text that is present but not an integer, such as "1.50", gives null.
                            val serviceFee: Long? = XhtmlUtils.getStringContentFromElementByXpath(
                                "span[@itemprop='serviceFee']",
                                currentDeploymentCountryNode,
                                "0").toLongOrNull()

                            val serviceExtensionFee: Long? = XhtmlUtils.getStringContentFromElementByXpath(
                                "span[@itemprop='serviceExtensionFee']",
                                currentDeploymentCountryNode,
                                "0").toLongOrNull()

                            val smsReminderFee: Long? = XhtmlUtils.getStringContentFromElementByXpath(
                                "span[@itemprop='smsReminderFee']",
                                currentDeploymentCountryNode,
                                "0").toLongOrNull()

                            val smsConfirmationFee: Long? = XhtmlUtils.getStringContentFromElementByXpath(
                                "span[@itemprop='smsConfirmationFee']",
                                currentDeploymentCountryNode,
                                "0").toLongOrNull()

                            val smsProvider: String? = XhtmlUtils.getStringContentFromElementByXpath(
                                "span[@itemprop='smsProvider']",
                                currentDeploymentCountryNode)

                            // This IllegalArgumentException is not caught by the
                            // XPathExpressionException handler below. It escapes
                            // initBusinessObject, and the partly filled trademark is lost to the
                            // caller.
                            val platform: String = XhtmlUtils.getStringContentFromElementByXpath(
                                "span[@itemprop='platform']",
                                currentDeploymentCountryNode)
                                ?: throw IllegalArgumentException("No platform field in ${currentDeploymentCountryNode.nodeName}")

                            // Currency.getInstance throws IllegalArgumentException for a code that
                            // is not ISO 4217, and that exception also escapes the method. Only a
                            // missing span falls back to the currency of the device's default
                            // locale.
                            val currency: Currency = XhtmlUtils.getStringContentFromElementByXpath(
                                "span[@itemprop='currency']",
                                currentDeploymentCountryNode)
                                ?.let {
                                    Currency.getInstance(it)
                                }
                                ?: Currency.getInstance(Locale.getDefault())

                            val businessPricingDescription = XhtmlUtils.getStringContentFromElementByXpath(
                                "span[@itemprop='businessPricingDescription']",
                                currentDeploymentCountryNode)

                            val defaultPSPReference: String? =
                                XhtmlUtils.getStringContentFromElementByXpath(
                                    "span[@itemprop='defaultPSPReference']",
                                    currentDeploymentCountryNode)

                            val geoCoordinates: GeoCoordinates = handleGeoElement(currentDeploymentCountryNode)

                            // The Maps LatLng constructor clamps latitude to the range -90 to 90
                            // and wraps longitude into the range -180 to 180.
                            val positionLatLng = LatLng(geoCoordinates.latitude, geoCoordinates.longitude)

                            val positionRadius: Float = geoCoordinates.distance

                            val contact: Contact = handleContactSection(currentDeploymentCountryNode)

                            // Unlike the flags read through the boolean accessor above, these
                            // flags are read as text and default to false when the span is
                            // missing.
                            val ePurseActive = XhtmlUtils.getStringContentFromElementByXpath("span[@itemprop='ePurseActive']",
                                currentDeploymentCountryNode)?.toBoolean() ?: false

                            val certificatePinningActive = XhtmlUtils.getStringContentFromElementByXpath("span[@itemprop='certificatePinningActive']",
                                currentDeploymentCountryNode)?.toBoolean() ?: false

                            val tutorialFeatureActive = XhtmlUtils.getStringContentFromElementByXpath("span[@itemprop='tutorialFeatureActive']",
                                currentDeploymentCountryNode)?.toBoolean() ?: false

                            val fleetManagementActive = XhtmlUtils.getStringContentFromElementByXpath("span[@itemprop='fleetManagementActive']",
                                currentDeploymentCountryNode)?.toBoolean() ?: false

                            val productOrderManagementActive = XhtmlUtils.getStringContentFromElementByXpath("span[@itemprop='productOrderManagementActive']",
                                currentDeploymentCountryNode)?.toBoolean() ?: false

                            val confirmationEmailReportActive = XhtmlUtils.getStringContentFromElementByXpath("span[@itemprop='confirmationEmailReportActive']",
                                currentDeploymentCountryNode)?.toBoolean() ?: false

                            val transitFeaturesActive = XhtmlUtils.getStringContentFromElementByXpath("span[@itemprop='transitFeaturesActive']",
                                currentDeploymentCountryNode)?.toBoolean() ?: false

                            // These three values are passed on as raw nullable text, not parsed
                            // into booleans.
                            val offstreetProvider = XhtmlUtils.getStringContentFromElementByXpath("span[@itemprop='offstreetProvider']",
                                currentDeploymentCountryNode)

                            val postPaymentActive = XhtmlUtils.getStringContentFromElementByXpath("span[@itemprop='postPaymentActive']",
                                currentDeploymentCountryNode)

                            val businessQuoteRequestActive = XhtmlUtils.getStringContentFromElementByXpath("span[@itemprop='businessQuoteRequestActive']",
                                currentDeploymentCountryNode)

                            // A null result here means the list element is missing, while an empty
                            // map means the list exists but has no entries; DeploymentCountry
                            // receives either one unchanged.
                            val emailVerificationActive = handleVerificationActiveSection("ul[@itemprop='emailVerificationActive']",
                                currentDeploymentCountryNode)

                            val telephoneVerificationActive = handleVerificationActiveSection("ul[@itemprop='telephoneVerificationActive']",
                                currentDeploymentCountryNode)

                            val whooshSupportDisabled = XhtmlUtils.getBooleanContentFromElementByXpath("span[@itemprop='isWhooshSupportDisabled']",
                                currentDeploymentCountryNode)

                            val addressAutoCompleteActive = XhtmlUtils.getBooleanContentFromElementByXpath(
                                "span[@itemprop='addressAutoCompleteActive']",
                                currentDeploymentCountryNode)


                            val swishStopDisabled = XhtmlUtils.getBooleanContentFromElementByXpath("span[@itemprop='swishStopDisabled']",
                                currentDeploymentCountryNode)

                            // Arguments are positional and must match the parameter order of
                            // DeploymentCountry. Swapping two Boolean or two Long arguments still
                            // compiles but silently misassigns the values.
                            DeploymentCountry(
                                deploymentCountryId, outSMSActive, fpsActive, dataPrivacyActive,
                                certificatePinningActive, tutorialFeatureActive, fleetManagementActive, productOrderManagementActive,
                                confirmationEmailReportActive, transitFeaturesActive,
                                smsProvider, serviceFee, serviceExtensionFee, smsReminderFee, smsConfirmationFee,
                                platform, currency, businessPricingDescription, defaultPSPReference, positionLatLng, positionRadius, contact,
                                ePurseActive, offstreetProvider, whooshSupportDisabled, isOccupancyEnabled, postPaymentActive, businessQuoteRequestActive,
                                emailVerificationActive, telephoneVerificationActive, addressAutoCompleteActive, swishStopDisabled
                            )
                        }
                        .forEach { deploymentCountry: DeploymentCountry ->
                            trademark.addDeploymentCountry(deploymentCountry)
                        }
                }
            }
        } catch (ex: XPathExpressionException) {
            // The message is empty, so the exception itself carries the detail to the log and to
            // Crashlytics.
            BkLog.e(TAG, "", ex)
            CrashlyticsManager.report(ex)
        }
        // The trademark is returned even after a caught error, holding only the countries added
        // before it.
        return trademark
    }
}
