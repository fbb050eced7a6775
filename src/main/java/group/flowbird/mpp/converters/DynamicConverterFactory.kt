/*
 * Chooses, for each Retrofit call, how request and response bodies are converted, going by the
 * method's annotations and the declared type. Annotations are checked first, in array order, and
 * the first matching one wins. For responses with no matching annotation, a raw type that has an
 * Initializer gets an XML-document ResponseConverter, and every other type falls back to the
 * injected Gson factory. Request bodies go to an expose-only Gson converter, a plain-text
 * converter or the injected Gson factory.
 */
package group.flowbird.mpp.converters

import com.google.gson.GsonBuilder

import group.flowbird.mpp.initializers.CustomerModelInitializer
import group.flowbird.mpp.initializers.DetailsTicketInitialiazer
import group.flowbird.mpp.initializers.HistoryListInitializer
import group.flowbird.mpp.initializers.ProductInitializer
import group.flowbird.mpp.initializers.TariffListInitializer
import group.flowbird.mpp.initializers.TrademarkInitializer
import group.flowbird.mpp.initializers.UserTypesInitializer
import group.flowbird.mpp.initializers.VersionInitializer
import group.flowbird.mpp.model.ProductList
import group.flowbird.mpp.model.TarifList
import group.flowbird.mpp.model.UserTypes
import group.flowbird.mpp.model.Version
import group.flowbird.mpp.model.customer.CustomerModel
import group.flowbird.mpp.model.history.model.HistoryList
import group.flowbird.mpp.model.order.OrderDetails
import group.flowbird.mpp.model.order.json.FineOrderConfirmation
import group.flowbird.mpp.model.order.json.OrderConfirmationJson
import group.flowbird.mpp.model.pojo.trademark.Trademark
import group.flowbird.mpp.parcers.AParser
import group.flowbird.mpp.reimpl.webservices.initializer.Initializer

import java.lang.reflect.Type

import okhttp3.RequestBody
import okhttp3.ResponseBody

import org.w3c.dom.Document

import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class DynamicConverterFactory(private val gsonFactory: GsonConverterFactory) :
    Converter.Factory() {
    /**
     * Maps a raw response class to a new Initializer for its XML Document. Any class not listed
     * gives null, which sends responseBodyConverter on to Gson. The match is by exact class, so a
     * subclass of a listed model also gets null.
     */
    private fun createInitializer(type: Class<*>): Initializer<*, Document>? = when (type) {
        CustomerModel::class.java -> CustomerModelInitializer()
        Version::class.java -> VersionInitializer()
        HistoryList::class.java -> HistoryListInitializer()
        Trademark::class.java -> TrademarkInitializer()
        OrderDetails::class.java -> DetailsTicketInitialiazer()
        UserTypes::class.java -> UserTypesInitializer()
        TarifList::class.java -> TariffListInitializer()
        ProductList::class.java -> ProductInitializer()
        else -> null
    }

    override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<Annotation>,
        methodAnnotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<*, RequestBody>? {
        // The loop returns on the first GsonExcludeExpose or PlainTextRequest it meets, so if both
        // are present the one earlier in the array decides.
        methodAnnotations.forEach {
            if (it is GsonExcludeExpose)
                // A new Gson that skips fields lacking @Expose is built on each such call,
                // separate from the injected factory's Gson.
                return GsonConverterFactory.create(
                    GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()
                ).requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit)
            if (it is PlainTextRequest)
                return PlainTextRequestBodyConverter()
        }

        // With no matching annotation, the injected Gson factory handles the body.
        return gsonFactory.requestBodyConverter(
            type,
            parameterAnnotations,
            methodAnnotations,
            retrofit
        )
    }

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *>? {
        // Generic arguments are dropped here, so a List of any element type resolves to List. Both
        // the XML parser lookup and the initializer lookup key on this raw class.
        val rawType = Converter.Factory.getRawType(type)
        annotations.forEach {
            if (it is GsonExcludeExpose)
                return GsonConverterFactory.create(
                    GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()
                ).responseBodyConverter(type, annotations, retrofit)
            // ParseResponseConverter picks its AParser by rawType, so a raw type it does not list
            // fails only when a body is converted, not here.
            if (it is XmlParser)
                return ParseResponseConverter<Any, AParser<Any>>(rawType)
            // Both 3-D Secure variants ignore the declared return type and always decode into a
            // fixed JSON model class.
            if (it is ThreeDSecure)
                return DynamicResponseConverter(OrderConfirmationJson::class.java)
            if (it is FpsThreeDSecure)
                return DynamicResponseConverter(FineOrderConfirmation::class.java)
        }
        // The cast is unchecked. It holds only because createInitializer pairs each class with the
        // initializer that builds that class.
        return createInitializer(rawType)?.let {
            ResponseConverter<Any, Document, Initializer<Any, Document>>(
                it as Initializer<Any, Document>
            )
        }
            ?: gsonFactory.responseBodyConverter(type, annotations, retrofit)
    }

}
