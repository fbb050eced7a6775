/*
 * Declares the Retrofit service contract the app uses to reach its parking, order, customer,
 * payment and map back ends. Retrofit builds a proxy from it, and each method becomes one HTTP
 * request whose path, fixed headers, query parameters and form fields all come from annotations.
 * Caller arguments go through Retrofit's parameter handlers into an OkHttp request. The reply
 * comes back through whichever converter factory accepts the declared return type and method
 * annotations: some methods ask for XML and others for JSON. Three calling styles coexist: a Call
 * waits until the caller executes or enqueues it, an Observable needs an RxJava call adapter, and
 * a suspend method runs inside a coroutine. The only shared state is the companion constants,
 * which most methods use for the brand header and several use for the default Authorization line.
 */
package group.flowbird.mpp.rest

import com.google.maps.model.TravelMode

import group.flowbird.mpp.converters.FpsThreeDSecure
import group.flowbird.mpp.converters.GsonExcludeExpose
import group.flowbird.mpp.converters.PlainTextRequest
import group.flowbird.mpp.converters.ThreeDSecure
import group.flowbird.mpp.converters.XmlParser
import group.flowbird.mpp.enumeration.PaymentTokenAction
import group.flowbird.mpp.model.GPassData
import group.flowbird.mpp.model.ProductList
import group.flowbird.mpp.model.TarifList
import group.flowbird.mpp.model.UserTypes
import group.flowbird.mpp.model.Version
import group.flowbird.mpp.model.customer.CustomerModel
import group.flowbird.mpp.model.epurse.CreateOrderTopUpReqModel
import group.flowbird.mpp.model.epurse.EPurseOperationModel
import group.flowbird.mpp.model.epurse.EPurseOperationType
import group.flowbird.mpp.model.epurse.PatchReqModel
import group.flowbird.mpp.model.history.model.HistoryList
import group.flowbird.mpp.model.jwt.JwtResponse
import group.flowbird.mpp.model.models.PatchData
import group.flowbird.mpp.model.models.PayExPaidRespModel
import group.flowbird.mpp.model.models.PayExPaymentReqModel
import group.flowbird.mpp.model.models.PayExPaymentVerifyRespModel
import group.flowbird.mpp.model.models.PaymentMethodModel
import group.flowbird.mpp.model.models.ResetPasswordRespModel
import group.flowbird.mpp.model.models.UpdateTokenReqModel
import group.flowbird.mpp.model.models.UpdateTokenRespModel
import group.flowbird.mpp.model.offstreet.models.ParkingSessions
import group.flowbird.mpp.model.order.Note
import group.flowbird.mpp.model.order.OrderDetails
import group.flowbird.mpp.model.order.OrderModel
import group.flowbird.mpp.model.order.json.FineOrderConfirmation
import group.flowbird.mpp.model.order.json.OrderConfirmationJson
import group.flowbird.mpp.model.order.json.ThirdPartyTokenResponse
import group.flowbird.mpp.model.pojo.Country
import group.flowbird.mpp.model.pojo.SpacesList
import group.flowbird.mpp.model.pojo.UpdateTransactionSimplePay
import group.flowbird.mpp.model.pojo.arrive.ArriveDataClass
import group.flowbird.mpp.model.pojo.bookmarks.Bookmark
import group.flowbird.mpp.model.pojo.bookmarks.CreateBookmarkRequest
import group.flowbird.mpp.model.pojo.events.Event
import group.flowbird.mpp.model.pojo.events.Venue
import group.flowbird.mpp.model.pojo.fine.FineOrderDetails
import group.flowbird.mpp.model.pojo.map.GeocoderResult
import group.flowbird.mpp.model.pojo.map.LinesResult
import group.flowbird.mpp.model.pojo.map.Pos
import group.flowbird.mpp.model.pojo.map.SearchPosesGroupResult
import group.flowbird.mpp.model.pojo.parking.AutoRenewUpdateOrder
import group.flowbird.mpp.model.pojo.payment.PaymentServiceProvider
import group.flowbird.mpp.model.pojo.payment.SimpleWallet
import group.flowbird.mpp.model.pojo.payment.billing.BillingAccount
import group.flowbird.mpp.model.pojo.payment.billing.PatchObj
import group.flowbird.mpp.model.pojo.payment.simplePay.SimplePayTransaction
import group.flowbird.mpp.model.pojo.payment.thirdParty.VerifyThirdPartyPaymentData
import group.flowbird.mpp.model.pojo.searchFields.ParkFacility
import group.flowbird.mpp.model.pojo.searchFields.SearchFields
import group.flowbird.mpp.model.pojo.trademark.Trademark
import group.flowbird.mpp.model.pojo.vehicle.IdentifiedVehicle
import group.flowbird.mpp.model.pojo.vehicle.NotIdentifiedVehicle
import group.flowbird.mpp.model.pojo.webAuth.WebAuth
import group.flowbird.mpp.model.rateplan.PostCodeResponse
import group.flowbird.mpp.model.rateplan.RatePlanModel
import group.flowbird.mpp.model.rateplan.SubscriptionRatePlanRequest
import group.flowbird.mpp.model.rateplan.SubscriptionRatePlanResponse
import group.flowbird.mpp.payment.thirdParties.swish.SwishPaymentResponse
import group.flowbird.mpp.payment.thirdParties.swish.TransactionStatus

import io.reactivex.Observable

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HEAD
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

/**
 * Contract only: Retrofit creates the implementation at runtime, so every request detail lives in
 * annotations. Each method needs exactly one HTTP method annotation and well-formed parameter
 * annotations, or Retrofit rejects it when it parses that method.
 */
interface RestApi {

    companion object {
        // Content types and default credentials
        const val RESPONSE_JSON = "Accept: application/json"
        const val REQUEST_JSON = "Content-Type: application/json"
        /**
         * Asks the server for XML; which parser reads the reply still depends on the converter
         * that accepts the method's return type.
         */
        const val RESPONSE_XML = "Accept: application/xml"
        const val DEFAULT_CREDENTIALS_ENCODED = "YW0zar8tTPhfGCDjUF1x"
        /**
         * Header name only; methods build the full line by templating it with the default value,
         * while login supplies the whole Authorization value per call.
         */
        const val AUTHORIZATION_HEADER_FIRST_PART = "Authorization"

        //Headers names
        const val BRAND_HEADER = "X-MPP-Brand"
        /**
         * headGoogleCustomer and googleLogin write this same header name as a literal, so renaming
         * the constant leaves those two methods unchanged.
         */
        const val CHANEL_HEADER = "X-MPP-Channel"
        const val HEADER_CORE_VERSION = "X-Mpp-Core-Version"


        // trademark
        const val trademark = "betala.p"
    }

    /**
     * Rx form of the country lookup: the request is sent when the Observable is subscribed, and a
     * non-2xx status arrives as onError with an HttpException instead of as a Response.
     */
    @GET("translate/countries")
    @Headers(RESPONSE_JSON)
    fun getCountry(
        @Header(BRAND_HEADER) brandHeader: String,
        @Query("country") country: String
    ): Observable<Country>

    /**
     * Same request as getCountry, but wrapped in Response, so a 4xx or 5xx status returns normally
     * with isSuccessful false and a null body, and callers must check both.
     */
    @GET("translate/countries")
    @Headers(RESPONSE_JSON)
    suspend fun getCountrySuspend(
        @Header(BRAND_HEADER) brandHeader: String,
        @Query("country") country: String
    ): Response<Country>

    /**
     * Bounding-box query without a brand header; two corners define the box, and Doubles and the
     * Long time are sent in their string forms, e.g. maxLat 59.3 becomes maxLat=59.3.
     */
    @GET("prediction/lines")
    @Headers(RESPONSE_JSON)
    fun getLines(
        @Query("maxLat") maxLat: Double, @Query("maxLon") maxLon: Double,
        @Query("minLat") minLat: Double, @Query("minLon") minLon: Double,
        @Query("time") time: Long, @Query("zoom") zoom: Int
    ): Call<LinesResult>

    /**
     * The relative path 'json' is appended to the base URL of whichever Retrofit instance creates
     * this proxy, so the target host depends entirely on that instance; the Boolean sensor flag is
     * sent as true or false.
     */
    @GET("json")
    @Headers(RESPONSE_JSON)
    fun getLocations(
        @Query("address") address: String, @Query("sensor") sensor: Boolean,
        @Query("bounds") bounds: String, @Query("language") language: String,
        @Query("key") key: String
    ): Observable<GeocoderResult>

    /**
     * Confirms an order by card through form fields on the v2 confirm path. A null field is left
     * out of the body rather than sent empty, so only the three URL fields are guaranteed to be
     * present. Numbers and Booleans go through toString, e.g. browserScreenHeight 1920 is sent as
     * 1920 and browserJavaEnabled false as false. The reply is typed Any, so its runtime shape
     * comes from the converter that accepts this method and its marker annotation, and the caller
     * must cast it.
     */
    @ThreeDSecure
    @FormUrlEncoded
    @Headers(RESPONSE_JSON)
    @POST("tm/betala.p/order/v2/{order_id}/?action=confirm")
    suspend fun threeDSecureOrderConfirm(
        @Header(BRAND_HEADER) brandHeader: String,
        @Path("order_id") orderId: String,
        @Field("maskedPANNumber") maskedPANNumber: String?,
        @Field("paymentCardType") cardType: String?,
        @Field("paymentToken") token: String?,
        @Field("psp") pspId: String?,
        @Field("acceptUrl") acceptUrl: String,
        @Field("declineUrl") declineUrl: String,
        @Field("exceptionUrl") exceptionUrl: String,
        @Field("paymentAccountUid") paymentAccountUid: String?,
        @Field("force") force: String?,
        @Field("reminderDelay") reminderDelay: String?,
        @Field("enableAutoRenewal") enableAutoRenewal: String?,
        @Field("browserAcceptHeader") browserAcceptHeader: String?,
        @Field("browserColorDepth") browserColorDepth: Int?,
        @Field("browserJavaEnabled") browserJavaEnabled: Boolean?,
        @Field("browserJavascriptEnabled") browserJavascriptEnabled: Boolean?,
        @Field("browserLanguage") browserLanguage: String?,
        @Field("browserScreenHeight") browserScreenHeight: Int?,
        @Field("browserScreenWidth") browserScreenWidth: Int?,
        @Field("browserTimeZoneOffset") browserTimeZoneOffset: Int?,
        @Field("browserUserAgent") browserUserAgent: String?,
        @Field("browserAuthenticationWindow") browserAuthenticationWindow: String?
    ): Response<Any>

