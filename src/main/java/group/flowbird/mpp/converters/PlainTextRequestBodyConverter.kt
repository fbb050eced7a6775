/*
 * Turns a String request parameter into a text/plain UTF-8 body that holds exactly that text.
 */
package group.flowbird.mpp.converters

import okhttp3.MediaType
import okhttp3.RequestBody
import retrofit2.Converter

class PlainTextRequestBodyConverter : Converter<String, RequestBody> {
    override fun convert(value: String): RequestBody =
        RequestBody.create(MediaType.parse("text/plain; charset=UTF-8"), value)
}
