/*
 * Turns an XML response body into a result object. The body is read as a string, parsed into a DOM
 * by ParserXml, and the document is handed to a parser chosen by resultClass. The parser lookup
 * runs on every convert call, so each response gets a new parser bound to its own document.
 */
package group.flowbird.mpp.converters

import group.flowbird.mpp.model.offstreet.models.ParkingSessions
import group.flowbird.mpp.model.order.OrderModel
import group.flowbird.mpp.model.pojo.fine.FineOrderDetails
import group.flowbird.mpp.model.pojo.map.Pos
import group.flowbird.mpp.model.pojo.parking.AutoRenewUpdateOrder
import group.flowbird.mpp.parcers.AParser
import group.flowbird.mpp.parcers.AutoRenewUpdateOrderParser
import group.flowbird.mpp.parcers.FineDetailsParser
import group.flowbird.mpp.parcers.OrderParser
import group.flowbird.mpp.parcers.ParkingSessionListParser
import group.flowbird.mpp.parcers.PosParser
import group.flowbird.mpp.parcers.StringParser
import group.flowbird.mpp.reimpl.webservices.ParsingException
import group.flowbird.mpp.reimpl.webservices.parser.ParserXml

import okhttp3.ResponseBody

import org.w3c.dom.Node

import retrofit2.Converter

import java.io.IOException

/**
 * Parses an XML response body with the [AParser] matching the result class.
 */
class ParseResponseConverter<Result, Pars : AParser<Result>>(private val resultClass: Class<out Result>) :
    Converter<ResponseBody, Result> {
    /**
     * The cast to Pars is unchecked, so a mismatch between Result and resultClass shows up later
     * at the caller as a ClassCastException. An unlisted class throws IllegalArgumentException,
     * which convert does not catch.
     */
    private fun createParser(rootNode: Node, initClass: Class<*>): Pars {
        @Suppress("UNCHECKED_CAST")
        return when (initClass) {
            OrderModel::class.java -> OrderParser(rootNode)
            String::class.java -> StringParser(rootNode)
            FineOrderDetails::class.java -> FineDetailsParser(rootNode)
            AutoRenewUpdateOrder::class.java -> AutoRenewUpdateOrderParser(rootNode)
            Pos::class.java -> PosParser(rootNode)
            ParkingSessions::class.java -> ParkingSessionListParser(rootNode)
            else -> throw IllegalArgumentException("No such Parser")
        } as Pars
    }

    @Throws(IOException::class)
    override fun convert(responseBody: ResponseBody): Result? {
        // responseBody.string() reads the whole body into memory at once and consumes it, so the
        // body cannot be read again afterwards.
        return try {
            val document =
                ParserXml.parseSource(responseBody.string())
            createParser(
                document,
                resultClass
            ).parse()
        } catch (e: ParsingException) {
            // A ParsingException is rethrown as an IOException. Other exceptions reach the
            // caller as they are.
            e.printStackTrace()
            throw IOException(e)
        }
    }
}