    @GET("{path}")
    @Headers(RESPONSE_JSON)
    suspend fun getPayExVerificationState(@Path("path") paymentId: String): Response<PayExPaymentVerifyRespModel>

    @Headers(REQUEST_JSON, RESPONSE_JSON)
    @POST
    suspend fun postInitCardFormParams(
        @Url paymentId: String,
        @Body payload: PayExPaymentReqModel?
    ): Response<PayExPaymentVerifyRespModel>

    /**
     * Host and path are decided per call by the caller's URL, and no brand header is attached.
     */
    @GET
    @Headers(RESPONSE_JSON)
    suspend fun getPayExCardData(@Url paymentId: String): Response<PayExPaidRespModel>

    /**
     * Kotlin fills the defaults before Retrofit sees the call, so omitting output and mode
     * requests the json path with the walking mode's URL value from the Google Maps client enum.
     * Any other TravelMode has to be passed as its toUrlValue() string, not as the enum itself.
     */
    @GET("{outputFormat}")
    @Headers(RESPONSE_JSON)
    fun getDirectionsResult(
        @Path("outputFormat") output: String? = "json",
        @Query("origin") origin: String,
        @Query("destination") destination: String,
        @Query("mode") mode: String = TravelMode.WALKING.toUrlValue(),
        @Query("key") key: String
    ): Call<WebDirectionsResult>

    /**
     * Product catalog for one point of sale inside one park facility, with both ids as path
     * segments. plate defaults to null and is then left out of the query, while user_type,
     * language and channel are always sent.
     */
    @GET("tm/betala.p/parkFacility/v1/{parkFacility_id}/PoS/v1/{pnd_number}/catalog/v1/")
    @Headers(RESPONSE_XML)
    fun callCatalog(
        @Header(BRAND_HEADER) brandHeader: String,
        @Path("parkFacility_id") parkFacilityId: String,
        @Path("pnd_number") pndNumber: String,
        @Query("plate") plate: String? = null,
        @Query("user_type") userType: String,
        @Query("language") language: String,
        @Query("channel") channel: String
    ): Call<ProductList>

    /**
     * Same catalog request with start_time added. This key uses an underscore, whereas the
     * tariff-step variants send startTime, so the spelling has to follow the endpoint being
     * called.
     */
    @GET("tm/betala.p/parkFacility/v1/{parkFacility_id}/PoS/v1/{pnd_number}/catalog/v1/")
    @Headers(RESPONSE_XML)
    fun callCatalogWithStartTime(
        @Header(BRAND_HEADER) brandHeader: String,
        @Path("parkFacility_id") parkFacilityId: String,
        @Path("pnd_number") pndNumber: String,
        @Query("plate") plate: String? = null,
        @Query("user_type") userType: String,
        @Query("language") language: String,
        @Query("channel") channel: String,
        @Query("start_time") startTime: String
    ): Call<ProductList>

    /**
     * Fetches one point of sale with the fixed default credentials. The XML marker annotation
     * reaches the converter factories together with the Pos return type.
     */
    @XmlParser
    @GET("tm/betala.p/parkFacility/v1/{parkFacility_id}/PoS/v1/{pnd_number}/")
    @Headers(RESPONSE_XML, "$AUTHORIZATION_HEADER_FIRST_PART: $DEFAULT_CREDENTIALS_ENCODED")
    fun getPos(
        @Header(BRAND_HEADER) brandHeader: String,
        @Path("parkFacility_id") parkFacilityId: String,
        @Path("pnd_number") pndNumber: String
    ): Call<Pos>

    /**
     * Suspend twin of getPos with the same path, headers and marker; a failure comes back as a
     * Response with a non-2xx code instead of through a Call callback.
     */
    @XmlParser
    @GET("tm/betala.p/parkFacility/v1/{parkFacility_id}/PoS/v1/{pnd_number}/")
    @Headers(RESPONSE_XML, "$AUTHORIZATION_HEADER_FIRST_PART: $DEFAULT_CREDENTIALS_ENCODED")
    suspend fun getPosByNumber(
        @Header(BRAND_HEADER) brandHeader: String,
        @Path("parkFacility_id") parkFacilityId: String,
        @Path("pnd_number") pndNumber: String
    ): Response<Pos>

    /**
     * The full point-of-sale URL comes from the caller, so no facility or PoS ids are rebuilt
     * here. An absolute URL overrides the base URL, host included.
     */
    @XmlParser
    @GET
    @Headers(RESPONSE_XML, "$AUTHORIZATION_HEADER_FIRST_PART: $DEFAULT_CREDENTIALS_ENCODED")
    fun getPosByUrl(
        @Header(BRAND_HEADER) brandHeader: String,
        @Url posUrl: String
    ): Call<Pos>

    /**
     * Asks for JSON, unlike the neighbouring PoS endpoints that ask for XML, so SpacesList is
     * filled by a converter that reads JSON.
     */
    @GET("tm/betala.p/parkFacility/v1/{parkFacility_id}/PoS/v1/{pnd_number}/spaces/")
    @Headers(RESPONSE_JSON)
    suspend fun getSpaceNumbers(
        @Header(BRAND_HEADER) brandHeader: String,
        @Path("parkFacility_id") parkFacilityId: String,
        @Path("pnd_number") pndNumber: String
    ): Response<SpacesList>

    /**
     * plate and category default to null and then drop out of the query, so a call that leaves
     * them at their defaults sends only language.
     */
    @GET("tm/betala.p/parkFacility/v1/{parkFacility_id}/PoS/v1/{pnd_number}/user_types/")
    @Headers(RESPONSE_XML)
    fun getUserTypes(
        @Header(BRAND_HEADER) brandHeader: String,
        @Path("parkFacility_id") parkFacilityId: String,
        @Path("pnd_number") pndNumber: String,
        @Query("language") language: String,
        @Query("plate") plate: String? = null,
        @Query(
            "category"
        ) category: String? = null
    ): Call<UserTypes>

    /**
     * Same user-types endpoint with a mandatory space query. The trailing comma after the last
     * parameter is legal Kotlin and changes nothing in the request.
     */
    @GET("tm/betala.p/parkFacility/v1/{parkFacility_id}/PoS/v1/{pnd_number}/user_types/")
    @Headers(RESPONSE_XML)
    fun getUserTypesWithSpace(
        @Header(BRAND_HEADER) brandHeader: String,
        @Path("parkFacility_id") parkFacilityId: String,
        @Path("pnd_number") pndNumber: String,
        @Query("language") language: String,
        @Query("plate") plate: String? = null,
        @Query("category") category: String? = null,
        @Query("space") space: String,
    ): Call<UserTypes>

    /**
     * Returns the body directly instead of a Response. A non-2xx status therefore throws
     * HttpException from the suspend call, and a successful reply with no body also throws rather
     * than yielding null.
     */
    @GET("tm/betala.p/order/v1/{order_id}/")
    @Headers(RESPONSE_JSON)
    suspend fun getArriveData(
        @Header(BRAND_HEADER) brandHeader: String,
        @Path("order_id") orderId: String
    ): ArriveDataClass

    /**
     * plate is nullable but has no default, so every caller must pass it explicitly; a null value
     * drops it from the query.
     */
    @GET("tm/betala.p/parkFacility/v1/{parkFacility_id}/PoS/v1/{pnd_number}/tariff_steps/")
    @Headers(RESPONSE_XML)
    fun getTariffSteps(
        @Header(BRAND_HEADER) brandHeader: String,
        @Path("parkFacility_id") parkFacilityId: String,
        @Path("pnd_number") pndNumber: String,
        @Query("user_type") user_type: String,
        @Query("plate") plate: String?
    ): Call<TarifList>

    /**
     * The Kotlin parameter is named starttime, but the key sent is the annotation's startTime.
     */
    @GET("tm/betala.p/parkFacility/v1/{parkFacility_id}/PoS/v1/{pnd_number}/tariff_steps/")
    @Headers(RESPONSE_XML)
    fun getTariffsStepsWithStartTime(
        @Header(BRAND_HEADER) brandHeader: String,
        @Path("parkFacility_id") parkFacilityId: String,
        @Path("pnd_number") pndNumber: String,
        @Query("user_type") user_type: String,
        @Query("plate") plate: String?,
        @Query("startTime") starttime: String
    ): Call<TarifList>

    /**
     * Tariff steps built on top of an existing order. Every parameter is non-null, so all the keys
     * are always sent; note that the Kotlin names initialAmount and initialFreeTime map to the
     * keys initialParkingAmount and initialFreetime.
     */
    @GET("tm/betala.p/parkFacility/v1/{parkFacility_id}/PoS/v1/{pnd_number}/tariff_steps/")
    @Headers(RESPONSE_XML)
    fun getTariffsExtended(
        @Header(BRAND_HEADER) brandHeader: String,
        @Path("parkFacility_id") parkFacilityId: String,
        @Path("pnd_number") pndNumber: String,
        @Query("user_type") userType: String,
        @Query("plate") plate: String,
        @Query("startTime") startTime: String,
        @Query("initialDuration") initialDuration: String,
        @Query("initialParkingAmount") initialAmount: String,
        @Query("orderId") orderId: String,
        @Query("initialFreetime") initialFreeTime: String
    ): Call<TarifList>

