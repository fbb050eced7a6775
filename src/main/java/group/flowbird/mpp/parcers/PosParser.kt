/*
 * Builds a Pos from an Atom-style entry whose xhtml content holds schema.org Place microdata.
 * parse walks a fixed chain of entry, content, div, Place div and geo div, and reads the
 * coordinates from meta content attributes. It then collects optional details from itemprop spans
 * on the inner div, along with a street-name map and a space label. The entry id yields both id
 * and, through the companion's parsePosNumber, the POS number.
 */
package group.flowbird.mpp.parcers

import group.flowbird.mpp.model.pojo.map.Pos
import group.flowbird.mpp.utils.XhtmlUtils
import org.w3c.dom.Node
import org.w3c.dom.NodeList
import javax.xml.xpath.XPathConstants

/**
 * parse starts from the entry child of the root node handed to AParser.
 */
class PosParser(rootNode: Node) : AParser<Pos>(rootNode), AttributesXMLParser {
    override fun parse(): Pos {

        val entryNode = getChildElementOrException(node, "entry")

        val contentNode = getChildElementOrException(entryNode, "content[@type='xhtml']")

        val divNode = getChildElementOrException(contentNode, "div")
        val placeNode = getChildElementOrException(divNode, "div[@itemtype='http://schema.org/Place']")
        val geoNode = getChildElementOrException(placeNode, "div[@itemprop='geo']")

        val latitudeNode = getChildElementOrException(geoNode, "meta[@itemprop='latitude']")
        val latitude = getAttrStringContentOrException(latitudeNode, "content")

        val longitudeNode = getChildElementOrException(geoNode, "meta[@itemprop='longitude']")
        val longitude = getAttrStringContentOrException(longitudeNode, "content")

        val idNode = getChildElementOrException(entryNode, "id")
        val id = getStringContentOrException(idNode)

        // Each li under ul.spaceName adds one map entry keyed by its class attribute and holding
        // its text; a repeated class keeps the last li's text.
        val spaceNameNode = XhtmlUtils.XPathInstance.evaluate("ul[@class='spaceName']/li", divNode, XPathConstants.NODESET)
        val spaceNameMap: HashMap<String, String> = HashMap()
        if (spaceNameNode is NodeList) {
            val spaceNameList = spaceNameNode
            val spaceNameListLen = spaceNameList.length
            for (i in 0 until spaceNameListLen) {
                val key = spaceNameList.item(i).attributes.getNamedItem("class").textContent
                val value = spaceNameList.item(i).textContent
                spaceNameMap[key] = value
            }
        }

        val spacesNode = getChildElementOrNull(divNode, "ul[@itemprop='spaces']")
        // Only an li whose class and usertype are both 1 is taken; posName is null when either the
        // spaces list or that li is absent.
        val spaceNumberNode = spacesNode?.let { getChildElementOrNull(it, "li[@class='1' and @usertype='1']") }

        val titleNode = getChildElementOrException(entryNode, "title")
        val title = getStringContentOrException(titleNode)

        // The full entry id becomes id, and its trimmed last path segment becomes posNumber.
        return Pos(
                id = id,
                label = title,
                posNumber = parsePosNumber(id),
                category = getChildElementOrNull(entryNode, "category")?.let {
                    // category is the term attribute of the entry's category element, or null when
                    // the entry has none.
                    getAttrStringContent(it, "term")
                },
                color = getStringContentFromTagElement(divNode, "span", "color"),
                latitude = latitude.toDouble(),
                longitude = longitude.toDouble(),
                timezone = null,
                imperialUnits = getBooleanContentFromSpanItem(divNode, "imperialUnits"),
                payBySpace = getBooleanContentFromSpanItemOrNull(divNode, "payBySpace") ?: false,
                startStop = getBooleanContentFromSpanItemOrNull(divNode, "startStop") ?: false,
                zoneNumber = getStringContentFromSpanItem(divNode, "zoneNumber"),
                tariff = null,
                platform = getStringContentFromSpanItem(placeNode, "platform"),
                alternateName = getStringContentFromSpanItemOrNull(divNode, "alternateName"),
                pinText = null,
                pinTextActive = false,
                details = null,
                operationPeriod = getStringContentFromSpanItemOrNull(divNode, "operationPeriod"),
                longestParkingPeriod = getStringContentFromSpanItemOrNull(divNode, "LPP"),
                paymentUnit = getStringContentFromSpanItemOrNull(divNode, "paymentUnit"),
                timeUnit = getStringContentFromSpanItemOrNull(divNode, "timeUnit"),
                streetNames = spaceNameMap,
                posName = spaceNumberNode?.textContent,
                vehicleType = getStringContentFromSpanItemOrNull(divNode, "vehicleType")
        )
    }

    companion object {
        /**
         * Drops the last character of id, then keeps what follows its final slash: "a/b/17/"
         * becomes "a/b/17" and then "17". With no slash left, the trimmed string is returned
         * whole; id must not be empty, since substring would get a negative end index.
         */
        fun parsePosNumber(id: String): String {
            val newStr = id.substring(0, id.length - 1)

            return newStr.substringAfterLast("/")
        }
    }
}
