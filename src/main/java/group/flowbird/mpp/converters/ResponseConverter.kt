/*
 * Reads the whole body as a string and parses it with ParserXml. The parsed source is cast to S
 * and handed to the initializer, which builds the returned business object.
 */
package group.flowbird.mpp.converters

import group.flowbird.mpp.reimpl.webservices.initializer.Initializer
import group.flowbird.mpp.reimpl.webservices.parser.ParserXml
import okhttp3.ResponseBody
import retrofit2.Converter

/**
 * Parses the XML body and builds the result with [initializer].
 */
class ResponseConverter<T, S, I : Initializer<T, S>>(private val initializer: I) :
    Converter<ResponseBody, T> {
    @Suppress("UNCHECKED_CAST")
    override fun convert(value: ResponseBody): T =
        initializer.initBusinessObject(ParserXml.parseSource(value.string()) as S)
}