    /**
     * Form POST with a single data field plus free-form query parameters; each map entry becomes
     * one query pair, and Retrofit rejects a null key or value. It asks for XML, while addPCard
     * sends the same request asking for JSON into the same SimpleWallet type.
     */
    @FormUrlEncoded
    @Headers(RESPONSE_XML)
    @POST("payment/")
    fun addPayment(
        @Header(BRAND_HEADER) brandHeader: String,
        @QueryMap params: Map<String, String>, @Field("data") data: String
    ): Call<SimpleWallet>

    /**
     * Identical to addPayment except for the Accept header, so the reply format and the converter
     * that reads it differ while the return type stays SimpleWallet.
     */
    @FormUrlEncoded
    @Headers(RESPONSE_JSON)
    @POST("payment/")
    fun addPCard(
        @Header(BRAND_HEADER) brandHeader: String,
        @QueryMap params: Map<String, String>, @Field("data") data: String
    ): Call<SimpleWallet>

    /**
     * Paged order listing: startIndex and count are sent under those keys, e.g. startIndex 20 with
     * count 10. A null count, sort, Reminder or tab is omitted. validOnly is sent as true or
     * false, and withRemainingTime as whatever string the caller chooses.
     */
    @XmlParser
    @GET("tm/betala.p/order/v1/")
    @Headers(RESPONSE_XML)
    fun getParkingSessions(
        @Header(BRAND_HEADER) brandHeader: String,
        @Query("validOnly") validOnly: Boolean,
        @Query("withRemainingTime") withRemainingTime: String,
        @Query("startIndex") startIndex: Int,
        @Query("count") count: Int?,
        @Query("sort") sort: String? = null,
        @Query("Reminder") reminderType: String? = null,
        @Query("tab") mode: String? = null
    ): Call<ParkingSessions>

    /**
     * Suspend copy of getParkingSessions with identical keys, including the capitalised Reminder;
     * the two must be changed together when a parameter changes.
     */
    @XmlParser
    @GET("tm/betala.p/order/v1/")
    @Headers(RESPONSE_XML)
    suspend fun getParkingSessionsSuspend(
        @Header(BRAND_HEADER) brandHeader: String,
        @Query("validOnly") validOnly: Boolean,
        @Query("withRemainingTime") withRemainingTime: String,
        @Query("startIndex") startIndex: Int,
        @Query("count") count: Int?,
        @Query("sort") sort: String? = null,
        @Query("Reminder") reminderType: String? = null,
        @Query("tab") mode: String? = null
    ): Response<ParkingSessions>


    /**
     * The PUT carries the whole note for the order, so the same call both creates and replaces it,
     * and the reply is parsed back into a Note.
     */
    @PUT("tm/betala.p/order/v1/{orderId}/note/")
    @Headers(RESPONSE_JSON)
    fun createOrUpdateNote(
        @Header(BRAND_HEADER) brandHeader: String,
        @Path("orderId") orderId: String,
        @Body body: Note
    ): Call<Note>

    /**
     * Reads the note on the same path that createOrUpdateNote and deleteNote write.
     */
    @GET("tm/betala.p/order/v1/{orderId}/note/")
    @Headers(RESPONSE_JSON)
    fun getNote(
        @Header(BRAND_HEADER) brandHeader: String,
        @Path("orderId") orderId: String
    ): Call<Note>

    /**
     * Call<Void> discards any body, so the outcome is judged only from the status code of the
     * executed call.
     */
    @DELETE("tm/betala.p/order/v1/{orderId}/note/")
    @Headers(RESPONSE_JSON)
    fun deleteNote(
        @Header(BRAND_HEADER) brandHeader: String,
        @Path("orderId") orderId: String
    ): Call<Void>

    /**
     * Reads an order as a fine through the XML marker. getOrderDetails, getFineResponse,
     * getOrderById and getArriveData request the same order path but parse it into different
     * models, chosen by return type and Accept header.
     */
    @XmlParser
    @GET("tm/betala.p/order/v1/{orderId}/")
    @Headers(RESPONSE_XML)
    fun getFineOrderDetails(
        @Header(BRAND_HEADER) brandHeader: String,
        @Path("orderId") orderId: String
    ): Call<FineOrderDetails>

    /**
     * Same order path parsed from XML into OrderDetails. It has no XML marker annotation, so the
     * converter factories see only the return type and the standard Retrofit annotations.
     */
    @GET("tm/betala.p/order/v1/{order_id}/")
    @Headers(RESPONSE_XML)
    suspend fun getOrderDetails(
        @Header(BRAND_HEADER) brandHeader: String,
        @Path("order_id") orderId: String
    ): Response<OrderDetails>

    /**
     * Reservation search around a point: distance bounds the area, and startTime and endTime bound
     * the period. All nine parameters are non-null, so every key is always sent, and an empty list
     * is still a successful Response.
     */
    @GET("tm/betala.p/search/reservation/")
    @Headers(RESPONSE_JSON)
    suspend fun getReservationItem(
        @Header(BRAND_HEADER) brandHeader: String, @Query("distance") distance: Double,
        @Query("latitude") latitude: Double, @Query("longitude") longitude: Double,
        @Query("startTime") startTime: String, @Query("endTime") endTime: String,
        @Query("country") country: String, @Query("format") format: String,
        @Query("posNumber") posNumber: String
    ): Response<List<ParkingObject>>

    /**
     * The fixed withAccountCompletion=yes query sits in the path template, and Retrofit keeps it
     * as part of the URL. The GsonExcludeExpose marker is handed to the converter factories
     * together with CustomerModel.
     */
    @GET("tm/betala.p/customer/v2/{userId}/?withAccountCompletion=yes")
    @Headers(RESPONSE_JSON)
    @GsonExcludeExpose
    suspend fun getAccountSetupSteps(
        @Header(BRAND_HEADER) brandHeader: String,
        @Path("userId") userId: String
    ): Response<CustomerModel>

    /**
     * Grouped reservation search: parkCode and eventId are nullable Ints that drop out when null,
     * while count and distance are always sent. Because the model is returned directly, an HTTP
     * error surfaces as HttpException.
     */
    @GET("tm/betala.p/search/reservation/grouping/")
    @Headers(RESPONSE_JSON)
    suspend fun getReservationItemsWithGroups(
        @Header(BRAND_HEADER) brandHeader: String, @Query("latitude") latitude: Double,
        @Query("longitude") longitude: Double, @Query("startTime") startTime: String,
        @Query("endTime") endTime: String, @Query("parkCode") parkCode: Int?,
        @Query("count") count: Int, @Query("distance") distance: Double,
        @Query("country") country: String, @Query("format") format: String,
        @Query("eventId") eventId: Int?
    ): ReservationsWithGroups

    /**
     * JSON reading of the same order path that the XML order readers use; the Accept header
     * requests the JSON representation for FineOrderConfirmation.
     */
    @GET("tm/betala.p/order/v1/{order_id}/")
    @Headers(RESPONSE_JSON)
    suspend fun getFineResponse(@Header(BRAND_HEADER) brandHeader: String, @Path("order_id") orderId: String): Response<FineOrderConfirmation>

    @GET("order/pdf/")
    suspend fun getFinePDF(
        @Header(BRAND_HEADER) brandHeader: String,
        @Header("x-authorization-token") token: String, @Query("id") fineId: String
    ): Response<ResponseBody>

    /**
     * Form POST without a brand header. All five fields are non-null Strings, so each is always
     * present in the body, even when empty.
     */
    @FormUrlEncoded
    @Headers(RESPONSE_JSON)
    @POST("tm/betala.p/auth/token/")
    suspend fun getJwt(
        @Field("grant_type") grantType: String, @Field("username") username: String,
        @Field("password") password: String, @Field("client_id") clientId: String,
        @Field("client_secret") clientSecret: String
    ): Response<JwtResponse>

    /**
     * POST with no body parameter, so Retrofit sends an empty body; the public access token
     * travels in its own header next to the brand.
     */
    @POST("customer/login/")
    @Headers(RESPONSE_JSON)
    suspend fun getWebAuthorization(@Header(BRAND_HEADER) brandHeader: String, @Header("X-MPP-Public-AccessToken") token: String): Response<WebAuth>

    /**
     * The return type is written fully qualified because the ParkFacility imported from the
     * searchFields package has the same simple name. getParkFacility below uses that imported type
     * on the same path.
     */
    @GET("tm/betala.p/search/parkFacility/")
    @Headers(RESPONSE_JSON)
    suspend fun searchParkFacilities(
        @Header(BRAND_HEADER) brandHeader: String,
        @Query("withEventReservationActive") withEventReservationActive: Boolean?
    ): Response<List<group.flowbird.mpp.model.pojo.map.ParkFacility>>

    /**
     * Same search path with withFpsPaymentActive always sent, parsed into the searchFields
     * ParkFacility model rather than the map one.
     */
    @GET("tm/betala.p/search/parkFacility/")
    @Headers(RESPONSE_JSON)
    suspend fun getParkFacility(@Header(BRAND_HEADER) brandHeader: String, @Query("withFpsPaymentActive") withFPSPaymentActive: Boolean): Response<List<ParkFacility>>

