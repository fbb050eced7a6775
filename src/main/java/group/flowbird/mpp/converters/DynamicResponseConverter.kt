package group.flowbird.mpp.converters

import com.google.gson.Gson
import com.google.gson.JsonParser
import okhttp3.ResponseBody
import retrofit2.Converter

/**
 * A JSON object body becomes [resultClass]; any other body (the 3-D Secure page) is kept as text.
 */
class DynamicResponseConverter(private val resultClass: Class<*>) : Converter<ResponseBody, Any> {
    override fun convert(value: ResponseBody): Any {
        val text = value.string()
        val isJson = try {
            JsonParser.parseString(text).isJsonObject
        } catch (e: Exception) {
            false
        }
        return if (isJson) Gson().fromJson(text, resultClass) else text
    }
}