    /**
     * No Accept header is set, and Call<Void> leaves the status code as the only result the caller
     * sees.
     */
    @DELETE("tm/betala.p/customer/v2/{userId}/")
    fun deleteAccount(
        @Header(BRAND_HEADER) brandHeader: String,
        @Path("userId") userId: String
    ): Call<Void>

    /**
     * The action field defaults to cancel, so a caller normally supplies only the order section.
     * Because the model is returned directly, an HTTP error throws HttpException.
     */
    @FormUrlEncoded
    @Headers(RESPONSE_JSON)
    @POST("tm/betala.p/order/v1/{order_id}/")
    suspend fun initCancelReservation(
        @Header(BRAND_HEADER) brandHeader: String,
        @Path("order_id") orderId: String,
        @Field("order") orderStopXmlSection: String,
        @Field("action") action: String = "cancel"
    ): OrderConfirmationJson

    /**
     * Same form as initCancelReservation with action defaulting to extend. As a Call, it runs only
     * when the caller executes or enqueues it, and the caller reads the status itself.
     */
    @FormUrlEncoded
    @Headers(RESPONSE_JSON)
    @POST("tm/betala.p/order/v1/{order_id}/")
    fun initExtendReservation(
        @Header(BRAND_HEADER) brandHeader: String,
        @Path("order_id") order_id: String,
        @Field("order") orderStopXmlSection: String,
        @Field("action") action: String = "extend"
    ): Call<OrderConfirmationJson>

    /**
     * The body is a ready-made string. Retrofit passes the PlainTextRequest marker to the
     * converter factories when serializing it, so a factory can single this method out, and
     * Call<Void> ignores any reply body.
     */
    @PlainTextRequest
    @PATCH("tm/betala.p/customer/v2/{login}/")
    @Headers(RESPONSE_XML)
    fun patchCustomer(
        @Header(BRAND_HEADER) brandHeader: String,
        @Path("login") login: String,
        @Body body: String
    ): Call<Void>

    /**
     * HEAD methods must declare Void, which Call<Void> satisfies, so the answer is the status code
     * alone. The fixed 'Authorization: Basic' line carries no credentials; the Google access-token
     * header is sent alongside it, and a null channel omits the channel header.
     */
    @HEAD("tm/betala.p/customer/v2/")
    @Headers(RESPONSE_XML, "Authorization: Basic")
    fun headGoogleCustomer(@Header("X-MPP-Google-AccessToken") googleAccessToken: String, @Header("X-MPP-Channel") chanel: String?, @Header(BRAND_HEADER) brandHeader: String): Call<Void>

    /**
     * identifier is marked encoded = true, so Retrofit inserts it untouched and the caller must
     * percent-encode it first, e.g. a@b is passed as a%40b. The path ends in a literal '*'
     * segment.
     */
    @HEAD("tm/betala.p/customer/v2/*/")
    @Headers(RESPONSE_XML, "$AUTHORIZATION_HEADER_FIRST_PART: $DEFAULT_CREDENTIALS_ENCODED")
    fun checkAvailableCustomer(
        @Header(BRAND_HEADER) brandHeader: String,
        @Query(value = "identifier", encoded = true) login: String
    ): Call<Void>

    /**
     * Suspend form of checkAvailableCustomer with the same encoding rule for identifier;
     * Response<Void> exposes the status for the caller to read.
     */
    @HEAD("tm/betala.p/customer/v2/*/")
    @Headers(RESPONSE_XML, "$AUTHORIZATION_HEADER_FIRST_PART: $DEFAULT_CREDENTIALS_ENCODED")
    suspend fun checkAvailableCustomerSuspend(
        @Header(BRAND_HEADER) brandHeader: String,
        @Query(value = "identifier", encoded = true) login: String
    ): Response<Void>

    /**
     * Confirms an order with a JSON body built from OrderConfirmRequest. The Accept line is
     * written as a literal identical to RESPONSE_JSON.
     */
    @Headers("Accept: application/json")
    @POST("tm/betala.p/order/v2/{order_id}/?action=confirm")
    suspend fun orderConfirm(
        @Header(BRAND_HEADER) brandHeader: String,
        @Path("order_id") orderId: String,
        @Body order: OrderConfirmRequest
    ): Response<OrderConfirmationJson>

    /**
     * Same HTTP method, path and body type as orderConfirm under a separate name, so the two must
     * change together if the endpoint changes.
     */
    @Headers("Accept: application/json")
    @POST("tm/betala.p/order/v2/{order_id}/?action=confirm")
    suspend fun confirmOrderForReservation(
        @Header(BRAND_HEADER) brandHeader: String,
        @Path("order_id") order_id: String,
        @Body order: OrderConfirmRequest
    ): Response<OrderConfirmationJson>

    /**
     * Card confirmation with the same fields as threeDSecureOrderConfirm minus force,
     * reminderDelay and enableAutoRenewal. It carries the FpsThreeDSecure marker instead of
     * ThreeDSecure, so the converter factories receive a different marker for the two.
     */
    @FpsThreeDSecure
    @FormUrlEncoded
    @Headers(RESPONSE_JSON)
    @POST("tm/betala.p/order/v2/{order_id}/?action=confirm")
    suspend fun fineOrderConfirm(
        @Header(BRAND_HEADER) brandHeader: String,
        @Path("order_id") orderId: String,
        @Field("maskedPANNumber") maskedPANNumber: String?,
        @Field("paymentCardType") cardType: String?,
        @Field("paymentToken") token: String?,
        @Field("psp") pspId: String?,
        @Field("acceptUrl") acceptUrl: String,
        @Field("declineUrl") declineUrl: String,
        @Field("exceptionUrl") exceptionUrl: String,
        @Field("paymentAccountUid") paymentAccountUid: String?,
        @Field("browserAcceptHeader") browserAcceptHeader: String?,
        @Field("browserColorDepth") browserColorDepth: Int?,
        @Field("browserJavaEnabled") browserJavaEnabled: Boolean?,
        @Field("browserJavascriptEnabled") browserJavascriptEnabled: Boolean?,
        @Field("browserLanguage") browserLanguage: String?,
        @Field("browserScreenHeight") browserScreenHeight: Int?,
        @Field("browserScreenWidth") browserScreenWidth: Int?,
        @Field("browserTimeZoneOffset") browserTimeZoneOffset: Int?,
        @Field("browserUserAgent") browserUserAgent: String?,
        @Field("browserAuthenticationWindow") browserAuthenticationWindow: String?
    ): Response<Any>

    /**
     * Creates an order from a saved bookmark; force is a required string in the query. orderCreate
     * with the same three parameters is the Call form.
     */
    @Headers(RESPONSE_JSON)
    @POST("tm/betala.p/customer/v2/{userId}/bookmark/{bookmarkId}/order/")
    suspend fun orderCreateCoroutine(
        @Header(BRAND_HEADER) brandHeader: String,
        @Path("userId") userId: String,
        @Path("bookmarkId") bookmarkId: String,
        @Query("force") force: String
    ): Response<OrderConfirmationJson>

    /**
     * Posts to the v1 confirm path, unlike the card flows that use v2. All four fields are
     * non-null here and therefore always sent.
     */
    @Headers(RESPONSE_JSON)
    @FormUrlEncoded
    @POST("tm/betala.p/order/v1/{order_id}/?action=confirm")
    suspend fun gPayOrderConfirm(
        @Header(BRAND_HEADER) brandHeader: String,
        @Path("order_id") orderId: String,
        @Field("googlePayToken") googlePayToken: String,
        @Field("paymentCardType") paymentCardType: String,
        @Field("maskedPANNumber") maskedPANNumber: String,
        @Field("psp") psp: String
    ): Response<OrderConfirmationJson>

    /**
     * Here paymentCardType and maskedPANNumber are nullable; when null, the field is absent from
     * the body rather than sent empty.
     */
    @Headers(RESPONSE_JSON)
    @FormUrlEncoded
    @POST("tm/betala.p/order/v1/{order_id}/?action=confirm")
    suspend fun samsungPayOrderConfirm(
        @Header(BRAND_HEADER) brandHeader: String,
        @Path("order_id") orderId: String,
        @Field("samsungPayToken") samsungPayToken: String,
        @Field("paymentCardType") paymentCardType: String?,
        @Field("maskedPANNumber") maskedPANNumber: String?,
        @Field("psp") psp: String
    ): Response<OrderConfirmationJson>

    /**
     * Kotlin chooses between the two orderCreate overloads by parameter list: this one takes
     * userId and bookmarkId as path segments, while the other posts a form to the order
     * collection.
     */
    @Headers(RESPONSE_JSON)
    @POST("tm/betala.p/customer/v2/{userId}/bookmark/{bookmarkId}/order/")
    fun orderCreate(
        @Header(BRAND_HEADER) brandHeader: String,
        @Path("userId") userId: String,
        @Path("bookmarkId") bookmarkId: String,
        @Query("force") force: String
    ): Call<OrderConfirmationJson>

    /**
     * action and order go in the form body, while force and startTime go in the query string and
     * vanish when null.
     */
    @Headers(RESPONSE_JSON)
    @FormUrlEncoded
    @POST("tm/betala.p/order/v1/")
    fun orderCreate(
        @Header(BRAND_HEADER) brandHeader: String,
        @Field("action") action: String,
        @Query("force") force: String?,
        @Query("startTime") startTime: String?,
        @Field("order") order: String
    ): Call<OrderConfirmationJson>

    /**
     * Suspend copy of the form-based orderCreate with the same split between body fields and query
     * parameters.
     */
    @Headers(RESPONSE_JSON)
    @FormUrlEncoded
    @POST("tm/betala.p/order/v1/")
    suspend fun suspendOrderCreate(
        @Header(BRAND_HEADER) brandHeader: String,
        @Field("action") action: String,
        @Query("force") force: String?,
        @Query("startTime") startTime: String?,
        @Field("order") order: String
    ): Response<OrderConfirmationJson>

    /**
     * Asks for XML and carries the XML marker so the reply parses into OrderModel; unlike
     * orderCreate, it sends no force or startTime.
     */
    @XmlParser
    @FormUrlEncoded
    @Headers(RESPONSE_XML)
    @POST("tm/betala.p/order/v1/")
    suspend fun fineOrderCreate(
        @Header(BRAND_HEADER) brandHeader: String,
        @Field("action") action: String,
        @Field("order") order: String
    ): Response<OrderModel>

    /**
     * Three confirm variants share this path and form. This one and confirmThirdPartyPayment
     * return the raw body for the caller to parse. frontUrl and backUrl default to null and are
     * omitted unless given, and any other null field is omitted as well.
     */
    @FormUrlEncoded
    @Headers(RESPONSE_XML)
    @POST("tm/betala.p/order/v1/{order_id}/?action=confirm")
    fun confirmThirdPartyPaymentOrder(
        @Header(BRAND_HEADER) brandHeader: String,
        @Path("order_id") orderId: String,
        @Query("force") force: String?,
        @Field("psp") psp: String,
        @Field("appenv") appEnv: String?,
        @Field("frontUrl") frontUrl: String? = null,
        @Field("backUrl") backUrl: String? = null,
        @Field("enableAutoRenewal") enableAutoRenewal: String?,
        @Field("reminderDelay") reminderDelay: String?,
    ): Call<ResponseBody>

    /**
     * Suspend form of confirmThirdPartyPaymentOrder with identical fields and query.
     */
    @FormUrlEncoded
    @Headers(RESPONSE_XML)
    @POST("tm/betala.p/order/v1/{order_id}/?action=confirm")
    suspend fun confirmThirdPartyPayment(
        @Header(BRAND_HEADER) brandHeader: String,
        @Path("order_id") orderId: String,
        @Query("force") force: String?,
        @Field("psp") psp: String,
        @Field("appenv") appEnv: String?,
        @Field("frontUrl") frontUrl: String? = null,
        @Field("backUrl") backUrl: String? = null,
        @Field("enableAutoRenewal") enableAutoRenewal: String?,
        @Field("reminderDelay") reminderDelay: String?,
    ): Response<ResponseBody>

    /**
     * Same confirm form without reminderDelay; the body is parsed into the declared response model
     * by whichever converter accepts it.
     */
    @FormUrlEncoded
    @Headers(RESPONSE_XML)
    @POST("tm/betala.p/order/v1/{order_id}/?action=confirm")
    suspend fun confirmThirdPartyPaymentOrderSuspend(
        @Header(BRAND_HEADER) brandHeader: String,
        @Path("order_id") orderId: String,
        @Query("force") force: String?,
        @Field("psp") psp: String,
        @Field("appenv") appEnv: String?,
        @Field("frontUrl") frontUrl: String? = null,
        @Field("backUrl") backUrl: String? = null,
        @Field("enableAutoRenewal") enableAutoRenewal: String?,
    ): Response<SwishPaymentResponse>

    /**
     * The channel header is sent only when chanel is non-null.
     */
    @GET("tm/betala.p/order/v1/{order_id}/passbook/")
    @Headers(RESPONSE_JSON)
    fun getGPassData(
        @Header(BRAND_HEADER) brandHeader: String,
        @Header(CHANEL_HEADER) chanel: String?,
        @Path("order_id") orderId: String
    ): Call<GPassData>

    /**
     * The list is serialized as the whole PATCH body; the request accepts any list of PatchData,
     * and an empty list still issues the PATCH.
     */
    @PATCH("tm/betala.p/customer/v2/{customerId}/")
    @Headers(RESPONSE_JSON)
    fun setDefaultParkFacilityId(
        @Header(BRAND_HEADER) brandHeader: String,
        @Path("customerId") customerId: String,
        @Body body: List<PatchData>
    ): Call<Void>

    /**
     * page and count are sent exactly as given, e.g. page 2 with count 20 becomes page=2&count=20.
     */
    @GET("tm/betala.p/customer/v2/{userId}/vehicle/")
    @Headers(RESPONSE_JSON)
    suspend fun getVehicles(
        @Header(BRAND_HEADER) brandHeader: String,
        @Path("userId") userId: String,
        @Query("page") page: Int,
        @Query("count") count: Int
    ): Response<List<IdentifiedVehicle>>

    /**
     * Searches a user's vehicles by plate and plate country, and the caller reads any match from
     * the returned list; a null category is omitted, so the search is then not narrowed by it.
     */
    @GET("tm/betala.p/customer/v2/{userId}/vehicle/search/")
    @Headers(RESPONSE_JSON)
    suspend fun checkDuplicateVehicle(
        @Header(BRAND_HEADER) brandHeader: String,
        @Path("userId") userId: String,
        @Query("plate") plate: String,
        @Query("country-plate") countryPlate: String,
        @Query("category") category: String?
    ): Response<List<IdentifiedVehicle>>

    /**
     * Completes a reset from identifier plus code on the '*' customer path with the default
     * credentials. The Accept line is a literal identical to RESPONSE_XML.
     */
    @FormUrlEncoded
    @Headers("Accept: application/xml", "$AUTHORIZATION_HEADER_FIRST_PART: $DEFAULT_CREDENTIALS_ENCODED")
    @POST("tm/betala.p/customer/v2/*/password/reset/")
    suspend fun resetNewPasswordWithCode(
        @Header(BRAND_HEADER) brandHeader: String,
        @Field("identifier") identifier: String,
        @Field("code") code: String,
        @Field("password") password: String
    ): Response<Void>

    /**
     * Same reset path, but keyed by a token instead of identifier and code, and asking for JSON.
     */
    @FormUrlEncoded
    @Headers(RESPONSE_JSON, "$AUTHORIZATION_HEADER_FIRST_PART: $DEFAULT_CREDENTIALS_ENCODED")
    @POST("tm/betala.p/customer/v2/*/password/reset/")
    suspend fun resetNewPassword(
        @Header(BRAND_HEADER) brandHeader: String,
        @Field("token") token: String,
        @Field("password") password: String
    ): Response<Void>

    /**
     * The action field names the operation posted to the '*' customer path, and language is a
     * query parameter that drops out when null. The reply is parsed as JSON, while
     * resetPasswordOld asks for XML and discards the body.
     */
    @FormUrlEncoded
    @Headers(RESPONSE_JSON, "$AUTHORIZATION_HEADER_FIRST_PART: $DEFAULT_CREDENTIALS_ENCODED")
    @POST("tm/betala.p/customer/v2/*/")
    fun resetPassword(
        @Header(BRAND_HEADER) brandHeader: String,
        @Field("identifier") identifier: String,
        @Field("action") action: String,
        @Query("language") language: String?
    ): Call<ResetPasswordRespModel>

    @FormUrlEncoded
    @Headers(RESPONSE_XML, "$AUTHORIZATION_HEADER_FIRST_PART: $DEFAULT_CREDENTIALS_ENCODED")
    @POST("tm/betala.p/customer/v2/*/")
    fun resetPasswordOld(
        @Header(BRAND_HEADER) brandHeader: String,
        @Field("identifier") identifier: String,
        @Field("action") action: String
    ): Call<Void>

    /**
     * Replaces the customer with a pre-built string body. Each of the two access-token headers and
     * the channel header is sent only when its value is non-null.
     */
    @PlainTextRequest
    @Headers("Accept: application/xml")
    @PUT("tm/betala.p/customer/v2/{login}/")
    suspend fun updateCustomer(
        @Header(BRAND_HEADER) brandHeader: String,
        @Header("X-MPP-Facebook-AccessToken") facebookAccessToken: String?,
        @Header("X-MPP-Google-AccessToken") googleAccessToken: String?,
        @Header(CHANEL_HEADER) chanel: String?,
        @Path("login") login: String,
        @Body body: String
    ): Response<CustomerModel>

    /**
     * The Kotlin names newPassword and oldPassword map to the short form keys new and old.
     */
    @FormUrlEncoded
    @Headers(RESPONSE_XML)
    @POST("tm/betala.p/customer/v2/{userId}/")
    suspend fun updatePassword(
        @Header(BRAND_HEADER) brandHeader: String,
        @Path("userId") userId: String,
        @Field("action") action: String,
        @Field("new") newPassword: String,
        @Field("old") oldPassword: String
    ): Response<CustomerModel>

    /**
     * Creates a customer from a pre-built string body; a null access token omits that header.
     */
    @PlainTextRequest
    @Headers(RESPONSE_XML)
    @PUT("tm/betala.p/customer/v2/")
    fun createFacebookCustomer(
        @Header(BRAND_HEADER) brandHeader: String,
        @Header("X-MPP-Facebook-AccessToken") facebookAccessToken: String?,
        @Body body: String
    ): Call<CustomerModel>

    /**
     * Same creation request with a Google token and a channel header, each omitted when null.
     */
    @PlainTextRequest
    @PUT("tm/betala.p/customer/v2/")
    @Headers(RESPONSE_XML)
    fun createGoogleCustomer(
        @Header(BRAND_HEADER) brandHeader: String,
        @Header("X-MPP-Google-AccessToken") googleAccessToken: String?,
        @Header(CHANEL_HEADER) chanel: String?,
        @Body body: String
    ): Call<CustomerModel>

    /**
     * The leading slash makes the path absolute, so it resolves from the host root and drops any
     * path in the base URL; e.g. a base ending in /api/ still yields /tm/... at the root. All the
     * paymentAccount methods share this, and the create, patch and delete calls set no brand
     * header.
     */
    @POST("/tm/betala.p/paymentAccount/v1/")
    @Headers(REQUEST_JSON, RESPONSE_JSON)
    suspend fun createPaymentAccount(@Body data: PaymentMethodModel): Response<PaymentMethodModel>

    /**
     * recipient defaults to null and is then omitted. cls has no default, so callers pass it
     * explicitly even when it is null, and it is sent under class because class is a reserved word
     * in Kotlin.
     */
    @GET("/tm/betala.p/paymentAccount/v1/")
    @Headers(RESPONSE_JSON)
    fun getPaymentMethods(
        @Header(BRAND_HEADER) brandHeader: String,
        @Query("customerId") customerId: String,
        @Query("recipient") recipient: String? = null,
        @Query("class") cls: String?
    ): Call<List<PaymentMethodModel>>

    /**
     * Suspend twin of getPaymentMethods with the same query rules.
     */
    @GET("/tm/betala.p/paymentAccount/v1/")
    @Headers(RESPONSE_JSON)
    suspend fun getPaymentMethodsSuspend(
        @Header(BRAND_HEADER) brandHeader: String,
        @Query("customerId") customerId: String,
        @Query("recipient") recipient: String? = null,
        @Query("class") cls: String?
    ): Response<List<PaymentMethodModel>>

    /**
     * The list of patch entries is sent as JSON, and the explicit Content-Type fixes the body's
     * media type.
     */
    @PATCH("/tm/betala.p/paymentAccount/v1/{uid}/")
    @Headers(REQUEST_JSON, RESPONSE_JSON)
    suspend fun updatePayment(
        @Path("uid") uid: String,
        @Body data: ArrayList<PatchReqModel>
    ): Response<PaymentMethodModel>

    /**
     * force is sent as true or false in the query, and the reply body is discarded.
     */
    @DELETE("/tm/betala.p/paymentAccount/v1/{uid}/")
    @Headers(REQUEST_JSON, RESPONSE_JSON)
    suspend fun deletePaymentAccount(@Path("uid") uid: String, @Query("force") force: Boolean): Response<Void>

    /**
     * The query map adds free-form parameters, one pair per entry; Retrofit rejects a null key or
     * value.
     */
    @GET("/tm/betala.p/paymentAccount/v1/{uid}/")
    @Headers(RESPONSE_JSON)
    suspend fun getPaymentAccount(
        @Header(BRAND_HEADER) brandHeader: String,
        @Path("uid") uid: String,
        @QueryMap params: Map<String, String>
    ): Response<PaymentMethodModel>

    /**
     * The target URL comes from the caller, and Retrofit appends the action query to it, after any
     * query pairs the URL already carries.
     */
    @Headers(REQUEST_JSON, RESPONSE_JSON)
    @POST
    suspend fun topUpOrderCreate(
        @Url url: String,
        @Query("action") action: String,
        @Body data: CreateOrderTopUpReqModel
    ): Response<OrderConfirmationJson>

    /**
     * JSON reading of the order into OrderConfirmationJson, the same type the create and confirm
     * calls return.
     */
    @GET("tm/betala.p/order/v1/{order_id}/")
    @Headers(RESPONSE_JSON)
    suspend fun getOrderById(
        @Header(BRAND_HEADER) brandHeader: String,
        @Path("order_id") orderId: String
    ): Response<OrderConfirmationJson>

    /**
     * Card confirmation for a top-up against a caller-supplied URL. Account uid and amount travel
     * in the query string and drop out when null, while card and browser details are form fields.
     * The amount is a String, so it is sent exactly as the caller formats it.
     */
    @ThreeDSecure
    @FormUrlEncoded
    @Headers(RESPONSE_JSON)
    @POST
    suspend fun topUpOrderConfirm(
        @Url url: String,
        @Query("paymentAccountUid") paymentAccountUid: String?,
        @Query("topUpAmount") topUpAmount: String?,
        @Field("maskedPANNumber") maskedPANNumber: String?,
        @Field("paymentCardType") cardType: String?,
        @Field("paymentToken") token: String?,
        @Field("psp") pspId: String?,
        @Field("acceptUrl") acceptUrl: String,
        @Field("declineUrl") declineUrl: String,
        @Field("exceptionUrl") exceptionUrl: String,
        @Field("browserAcceptHeader") browserAcceptHeader: String?,
        @Field("browserColorDepth") browserColorDepth: Int?,
        @Field("browserJavaEnabled") browserJavaEnabled: Boolean?,
        @Field("browserJavascriptEnabled") browserJavascriptEnabled: Boolean?,
        @Field("browserLanguage") browserLanguage: String?,
        @Field("browserScreenHeight") browserScreenHeight: Int?,
        @Field("browserScreenWidth") browserScreenWidth: Int?,
        @Field("browserTimeZoneOffset") browserTimeZoneOffset: Int?,
        @Field("browserUserAgent") browserUserAgent: String?,
        @Field("browserAuthenticationWindow") browserAuthenticationWindow: String?
    ): Response<Any>

    /**
     * Top-up confirmation without card fields. The Kotlin names successUrl and failureUrl are sent
     * under acceptUrl and declineUrl, the same keys the card variant uses.
     */
    @Headers(RESPONSE_JSON)
    @FormUrlEncoded
    @POST
    suspend fun topUpOrderConfirmThirdParty(
        @Url url: String,
        @Query("paymentAccountUid") paymentAccountUid: String?,
        @Query("topUpAmount") topUpAmount: String?,
        @Field("psp") pspId: String?,
        @Field("acceptUrl") successUrl: String,
        @Field("declineUrl") failureUrl: String,
        @Field("exceptionUrl") exceptionUrl: String,
        @Field("browserAcceptHeader") browserAcceptHeader: String?,
        @Field("browserColorDepth") browserColorDepth: Int?,
        @Field("browserJavaEnabled") browserJavaEnabled: Boolean?,
        @Field("browserJavascriptEnabled") browserJavascriptEnabled: Boolean?,
        @Field("browserLanguage") browserLanguage: String?,
        @Field("browserScreenHeight") browserScreenHeight: Int?,
        @Field("browserScreenWidth") browserScreenWidth: Int?,
        @Field("browserTimeZoneOffset") browserTimeZoneOffset: Int?,
        @Field("browserUserAgent") browserUserAgent: String?,
        @Field("browserAuthenticationWindow") browserAuthenticationWindow: String?
    ): Response<ThirdPartyTokenResponse>

    /**
     * JSON body plus two query parameters. The action enum goes through Retrofit's string
     * conversion, which falls back to toString() when no factory supplies a converter. force
     * defaults to false, so force=false is sent unless the caller passes null to omit it.
     */
    @Headers(RESPONSE_JSON)
    @POST("payment/")
    suspend fun updateToken(
        @Header(BRAND_HEADER) brandHeader: String,
        @Query("action") tokenAction: PaymentTokenAction,
        @Query("force") force: Boolean? = false,
        @Body data: UpdateTokenReqModel
    ): Response<UpdateTokenRespModel>

    /**
     * filterType defaults to null, which omits the type key; a non-null value goes through
     * Retrofit's string conversion of the enum.
     */
    @GET("/tm/betala.p/paymentAccount/v1/{uid}/operation/")
    @Headers(REQUEST_JSON, RESPONSE_JSON)
    suspend fun getOperationList(
        @Path("uid") uid: String,
        @Query("type") filterType: EPurseOperationType? = null
    ): Response<List<EPurseOperationModel>>

    /**
     * startIndex and count are sent under the keys start and rows. searchOptions add one query
     * pair per entry, percent-encoded by Retrofit because encoded is false.
     */
    @Headers(RESPONSE_XML)
    @GET("tm/betala.p/order/v1/history/customer/{userId}/")
    fun getHistoryTickets(
        @Header(BRAND_HEADER) brandHeader: String,
        @Path("userId") login: String,
        @Query("start") startIndex: Int,
        @Query("rows") count: Int,
        @QueryMap(encoded = false) searchOptions: Map<String, String>
    ): Call<HistoryList>

    /**
     * The modify action is fixed in the path, while the order section travels as a query
     * parameter, so it is percent-encoded into the URL rather than sent as a body.
     */
    @POST("tm/betala.p/order/v1/{orderId}/?action=modify")
    @Headers(RESPONSE_JSON)
    suspend fun updatePlate(
        @Header(BRAND_HEADER) brandHeader: String,
        @Path("orderId") orderId: String,
        @Query("order") order: String,
        @Query("force") force: String
    ): Response<OrderConfirmationJson>

    /**
     * Both action and order are query parameters here, whereas initExtendReservation posts the
     * same two as form fields to the same path.
     */
    @Headers(RESPONSE_JSON)
    @POST("tm/betala.p/order/v1/{order_id}/")
    fun postOrderExtend(
        @Header(BRAND_HEADER) brandHeader: String,
        @Path("order_id") order_id: String,
        @Query("action") action: String,
        @Query("order") order: String
    ): Call<OrderConfirmationJson>

    /**
     * The stop action is fixed in the path, and the order section goes in the form body.
     */
    @FormUrlEncoded
    @Headers(RESPONSE_JSON)
    @POST("tm/betala.p/order/v1/{order_id}/?action=stop")
    fun stopOrder(
        @Header(BRAND_HEADER) brandHeader: String,
        @Path("order_id") orderId: String,
        @Field("order") orderStopXmlSection: String
    ): Call<OrderConfirmationJson>

    /**
     * The relative path resolves under the base URL's path, while verifyThirdPartyPaymentOrder's
     * leading slash resolves from the host root, so on a base URL with a path the two reach
     * different URLs.
     */
    @POST("payment/?action=updateTransaction")
    @Headers(RESPONSE_XML)
    fun updateTransactionSimplePay(
        @Header(BRAND_HEADER) brandHeader: String,
        @Body data: UpdateTransactionSimplePay
    ): Call<ResponseBody>

    /**
     * psp goes in the query, and the verification data is serialized as the body.
     */
    @POST("/payment/?action=updateTransaction")
    @Headers(RESPONSE_JSON)
    fun verifyThirdPartyPaymentOrder(
        @Header(BRAND_HEADER) brandHeader: String,
        @Query("psp") psp: String,
        @Body verifyBody: VerifyThirdPartyPaymentData
    ): Call<ResponseBody>

    /**
     * Suspend form of patchCustomer; Response<Unit> lets Retrofit discard the body while still
     * reporting the status.
     */
    @PlainTextRequest
    @Headers(RESPONSE_XML)
    @PATCH("tm/betala.p/customer/v2/{login}/")
    suspend fun patchCustomerSuspend(
        @Header(BRAND_HEADER) brandHeader: String,
        @Path("login") login: String,
        @Body body: String
    ): Response<Unit>

    /**
     * Returns the list directly, so an HTTP failure throws HttpException from the coroutine rather
     * than producing an empty list.
     */
    @GET("tm/betala.p/customer/v2/{customerId}/bookmark/")
    @Headers(RESPONSE_JSON)
    suspend fun getBookmarks(
        @Header(BRAND_HEADER) brandHeader: String,
        @Path("customerId") customerId: String
    ): List<Bookmark>

    /**
     * Sent as a POST to the bookmark collection. The Observable emits the created bookmark once
     * and completes, or signals onError on a non-2xx status.
     */
    @Headers(RESPONSE_JSON)
    @POST("tm/betala.p/customer/v2/{customerId}/bookmark/")
    fun putBookmark(
        @Header(BRAND_HEADER) brandHeader: String,
        @Path("customerId") customerId: String,
        @Body request: CreateBookmarkRequest
    ): Observable<Bookmark>

    /**
     * Suspend form of putBookmark, with the status available on the Response.
     */
    @Headers(RESPONSE_JSON)
    @POST("tm/betala.p/customer/v2/{customerId}/bookmark/")
    suspend fun putBookmarkSuspend(
        @Header(BRAND_HEADER) brandHeader: String,
        @Path("customerId") customerId: String,
        @Body request: CreateBookmarkRequest
    ): Response<Bookmark>

    /**
     * Same PUT as createOrUpdateNote plus class=purpose by default; it returns the Note directly,
     * so errors throw.
     */
    @PUT("tm/betala.p/order/v1/{orderId}/note/")
    @Headers(RESPONSE_JSON)
    suspend fun putNoteCategory(
        @Header(BRAND_HEADER) brandHeader: String,
        @Path("orderId") orderId: String,
        @Body body: Note,
        @Query("class") cls: String = "purpose"
    ): Note

    /**
     * Response<Unit> reports only the status of the delete.
     */
    @DELETE("tm/betala.p/customer/v2/{customerId}/bookmark/{bookmarkId}/")
    @Headers(RESPONSE_JSON)
    suspend fun deleteBookmark(
        @Header(BRAND_HEADER) brandHeader: String,
        @Path("customerId") customerId: String,
        @Path("bookmarkId") bookmarkId: String
    ): Response<Unit>

    /**
     * The patch body is typed Any, so the serialized shape depends on the object the caller passes
     * and on the converter that accepts it.
     */
    @PATCH("tm/betala.p/customer/v2/{customerId}/bookmark/{bookmarkId}/")
    @Headers(RESPONSE_JSON)
    suspend fun updateBookmark(
        @Header(BRAND_HEADER) brandHeader: String,
        @Path("customerId") customerId: String,
        @Path("bookmarkId") bookmarkId: String,
        @Body patchBody: Any
    ): Response<Bookmark>

    /**
     * Unlike checkAvailableCustomer, identifier is not marked encoded here, so Retrofit
     * percent-encodes it itself.
     */
    @GET("tm/betala.p/customer/v2/*/")
    @Headers(RESPONSE_XML)
    fun getCustomerObservable(
        @Header(BRAND_HEADER) brandHeader: String,
        @Query(value = "identifier") login: String
    ): Observable<CustomerModel>

    /**
     * Suspend twin of getCustomerObservable with the same encoding of identifier.
     */
    @GET("tm/betala.p/customer/v2/*/")
    @Headers(RESPONSE_XML)
    suspend fun getCustomer(
        @Header(BRAND_HEADER) brandHeader: String,
        @Query(value = "identifier") login: String
    ): Response<CustomerModel>

    /**
     * HEAD probe with an access-token header and the same bare Basic line as headGoogleCustomer,
     * but without a channel header.
     */
    @HEAD("tm/betala.p/customer/v2/")
    @Headers(RESPONSE_XML, "Authorization: Basic")
    fun headFacebookCustomer(
        @Header("X-MPP-Facebook-AccessToken") facebookAccessToken: String,
        @Header(BRAND_HEADER) brandHeader: String
    ): Call<Void>

    /**
     * GET of the '*' customer resource with the access token, parsed from XML into CustomerModel.
     */
    @GET("tm/betala.p/customer/v2/*/")
    @Headers(RESPONSE_XML, "Authorization: Basic")
    fun facebookLogin(
        @Header("X-MPP-Facebook-AccessToken") facebookAccessToken: String,
        @Header(BRAND_HEADER) brandHeader: String
    ): Call<CustomerModel>

    /**
     * Google counterpart of facebookLogin; it also sends the channel header when chanel is
     * non-null.
     */
    @GET("tm/betala.p/customer/v2/*/")
    @Headers(RESPONSE_XML, "Authorization: Basic")
    fun googleLogin(@Header("X-MPP-Google-AccessToken") googleHeader: String, @Header("X-MPP-Channel") chanel: String?, @Header(BRAND_HEADER) brandHeader: String): Call<CustomerModel>

    /**
     * Kotlin tells the two getVerificationCode overloads apart by argument count. This one is
     * keyed by identifier under '*' and drops language when it is null; the other puts a user id
     * in the path and adds a type query.
     */
    @GET("tm/betala.p/customer/v2/*/verification/code/")
    @Headers(RESPONSE_XML, "$AUTHORIZATION_HEADER_FIRST_PART: $DEFAULT_CREDENTIALS_ENCODED")
    fun getVerificationCode(
        @Header(BRAND_HEADER) brandHeader: String,
        @Query(value = "identifier") identifier: String,
        @Query("language") language: String?
    ): Call<Void>

    /**
     * The token is the only form field, sent with the default credentials.
     */
    @FormUrlEncoded
    @Headers(RESPONSE_XML, "$AUTHORIZATION_HEADER_FIRST_PART: $DEFAULT_CREDENTIALS_ENCODED")
    @POST("tm/betala.p/customer/v2/*/verification/")
    suspend fun verifyEmail(@Header(BRAND_HEADER) brandHeader: String, @Field("token") token: String): Response<Void>

    /**
     * Same verification path keyed by identifier and code; the status code is the whole result.
     */
    @FormUrlEncoded
    @Headers(RESPONSE_XML, "$AUTHORIZATION_HEADER_FIRST_PART: $DEFAULT_CREDENTIALS_ENCODED")
    @POST("tm/betala.p/customer/v2/*/verification/")
    fun checkVerificationCode(
        @Header(BRAND_HEADER) brandHeader: String,
        @Field("identifier") identifier: String,
        @Field("code") code: String
    ): Call<Void>

    /**
     * The caller supplies the whole Authorization value, e.g. 'Basic ' followed by encoded
     * credentials, instead of the fixed default. The Accept line is a literal identical to
     * RESPONSE_XML.
     */
    @Headers("Accept: application/xml")
    @GET("tm/betala.p/customer/v2/*/")
    fun login(
        @Header("Authorization") basicAuthHeader: String,
        @Header(BRAND_HEADER) brandHeader: String
    ): Call<CustomerModel>

    /**
     * The facility id is the only path segment, and the venues come back as a JSON list.
     */
    @GET("tm/betala.p/parkFacility/v1/{parkId}/venue/")
    @Headers(RESPONSE_JSON)
    fun getListOfVenues(
        @Header(BRAND_HEADER) brandHeader: String,
        @Path("parkId") parkFacilityId: String
    ): Call<List<Venue>>

    /**
     * Every filter is nullable and dropped when null, so calling with all nulls sends no filters
     * at all. startAfter takes its date as a preformatted string.
     */
    @GET("tm/betala.p/parkFacility/v1/{parkId}/event/")
    @Headers(RESPONSE_JSON)
    fun getListOfEvents(
        @Header(BRAND_HEADER) brandHeader: String,
        @Path("parkId") parkFacilityId: String,
        @Query("venueId") venueId: Int?,
        @Query("startAfter") date: String?,
        @Query("count") pageSize: Int?,
        @Query("page") page: Int?,
        @Query("name") filterByName: String?
    ): Call<List<Event>>

    /**
     * Each null filter drops out of the query. The JSON reply reuses the Pos model that getPos
     * fills from XML.
     */
    @Headers(RESPONSE_JSON)
    @GET("tm/betala.p/search/pos/")
    suspend fun getPosesByClass(
        @Header(BRAND_HEADER) brandHeader: String,
        @Query("parkCode") parkCode: Int?,
        @Query("class") className: String?,
        @Query("language") language: String?
    ): Response<List<Pos>>

    /**
     * country is always sent, while postCode and streetNumber drop out when null; the Kotlin name
     * zipCode maps to the key postCode.
     */
    @GET("tm/betala.p/customer/v2/*/address/")
    @Headers(RESPONSE_JSON)
    suspend fun getPostCode(
        @Header(BRAND_HEADER) brandHeader: String,
        @Query("country") country: String,
        @Query("postCode") zipCode: String?,
        @Query("streetNumber") streetNumber: String?
    ): Response<PostCodeResponse>

    /**
     * Sends the new order as a JSON array of vehicle ids, e.g. [7, 3, 5], where list position
     * carries the order.
     */
    @Headers(RESPONSE_JSON)
    @PUT("tm/betala.p/customer/v2/{customerId}/vehicle/sort/")
    suspend fun putReorderedVehicleList(
        @Header(BRAND_HEADER) brandHeader: String,
        @Path("customerId") customerId: String,
        @Body reorderedVehicleList: List<Int>
    ): Response<Unit>

    /**
     * vehicleId is an Int path segment, written as its decimal string, and the full vehicle is
     * sent as the JSON body.
     */
    @Headers(RESPONSE_JSON, REQUEST_JSON)
    @PUT("tm/betala.p/customer/v2/{userId}/vehicle/{vehicleId}/")
    suspend fun updateVehicle(
        @Header(BRAND_HEADER) brandHeader: String,
        @Path("userId") userId: String,
        @Path("vehicleId") vehicleId: Int,
        @Body vehicle: IdentifiedVehicle
    ): Response<IdentifiedVehicle>

    /**
     * Sends a vehicle model without an id and reads back the identified one.
     */
    @Headers(RESPONSE_JSON, REQUEST_JSON)
    @POST("tm/betala.p/customer/v2/{userId}/vehicle/")
    suspend fun createVehicle(
        @Header(BRAND_HEADER) brandHeader: String,
        @Path("userId") userId: String,
        @Body vehicle: NotIdentifiedVehicle
    ): Response<IdentifiedVehicle>

    /**
     * Suspend delete; Response<Unit> carries only the status.
     */
    @DELETE("tm/betala.p/customer/v2/{userId}/vehicle/{vehicleId}/")
    @Headers(RESPONSE_XML)
    suspend fun deleteVehicleSuspend(
        @Header(BRAND_HEADER) brandHeader: String,
        @Path("userId") userId: String,
        @Path("vehicleId") vehicleId: Int
    ): Response<Unit>

    /**
     * Call form of the same delete, run when the caller executes or enqueues it.
     */
    @DELETE("tm/betala.p/customer/v2/{userId}/vehicle/{vehicleId}/")
    @Headers(RESPONSE_XML)
    fun deleteVehicle(
        @Header(BRAND_HEADER) brandHeader: String,
        @Path("userId") userId: String,
        @Path("vehicleId") vehicleId: Int
    ): Call<Void>

    /**
     * This overload puts the user id in the path and sends both type and identifier as queries.
     */
    @GET("tm/betala.p/customer/v2/{userId}/verification/code/")
    @Headers(RESPONSE_XML, "$AUTHORIZATION_HEADER_FIRST_PART: $DEFAULT_CREDENTIALS_ENCODED")
    fun getVerificationCode(
        @Header(BRAND_HEADER) brandHeader: String,
        @Path("userId") userId: String,
        @Query("type") type: String,
        @Query(value = "identifier") identifier: String
    ): Call<Void>

    /**
     * Form fields are sent by name, so listing code before identifier here does not change the
     * request.
     */
    @FormUrlEncoded
    @Headers(RESPONSE_XML, "$AUTHORIZATION_HEADER_FIRST_PART: $DEFAULT_CREDENTIALS_ENCODED")
    @POST("tm/betala.p/customer/v2/{userId}/verification/")
    fun verifyCode(
        @Header(BRAND_HEADER) brandHeader: String,
        @Path("userId") userId: String,
        @Field("code") code: String,
        @Field("identifier") identifier: String
    ): Call<Void>

    /**
     * The terminate action is fixed in the path, and with no body parameter Retrofit sends an
     * empty body.
     */
    @POST("tm/betala.p/order/v1/{orderId}/?action=terminate")
    @Headers(RESPONSE_XML)
    fun cancelConnectionOngoingSession(
        @Header(BRAND_HEADER) brandHeader: String,
        @Path("orderId") orderId: String
    ): Call<Void>

    /**
     * Looks up the billing account by customerId passed as a query.
     */
    @GET("tm/betala.p/search/billing/account/")
    @Headers(RESPONSE_JSON)
    suspend fun getBillingAccount(
        @Header(BRAND_HEADER) brandHeader: String,
        @Query("customerId") customerId: String
    ): Response<BillingAccount>

    /**
     * The list of patch objects is the whole PATCH body, and the updated account is parsed back
     * from the reply.
     */
    @PATCH("tm/betala.p/billing/account/v1/{billingAccountId}/")
    @Headers(RESPONSE_JSON)
    suspend fun patchBillingAccount(
        @Header(BRAND_HEADER) brandHeader: String,
        @Path("billingAccountId") billingAccountId: String,
        @Body body: List<PatchObj>
    ): Response<BillingAccount>

    /**
     * Provider lookup by reference that sends the default credentials, so the caller supplies no
     * session credentials.
     */
    @GET("tm/betala.p/PSP/{pspReference}/")
    @Headers(RESPONSE_JSON, "$AUTHORIZATION_HEADER_FIRST_PART: $DEFAULT_CREDENTIALS_ENCODED")
    suspend fun getPaymentServiceProvider(
        @Header(BRAND_HEADER) brandHeader: String,
        @Path("pspReference") pspReference: String
    ): Response<PaymentServiceProvider>

    /**
     * Reads the status of the order's latest transaction as JSON.
     */
    @GET("tm/betala.p/order/v1/{order_id}/lastTransactionStatus/")
    @Headers(RESPONSE_JSON)
    suspend fun getTransactionStatus(
        @Header(BRAND_HEADER) brandHeader: String,
        @Path("order_id") orderId: String
    ): Response<TransactionStatus>

    /**
     * POST to a caller-supplied URL with all parameters placed in the query string from the map.
     * There is no body parameter, so Retrofit sends an empty body and adds the declared
     * Content-Type as a plain header.
     */
    @POST
    @Headers(RESPONSE_JSON, "Content-Type: application/x-www-form-urlencoded")
    suspend fun requestSimplePayTransaction(
        @Url url: String,
        @QueryMap params: MutableMap<String, String>
    ): Response<SimplePayTransaction>

    /**
     * resourcePath replaces checkoutId as one encoded segment in front of /registration, and
     * entityId drops out when null.
     */
    @GET("{checkoutId}/registration")
    @Headers(RESPONSE_JSON)
    suspend fun requestSimplePayTransactionStatus(
        @Path("checkoutId") resourcePath: String?,
        @Query("entityId") entityId: String?
    ): Response<SimplePayTransaction>

    // Auto Renewal
    @XmlParser
    @Headers(RESPONSE_XML)
    @POST("tm/betala.p/order/v1/{order_id}/")
    suspend fun updateAutoRenew(
        @Header(BRAND_HEADER) brandHeader: String,
        @Path("order_id") orderId: String,
        @Query("action") action: String,
        @Query("order") orderModification: String
    ): Response<AutoRenewUpdateOrder>

    /**
     * Sends the subscription request as the body and parses the JSON reply.
     */
    @Headers(RESPONSE_JSON)
    @POST("tm/betala.p/billing/subscription/v1/")
    suspend fun subscriptionRatePlan(
        @Header(BRAND_HEADER) brandHeader: String,
        @Body request: SubscriptionRatePlanRequest
    ): Response<SubscriptionRatePlanResponse>

    /**
     * resourceName is sent under the key customer, and fields as one caller-built string.
     */
    @Headers(RESPONSE_JSON)
    @GET("tm/betala.p/search/order/fields/")
    suspend fun getTicketSearchFields(
        @Header(BRAND_HEADER) brandHeader: String,
        @Query("customer") resourceName: String,
        @Query("fields") fields: String
    ): Response<SearchFields>

    /**
     * language is always sent, while discountCode is omitted when null.
     */
    @GET("tm/betala.p/billing/rateplan/v1/")
    @Headers(RESPONSE_JSON)
    suspend fun getRatePlans(
        @Header(BRAND_HEADER) brandHeader: String,
        @Query("language") language: String,
        @Query("discountCode") discountCode: String?
    ): Response<RatePlanModel>

    /**
     * Returns the model directly, so HTTP errors throw. parkCode and language drop out when null,
     * while distance and the coordinates are always sent.
     */
    @GET("tm/betala.p/search/pos/grouping/")
    @Headers(RESPONSE_JSON)
    suspend fun getPndGroupsAndPoses(
        @Header(BRAND_HEADER) brandHeader: String,
        @Query("distance") distance: Double,
        @Query("latitude") latitude: Double,
        @Query("longitude") longitude: Double,
        @Query("parkCode") parkCode: Int?,
        @Query("language") language: String?
    ): SearchPosesGroupResult

    /**
     * GET on the trademark root path, sent with the default credentials and read from XML.
     */
    @GET("tm/betala.p/")
    @Headers(RESPONSE_XML, "$AUTHORIZATION_HEADER_FIRST_PART: $DEFAULT_CREDENTIALS_ENCODED")
    suspend fun getTrademark(@Header(BRAND_HEADER) brandHeader: String): Response<Trademark>

    /**
     * The platform segment android is fixed in the path, so this call only ever asks for that
     * platform's version data.
     */
    @GET("tm/betala.p/versions/android/")
    @Headers(RESPONSE_XML, "$AUTHORIZATION_HEADER_FIRST_PART: $DEFAULT_CREDENTIALS_ENCODED")
    suspend fun getVersion(@Header(BRAND_HEADER) brandHeader: String): Response<Version>

}
