/*
 * Wraps a Retrofit RestApi with the app's HTTP setup and offers one method per backend operation,
 * each returning a Call, a suspend Response or body, or an Observable. init must run first: it
 * reads URLs and keys from resources, fills the shared data-center map, builds the shared
 * OkHttpClient, and then caches two RestApi instances, one on the main API URL and one on the
 * data-center URL for the default platform. Most methods forward to one of those cached instances
 * and pass brandHeader. Methods that need another host, another call adapter or other credentials
 * build a fresh instance through getInstance and buildClient, which add the auth and version
 * interceptors. Order confirmations are routed by platform through getBaseUrlForPlatform, and
 * setCertificatePinner can later rebuild the client and both cached instances with pins.
 */
package group.flowbird.mpp.rest

import android.content.Context
import android.content.res.Resources

import com.google.android.gms.maps.model.LatLngBounds
import com.google.maps.model.LatLng
import com.google.maps.model.TravelMode

import group.flowbird.mpp.Constants
import group.flowbird.mpp.R
import group.flowbird.mpp.converters.DynamicConverterFactory
import group.flowbird.mpp.data.Caller
import group.flowbird.mpp.enumeration.PaymentTokenAction
import group.flowbird.mpp.model.GPassData
import group.flowbird.mpp.model.ProductList
import group.flowbird.mpp.model.TarifList
import group.flowbird.mpp.model.UserType
import group.flowbird.mpp.model.UserTypes
import group.flowbird.mpp.model.Version
import group.flowbird.mpp.model.customer.CustomerModel
import group.flowbird.mpp.model.epurse.CreateOrderTopUpReqModel
import group.flowbird.mpp.model.epurse.EPurseOperationModel
import group.flowbird.mpp.model.epurse.EPurseOperationType
import group.flowbird.mpp.model.epurse.PatchReqModel
import group.flowbird.mpp.model.history.model.HistoryList
import group.flowbird.mpp.model.jwt.JwtResponse
import group.flowbird.mpp.model.models.DeleteTokenReqModel
import group.flowbird.mpp.model.models.PatchData
import group.flowbird.mpp.model.models.PayExPaidRespModel
import group.flowbird.mpp.model.models.PayExPaymentReqModel
import group.flowbird.mpp.model.models.PayExPaymentVerifyRespModel
import group.flowbird.mpp.model.models.PaymentMethodModel
import group.flowbird.mpp.model.models.PaymentMethodType
import group.flowbird.mpp.model.models.ResetPasswordRespModel
import group.flowbird.mpp.model.models.UpdateTokenReqModel
import group.flowbird.mpp.model.models.UpdateTokenRespModel
import group.flowbird.mpp.model.offstreet.models.ParkingSessions
import group.flowbird.mpp.model.order.ConfirmationModel
import group.flowbird.mpp.model.order.Note
import group.flowbird.mpp.model.order.Order
import group.flowbird.mpp.model.order.OrderDetails
import group.flowbird.mpp.model.order.OrderModel
import group.flowbird.mpp.model.order.OrderModifyCarPlate
import group.flowbird.mpp.model.order.OrderStop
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
import group.flowbird.mpp.model.pojo.map.ParkFacility
import group.flowbird.mpp.model.pojo.map.Pos
import group.flowbird.mpp.model.pojo.map.SearchPosesGroupResult
import group.flowbird.mpp.model.pojo.parking.AutoRenewUpdateOrder
import group.flowbird.mpp.model.pojo.payment.PaymentServiceProvider
import group.flowbird.mpp.model.pojo.payment.billing.BillingAccount
import group.flowbird.mpp.model.pojo.payment.billing.BillingPatchObj
import group.flowbird.mpp.model.pojo.payment.simplePay.SimplePayTransaction
import group.flowbird.mpp.model.pojo.payment.thirdParty.VerifyThirdPartyPaymentData
import group.flowbird.mpp.model.pojo.searchFields.SearchFields
import group.flowbird.mpp.model.pojo.trademark.DeploymentCountry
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
import group.flowbird.mpp.psd2.models.SecureV2Params
import group.flowbird.mpp.rest.interceptor.AuthInterceptor
import group.flowbird.mpp.rest.interceptor.VersionInterceptor
import group.flowbird.mpp.ticketActions.hourly.OrderExtendData
import group.flowbird.mpp.utils.ParkeonUtils
import group.flowbird.mpp.utils.XhtmlUtils
import group.flowbird.mpp.utils.getParkeonSharedPreference
import group.flowbird.mpp.whitebranding.ui.dynamic.initializer.UiParamsInitializer

import io.reactivex.Observable

import java.net.URI
import java.net.URISyntaxException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

import okhttp3.CertificatePinner
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Header templates for bearer and basic credentials; String.format puts the token or encoded
 * credentials in place of %s.
 */
const val BEARER_AUTH_FORMAT = "Bearer %s"
const val BASIC_AUTH_FORMAT = "Basic %s"
const val UNION_PAY_URL_LAST_CONTENT = "/tm/td.gov.hk/unionpay/"
/**
 * Redirect template whose %s takes an order id, the same form that orderConfirmSimplePay builds
 * inline.
 */
const val SIMPLE_PAY_URL = "http://payments.example/payment/cc3dsecure/redirect/%s/europe"

/**
 * Abstract although every member has a body, so it is only used through a subclass. All lateinit
 * fields are filled by init, and reading one before that throws
 * UninitializedPropertyAccessException.
 */
abstract class BaseRest {

    /**
     * Main API root read from resources. It is used by baseURLRestApi, by each AuthInterceptor, by
     * getUnionPaytUrl and by the park facility URL in orderCreate. Paths are appended to it
     * directly, so it is expected to end with a slash.
     */
    protected lateinit var baseUrl: String
    /**
     * Fallback data-center URL, the europe entry, used when initLocalizedBaseUrl gets a platform
     * that is not in the map.
     */
    private lateinit var defaultLocalizedBaseUrl: String
    private lateinit var geocoderUrl: String
    private lateinit var mapsApiKey: String
    private lateinit var geocoderApiKey: String
    private lateinit var directionsApiKey: String
    /**
     * Host and Basic credentials used only by getLines.
     */
    private lateinit var dataikuUrl: String
    private lateinit var dataikuCreds: String
    /**
     * Kept after build so setCertificatePinner can add pins and rebuild okHttpClient with the same
     * timeouts and redirect settings.
     */
    private lateinit var okHttpClientBuilder: OkHttpClient.Builder
    /**
     * Shared client that buildClient copies for every Retrofit instance. A change here reaches
     * only instances built afterwards, not ones already cached.
     */
    private lateinit var okHttpClient: OkHttpClient
    /**
     * Site root with https scheme and trailing slash, used by the country, fine PDF and web
     * authorization calls.
     */
    protected lateinit var webSiteBaseUrl: String
    /**
     * Cached API on localizedBaseUrl, built by initRestApis. Most customer, order, vehicle and
     * note calls go through it.
     */
    private lateinit var localizedRestApi: RestApi
    /**
     * Data-center URL for the current platform. It is set by initLocalizedBaseUrl and is the
     * fallback that getBaseUrlForPlatform returns.
     */
    lateinit var localizedBaseUrl: String
    /**
     * Cached API on baseUrl for catalog, tariff, POS, login and other calls that are not tied to a
     * data center.
     */
    private lateinit var baseURLRestApi: RestApi
    /**
     * Stored by init and handed to each AuthInterceptor that buildClient creates.
     */
    private lateinit var context : Context
    /**
     * Brand value passed as the first argument of most API methods. It is computed once per
     * instance, at construction, from a fixed application id through UiParamsInitializer.
     */
    val brandHeader = UiParamsInitializer.AppTargetType.initWithApplicationId("se.stockholm.betalap").toString()
    var refreshToken: String? = null

    /**
     * Held only in memory and empty until setUserPassword is called.
     */
    private var userPassword: String = ""

    fun getUserPassword() = userPassword

    fun setUserPassword(password: String) {
        userPassword = password
    }

    companion object{
        /**
         * Seconds applied to the connect, write and read timeouts in initHttpClient.
         */
        const val CLIENT_TIMEOUT = 100L
    }

    /**
     * Shared by confirmCancelReservation and confirmExtendReservation. It builds a fresh API on
     * the order's platform URL and sends the common confirm request with no force, simple-pay URL,
     * alert or 3-D Secure redirect URLs.
     */
    private suspend fun confirmReservationOrder(orderConfirmation: ConfirmationModel, payment: PaymentMethodModel, secureV2Params: SecureV2Params): Response<OrderConfirmationJson> {
        return getInstance(getBaseUrlForPlatform(orderConfirmation.platform)).confirmOrderForReservation(brandHeader, orderConfirmation.orderId,getOrderConfirmRequest(payment, orderConfirmation, secureV2Params = secureV2Params))
    }

    private fun getDomain(url: String): String {
        var domain = URI(url).host
        if (domain.startsWith("www."))
            domain = domain.substring(4)
        return domain
    }

    /**
     * Flattens the payment method, the confirmation and the browser data into one
     * OrderConfirmRequest. The reminder delay, auto-renew flag and billing account are read only
     * when the confirmation is an OrderConfirmationJson; for any other ConfirmationModel they stay
     * null. force becomes yes or no, and color depth and authentication window are sent as their
     * ids.
     */
    private fun getOrderConfirmRequest(
            payment: PaymentMethodModel,
            orderConfirmation: ConfirmationModel,
            force: Boolean = false,
            simplePayUrl: String? = null,
            alert: AlertRequest? = null,
            secureV2Params: SecureV2Params,
            threeDSecureSuccessUrl: String? = null,
            threeDSecureDeclineUrl: String? = null,
            threeDSecureExceptionUrl: String? = null
    ): OrderConfirmRequest {
        // Safe cast that yields null instead of throwing for any other ConfirmationModel type.
        val orderConfirmationJson = orderConfirmation as? OrderConfirmationJson

        // reminderDelay is sent only when lastOrder has a parking ticket response with at least
        // one alert; a missing lastOrder, a missing response or an empty alert list gives null.
        // autoRenew is yes only when isRenewable and isAutoRenewal both hold. The billing account
        // comes from the first payment method and is null when the list is empty or absent.
        return OrderConfirmRequest(
                uid = payment.uid,
                maskedPANNumber = payment.data.maskedPANNumber,
                cardType = payment.data.cardType,
                gPayToken = payment.data.token,
                pspId = payment.data.pspId,
                force = if (force) "yes" else "no",
                alert = alert,
                reminderDelay = orderConfirmationJson?.let { confirm -> confirm.lastOrder?.let { lastOrder -> lastOrder.parkingTicketResponse?.let {  response -> if (response.alerts.isNullOrEmpty()) null else confirm.reminderDelay }  }} ,
                autoRenew = orderConfirmationJson?.let { if (it.isRenewable && it.isAutoRenewal) "yes" else null },
                billingAccountId = orderConfirmationJson?.paymentMethods?.firstOrNull()?.billingAccountId,
                simplePayUrl =  simplePayUrl,
                threeDSecureDeclineUrl = threeDSecureDeclineUrl,
                threeDSecureAcceptUrl = threeDSecureSuccessUrl,
                threeDSecureExceptionUrl = threeDSecureExceptionUrl,
                browserAcceptHeader = secureV2Params.browserAcceptHeader,
                browserColorDepth = secureV2Params.browserColorDepth.id,
                browserJavaEnabled = secureV2Params.browserJavaEnabled,
                browserJavascriptEnabled = secureV2Params.browserJavascriptEnabled,
                browserLanguage = secureV2Params.browserLanguage,
                browserScreenHeight = secureV2Params.browserScreenHeight,
                browserScreenWidth = secureV2Params.browserScreenWidth,
                browserTimeZoneOffset = secureV2Params.browserTimeZoneOffset,
                browserUserAgent = secureV2Params.browserUserAgent,
                browserAuthenticationWindow = secureV2Params.browserAuthenticationWindow.id
        )
    }

    /**
     * Builds the comma-separated payment type filter for the payment methods query. Null or empty
     * input uses every entry of Constants.Payment.VALID_PAYMENT_TYPES. Otherwise it keeps the
     * PaymentMethodType values whose type is in requiredClasses, in enum declaration order,
     * appended by their string form. Two matches A and B give A,B, and no match gives null rather
     * than an empty string.
     */
    private fun buildPaymentTypesFilter(requiredClasses: Array<String>?): String? {
        val queryParam = StringBuilder()
        val paymentTypes: Iterable<Any> = if (requiredClasses.isNullOrEmpty()) {
            Constants.Payment.VALID_PAYMENT_TYPES
        } else PaymentMethodType.values().filter { it -> requiredClasses.contains(it.type) }
        paymentTypes.forEach {
            // A comma goes before every item except the first, so there is no trailing separator.
            if (queryParam.isNotEmpty()) queryParam.append(",")
            queryParam.append(it)
        }
        return if (queryParam.isBlank()) null else queryParam.toString()
    }

    /**
     * Order matters here. defaultLocalizedBaseUrl is set before initLocalizedBaseUrl runs, because
     * that call falls back to it and reading an unset lateinit property throws. The data-center
     * map is filled before that call, so the configured default platform resolves on the first
     * init.
     */
    private fun loadConfiguration(appContext: Context) {
        baseUrl = appContext.getString(R.string.apiUrl)
        defaultLocalizedBaseUrl = appContext.getString(R.string.datacenter_europe)
        geocoderUrl = appContext.getString(R.string.geocoderUrl)
        webSiteBaseUrl = "https://${appContext.getString(R.string.webSiteBaseUrl)}/"
        dataikuUrl = appContext.getString(R.string.parking_pressure_url)
        mapsApiKey = appContext.getString(R.string.key_maps_api)
        geocoderApiKey = appContext.getString(R.string.key_geocoding_api)
        directionsApiKey = appContext.getString(R.string.key_directions_api)
        // The prefix is added once here, so getLines passes the complete header value as
        // alternativeAuthorization.
        dataikuCreds = "Basic ".plus(appContext.getString(R.string.parking_pressure_auth))
        // The map is shared through Caller and filled only while it is empty, so later init calls
        // keep whatever entries already exist. Its keys are lowercase, which matches the
        // lowercasing in initLocalizedBaseUrl.
        if (Caller.DATA_CENTER_URL_MAP.isEmpty()) {
            Caller.DATA_CENTER_URL_MAP["europe"] = appContext.getString(R.string.datacenter_europe)
            Caller.DATA_CENTER_URL_MAP["america"] = appContext.getString(R.string.datacenter_america)
            Caller.DATA_CENTER_URL_MAP["hktd"] = appContext.getString(R.string.datacenter_hktd)
        }
        initLocalizedBaseUrl(appContext.getString(R.string.defaultPlatform))
    }

    /**
     * Uses the platform of the order's area; a missing area or platform falls back to
     * localizedBaseUrl.
     */
    private fun resolveOrderBaseUrl(order: Order) : String {
        return getBaseUrlForPlatform(order.area?.platform)
    }

    /**
     * Only OrderConfirmationJson carries its own platform. Fine confirmations and every other type
     * are routed to europe.
     */
    private fun resolveConfirmationBaseUrl(order: ConfirmationModel) : String {
        val platform = when(order){
            is OrderConfirmationJson -> order.platform
            is FineOrderConfirmation -> "europe"
            else -> "europe"
        }
        return getBaseUrlForPlatform(platform)
    }

    /**
     * Looks up the platform exactly as given, without lowercasing. A null platform or a key absent
     * from the map yields localizedBaseUrl. For example, europe returns the europe data-center
     * URL, while an unknown key returns the current localized URL.
     */
    private fun getBaseUrlForPlatform(baseURLPlatform: String?) : String {
        return baseURLPlatform?.let { Caller.DATA_CENTER_URL_MAP[it] } ?: localizedBaseUrl
    }

    /**
     * Builds both cached APIs from the current okHttpClient and URLs. It must run after
     * loadConfiguration and initHttpClient, and again after either changes, because each cached
     * instance keeps the client and base URL it was built with.
     */
    private fun initRestApis() {
        localizedRestApi = getInstance(localizedBaseUrl)
        baseURLRestApi = getInstance(baseUrl)
    }

    /**
     * The call order matters. Configuration supplies the URLs, the client must exist before
     * buildClient reads it, and the cached APIs come last. Calling init again replaces the client
     * and drops any certificate pins added earlier.
     */
    fun init(context: Context) {
        this.context = context
        loadConfiguration(context)
        initHttpClient()
        initRestApis()
    }

    /**
     * Creates a fresh builder with 100-second timeouts that follows both HTTP and HTTPS redirects,
     * and keeps that builder for later pinning. It does not rebuild the cached APIs; init does
     * that next.
     */
    fun initHttpClient() {
        okHttpClientBuilder = OkHttpClient.Builder()
                .connectTimeout(CLIENT_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(CLIENT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(CLIENT_TIMEOUT, TimeUnit.SECONDS)
                .followRedirects(true)
                .followSslRedirects(true)
        okHttpClient = okHttpClientBuilder.build()
    }

    /**
     * Does nothing unless the deployment country exists and its flag is exactly true. A null
     * deploymentCountry and a null flag both skip pinning.
     */
    fun setCertificatePinner(context: Context, deploymentCountry: DeploymentCountry?) {
        // check if Certificate Pinning is needed
        if (deploymentCountry?.certificatePinningActive != true) {
            return
        }

        // set Certificate Pinner with the certificate list contained in strings
        try {
            val domain = getDomain(baseUrl)
            val builder = CertificatePinner.Builder()

            // Both resources are comma-separated hash lists, merged here into one list. For
            // example, web entries a,b and API entry c give three pins: sha256/a, sha256/b and
            // sha256/c.
            val certificatesList = ArrayList<String>(context.getString(R.string.webCertificates).split(","))
            certificatesList.addAll(context.getString(R.string.apiCertificates).split(","))
            certificatesList.forEach {
                // Every pin is bound only to the host of baseUrl. Other hosts reached through
                // getInstance get no pins from this builder.
                builder.add(domain, "sha256/" + it)
            }
            // The pinner is added to the shared builder and okHttpClient is rebuilt. The cached
            // APIs are rebuilt from it so they carry the pins as well. If baseUrl cannot be parsed
            // or a resource is missing, the client is left as it was.
            okHttpClientBuilder.certificatePinner(builder.build())
            okHttpClient = okHttpClientBuilder.build()
            initRestApis()
        } catch (ignored: URISyntaxException) {
        } catch (ignored: Resources.NotFoundException) {
        }

    }

    /**
     * Throws IllegalStateException when called before initHttpClient, instead of the lateinit
     * access exception.
     */
    fun getOkHttpClient(): OkHttpClient {
        if (!this::okHttpClient.isInitialized) throw IllegalStateException("Rest instance should be initialized first!")
        return okHttpClient
    }

    /**
     * Appends the path straight to baseUrl, so baseUrl must end with a slash.
     */
    fun getUnionPaytUrl() = "${baseUrl}tm/betala.p/unionpay/"

    /**
     * Builds a Retrofit instance on baseURL from a copy of the shared client, so interceptors
     * added here never reach okHttpClient itself. The Gson converter is wrapped in
     * DynamicConverterFactory. Without a call adapter factory, Retrofit handles only Call and
     * suspend methods, so methods that return Observable must pass RxJava2CallAdapterFactory.
     */
    fun buildClient(
        baseURL: String,
        needBasicAuth: Boolean = true,
        alternativeAuthorization: String? = null,
        callAdapterFactory: CallAdapter.Factory? = null
    ):Retrofit{
        val client = okHttpClient.newBuilder()
        // The auth and version interceptors are added when basic auth is requested or when
        // alternative credentials are given. needBasicAuth false with a non-null
        // alternativeAuthorization still adds both, and AuthInterceptor receives those
        // credentials.
        if(needBasicAuth||alternativeAuthorization != null){
            client.addInterceptor(AuthInterceptor(this.baseUrl,this.context,alternativeAuthorization))
            client.addInterceptor(VersionInterceptor())
        }
        val retrofit = Retrofit.Builder().baseUrl(baseURL).client(client.build())
        callAdapterFactory?.let{
            retrofit.addCallAdapterFactory(callAdapterFactory)
        }
        retrofit.addConverterFactory(
            DynamicConverterFactory(GsonConverterFactory.create())
        )
        return retrofit.build()
    }

    /**
     * Creates a new Retrofit and RestApi on every call, with no caching. Each method that calls
     * this per request pays that setup cost, unlike methods that use localizedRestApi or
     * baseURLRestApi.
     */
    fun getInstance(
        baseURL: String,
        callAdapterFactory: CallAdapter.Factory? = null,
        needBasicAuth: Boolean = true,
        alternativeAuthorization: String? = null
    ): RestApi {
        return buildClient(baseURL,needBasicAuth, alternativeAuthorization, callAdapterFactory).create(RestApi::class.java)
    }

    /**
     * Serializes the order's XML document to a string and posts it to the original order id with
     * action extend, through the cached data-center API.
     */
    fun callOrderExtendWS(order: OrderModel, originalOrderId: String): Call<OrderConfirmationJson> {
        val xmlBody = XhtmlUtils.documentToString(order.documentRef)
        return localizedRestApi.postOrderExtend(brandHeader, originalOrderId, "extend", xmlBody)
    }

    /**
     * Cancels an ongoing connection session by order id on the data-center API.
     */
    fun cancelConnectionOngoingSession(orderId: String): Call<Void> {
        return localizedRestApi.cancelConnectionOngoingSession(brandHeader, orderId)
    }

    /**
     * Asks the data-center API whether the plate is already registered for the user; category may
     * be null.
     */
    suspend fun checkDuplicateVehicle(userId: String, plate: String, countryPlate: String, category: String?): Response<List<IdentifiedVehicle>> {
        return localizedRestApi.checkDuplicateVehicle(brandHeader, userId, plate, countryPlate, category)
    }

    fun checkVerificationCode(identifier: String, code: String): Call<Void> {
        return localizedRestApi.checkVerificationCode(brandHeader, identifier, code)
    }

    /**
     * Sends exactly the same request as confirmExtendReservation, because both go through
     * confirmReservationOrder.
     */
    suspend fun confirmCancelReservation(orderConfirmation: ConfirmationModel, paymentMethodModel: PaymentMethodModel, secureV2Params: SecureV2Params): Response<OrderConfirmationJson> {
        return confirmReservationOrder(orderConfirmation = orderConfirmation, payment = paymentMethodModel, secureV2Params = secureV2Params)
    }

    suspend fun confirmExtendReservation(orderConfirmation: ConfirmationModel, paymentMethodModel: PaymentMethodModel, secureV2Params: SecureV2Params): Response<OrderConfirmationJson> {
        return confirmReservationOrder(orderConfirmation = orderConfirmation, payment = paymentMethodModel, secureV2Params = secureV2Params)
    }

    /**
     * Unlike getOrderConfirmRequest, force maps to yes or null rather than no, and the reminder
     * delay is sent whenever present, without checking alerts. Null or empty front and back URLs
     * become null, and autoRenew is yes only when the order is both renewable and auto-renewing.
     */
    suspend fun confirmThirdPartyPayment(orderConfirmation: OrderConfirmationJson, psp: String, appEnv: String?, force: Boolean, frontUrl: String? = null, backUrl: String? = null): Response<ResponseBody> {
        return getInstance(resolveConfirmationBaseUrl(orderConfirmation)).confirmThirdPartyPayment(brandHeader, orderConfirmation.orderId, if (force) "yes" else null, psp, appEnv, frontUrl.takeIf { !it.isNullOrEmpty() }, backUrl.takeIf { !it.isNullOrEmpty() }, if (orderConfirmation.isRenewable && orderConfirmation.isAutoRenewal) "yes" else null, orderConfirmation.reminderDelay)
    }

    /**
     * Call-based twin of confirmThirdPartyPayment with the same argument mapping; it returns the
     * raw response body.
     */
    fun confirmThirdPartyPaymentOrder(orderConfirmation: OrderConfirmationJson, psp: String, appEnv: String?, force: Boolean, frontUrl: String? = null, backUrl: String? = null): Call<ResponseBody> {
        return getInstance(resolveConfirmationBaseUrl(orderConfirmation)).confirmThirdPartyPaymentOrder(brandHeader, orderConfirmation.orderId, if (force) "yes" else null, psp, appEnv,
                frontUrl.takeIf { !it.isNullOrEmpty() },
                backUrl.takeIf { !it.isNullOrEmpty() },
                if (orderConfirmation.isRenewable && orderConfirmation.isAutoRenewal) "yes" else null,
                orderConfirmation.reminderDelay)
    }

    /**
     * Same mapping as confirmThirdPartyPaymentOrder, except that no reminder delay is sent and the
     * body is parsed as SwishPaymentResponse.
     */
    suspend fun confirmThirdPartyPaymentOrderSuspend(orderConfirmation: OrderConfirmationJson, psp: String, appEnv: String?,
                                                     force: Boolean, frontUrl: String? = null, backUrl: String? = null): Response<SwishPaymentResponse> {
        return getInstance(resolveConfirmationBaseUrl(orderConfirmation)).confirmThirdPartyPaymentOrderSuspend(brandHeader, orderConfirmation.orderId, if (force) "yes" else null, psp, appEnv,
                frontUrl.takeIf { !it.isNullOrEmpty() },
                backUrl.takeIf { !it.isNullOrEmpty() },
                if (orderConfirmation.isRenewable && orderConfirmation.isAutoRenewal) "yes" else null)
    }

    /**
     * Reuses the third-party order endpoint for a top-up. The short order id takes the place of
     * the order id, the base URL comes from the given platform, and autoRenew is always null.
     */
    suspend fun confirmTopUpThirdPartySuspend(orderPlatform: String, shortOrderId: String, psp: String,
                                              appEnv: String?, force: Boolean, frontUrl: String? = null, backUrl: String? = null)
            : Response<SwishPaymentResponse> {

        return getInstance(getBaseUrlForPlatform(orderPlatform)).confirmThirdPartyPaymentOrderSuspend(brandHeader, shortOrderId,
                if (force) "yes" else null, psp, appEnv,
                frontUrl.takeIf { !it.isNullOrEmpty() },
                backUrl.takeIf { !it.isNullOrEmpty() }, null)
    }

    /**
     * The customer is sent as its XML body string, and a null token is passed through as null.
     */
    fun createFacebookCustomer(customer: CustomerModel, facebookToken: String? = null): Call<CustomerModel> {
        return localizedRestApi.createFacebookCustomer(brandHeader, facebookToken, customer.xmlBody.toString())
    }

    /**
     * Same as createFacebookCustomer, but sends the googleToken and a fixed android client type.
     */
    fun createGoogleCustomer(customer: CustomerModel, googleToken: String? = null): Call<CustomerModel> {
        return localizedRestApi.createGoogleCustomer(brandHeader, googleToken, "android", customer.xmlBody.toString())
    }

    /**
     * Sends the note object to the order's note endpoint; the response carries the stored note.
     */
    fun createOrUpdateNote(orderId: String, note: Note): Call<Note> {
        return localizedRestApi.createOrUpdateNote(brandHeader, orderId, note)
    }

    /**
     * No brand value is passed to this endpoint.
     */
    suspend fun createPaymentAccount(paymentMethodModel: PaymentMethodModel): Response<PaymentMethodModel> {
        return localizedRestApi.createPaymentAccount(paymentMethodModel)
    }

    suspend fun createVehicle(userId: String, vehicle: NotIdentifiedVehicle): Response<IdentifiedVehicle> {
        return localizedRestApi.createVehicle(brandHeader, userId, vehicle)
    }

    /**
     * Open so subclasses can override it. It reads brandHeader from Rest rather than from this
     * instance.
     */
    open fun deleteAccount(customerId: String): Call<Void> {
        return localizedRestApi.deleteAccount(Rest.brandHeader, customerId)
    }

    /**
     * The integer bookmark id is sent as a string.
     */
    suspend fun deleteBookmark(customerId: String, bookmarkId: Int): Response<Unit> {
        return localizedRestApi.deleteBookmark(brandHeader, customerId, bookmarkId.toString())
    }

    fun deleteNote(orderId: String): Call<Void> {
        return localizedRestApi.deleteNote(brandHeader, orderId)
    }

    /**
     * Goes to the main API root rather than the data center and sends no brand value; isForce
     * defaults to false.
     */
    suspend fun deletePaymentAccount(uid: String, isForce: Boolean = false): Response<Void> {
        return baseURLRestApi.deletePaymentAccount(uid, isForce)
    }

    suspend fun deleteVehicleSuspend(customerId: String, vehicleId: Int): Response<Unit> {
        return localizedRestApi.deleteVehicleSuspend(brandHeader, customerId, vehicleId)
    }

    /**
     * Token first and brand second, the reverse of most calls here.
     */
    fun facebookLogin(facebookToken: String): Call<CustomerModel> {
        return baseURLRestApi.facebookLogin(facebookToken, brandHeader)
    }

    /**
     * The accept, decline and exception redirect URLs are built by putting the order id into fixed
     * templates that always carry the europe segment. The PSP id and uid are sent in either case,
     * and the browser fields come from secureV2Params, with color depth and authentication window
     * sent as ids.
     */
    suspend fun fineOrderConfirm(orderConfirmation: ConfirmationModel, paymentMethodModel: PaymentMethodModel, secureV2Params: SecureV2Params): Response<Any> {
        val orderId = orderConfirmation.orderId
        val threeDSecureSuccessUrl = "http://redirect.example/payment/cc3dsecure/accept/%s/europe".format(orderId)
        val threeDSecureDeclineUrl = "http://redirect.example/payment/cc3dsecure/decline/%s/europe".format(orderId)
        val threeDSecureExceptionUrl = "http://redirect.example/payment/cc3dsecure/exception/%s/europe".format(orderId)

        // card details are only sent when the payment method has no stored account uid
        return getInstance(resolveConfirmationBaseUrl(orderConfirmation)).fineOrderConfirm(
                brandHeader,
                orderId,
                if (paymentMethodModel.uid == null) paymentMethodModel.data.maskedPANNumber else null,
                if (paymentMethodModel.uid == null) paymentMethodModel.data.cardType else null,
                if (paymentMethodModel.uid == null) paymentMethodModel.data.token else null,
                paymentMethodModel.data.pspId,
                threeDSecureSuccessUrl, threeDSecureDeclineUrl, threeDSecureExceptionUrl,
                paymentMethodModel.uid,
                browserAcceptHeader = secureV2Params.browserAcceptHeader,
                browserColorDepth = secureV2Params.browserColorDepth.id,
                browserJavaEnabled = secureV2Params.browserJavaEnabled,
                browserJavascriptEnabled = secureV2Params.browserJavascriptEnabled,
                browserLanguage = secureV2Params.browserLanguage,
                browserScreenHeight = secureV2Params.browserScreenHeight,
                browserScreenWidth = secureV2Params.browserScreenWidth,
                browserTimeZoneOffset = secureV2Params.browserTimeZoneOffset,
                browserUserAgent = secureV2Params.browserUserAgent,
                browserAuthenticationWindow = secureV2Params.browserAuthenticationWindow.id
        )
    }

    /**
     * orderString is sent unchanged with action create on the data-center API.
     */
    suspend fun fineOrderCreate(orderString: String): Response<OrderModel> {
        return localizedRestApi.fineOrderCreate(brandHeader, "create", orderString)
    }

    /**
     * Routes by the confirmation's platform and sends the wallet token and card details that the
     * caller supplies.
     */
    suspend fun gPayOrderConfirm(orderConfirmation: OrderConfirmationJson, googlePayToken: String, paymentCardType: String, maskedPANNumber: String, psp: String) : Response<OrderConfirmationJson> {
        return getInstance(resolveConfirmationBaseUrl(orderConfirmation)).gPayOrderConfirm(brandHeader, orderConfirmation.orderId, googlePayToken, paymentCardType, maskedPANNumber, psp)
    }

    suspend fun getAccountSetupSteps(customerId: String): Response<CustomerModel> {
        return localizedRestApi.getAccountSetupSteps(brandHeader, customerId)
    }

    /**
     * Returns the parsed body directly, so an HTTP error surfaces as an exception from Retrofit
     * rather than as a Response.
     */
    suspend fun getArriveData(orderId: String): ArriveDataClass {
        return localizedRestApi.getArriveData(brandHeader, orderId)
    }

    suspend fun getBillingAccount(customerId: String): Response<BillingAccount> {
        return localizedRestApi.getBillingAccount(brandHeader, customerId)
    }

    /**
     * Body-typed like getArriveData, so failures throw instead of returning a Response.
     */
    suspend fun getBookmarks(customerId: String): List<Bookmark> {
        return localizedRestApi.getBookmarks(brandHeader, customerId)
    }

    /**
     * Returns null, without any request, when the facility id or the PND number is missing. A
     * non-blank start time selects the start-time endpoint. A null language falls back to English,
     * and the client type is always android.
     */
    open fun getCatalog(parkFacilityId: String?, pndNumber: String?, userType: UserType, language: String?, startTime: String?, plate: String? = null): Call<ProductList>? {
        return if (parkFacilityId == null || pndNumber == null) {
            null
        } else {
            val url = if (!startTime.isNullOrBlank())
                baseURLRestApi.callCatalogWithStartTime(brandHeader, parkFacilityId, pndNumber, plate, userType.getId(), language ?: Locale.ENGLISH.language, "android", startTime)
            else
                baseURLRestApi.callCatalog(brandHeader, parkFacilityId, pndNumber, plate, userType.getId(), language ?: Locale.ENGLISH.language, "android")
            url
        }
    }

    /**
     * The Android resource form zh-rHK is rewritten to HK before the request, and other codes pass
     * unchanged. A new API is built on the site root with the RxJava2 adapter so that an
     * Observable can be returned.
     */
    fun getCountry(country: String): Observable<Country> {
        return getInstance(
            baseURL = webSiteBaseUrl,
            callAdapterFactory = RxJava2CallAdapterFactory.create()
        ).getCountry(brandHeader, country.replace("zh-rHK", "HK"))
    }

    /**
     * Suspend twin of getCountry with the same code rewrite; a suspend method needs no Rx adapter.
     */
    suspend fun getCountrySuspend(country: String): Response<Country> {
        return getInstance(webSiteBaseUrl).getCountrySuspend(brandHeader, country.replace("zh-rHK", "HK"))
    }

    suspend fun getCustomerAfterLogin(login: String): Response<CustomerModel> {
        return localizedRestApi.getCustomer(brandHeader, login)
    }

    /**
     * Built per call on the directions host with the default interceptors. Coordinates and travel
     * mode are converted with toUrlValue, and the output format is JSON.
     */
    fun getDirectionsResult(origin: LatLng, destination: LatLng, travelMode: TravelMode): Call<WebDirectionsResult> {
        return getInstance(
            baseURL = "https://maps.googleapis.com/maps/api/directions/"
        ).getDirectionsResult(
            output = "json",
            origin = origin.toUrlValue(),
            destination = destination.toUrlValue(),
            mode = travelMode.toUrlValue(),
            key = directionsApiKey
        )
    }

    /**
     * A missing free duration is sent as PT0S, the ISO-8601 zero duration; all other values come
     * from extendData as given.
     */
    fun getExtendedTariffs(parkFacilityId: String,posNumber: String, extendData: OrderExtendData): Call<TarifList> {
        return baseURLRestApi.getTariffsExtended(brandHeader, parkFacilityId, posNumber, extendData.userType, extendData.vehiclePlate, extendData.startTime, extendData.duration, extendData.parkingAmount, extendData.orderId, extendData.freeDuration ?: "PT0S")
    }

    fun getFineOrderDetails(orderId: String): Call<FineOrderDetails> {
        return localizedRestApi.getFineOrderDetails(brandHeader, orderId)
    }

    /**
     * Built without interceptors, so only the token argument authorizes the download.
     */
    suspend fun getFinePDF(token: String, fineId: String): Response<ResponseBody> {
        return getInstance(webSiteBaseUrl, needBasicAuth = false).getFinePDF(brandHeader, token, fineId)
    }

    suspend fun getFineResponse(orderId: String): Response<FineOrderConfirmation> {
        return localizedRestApi.getFineResponse(brandHeader, orderId)
    }

    /**
     * The client type is fixed to android.
     */
    fun getGPassData(orderId: String): Call<GPassData> {
        return localizedRestApi.getGPassData(brandHeader, "android", orderId)
    }

    /**
     * startIndex and count select the page, and filterParams are passed on as a map.
     */
    fun getHistoryTickets(login: String, startIndex: Int, count: Int, filterParams: Map<String, String>): Call<HistoryList> {
        return localizedRestApi.getHistoryTickets(brandHeader, login, startIndex, count, filterParams)
    }

    /**
     * Built without interceptors on the data-center URL, so the request carries only the supplied
     * credentials.
     */
    suspend fun getJwt(grantType: String, username: String, password: String, clientId: String, clientSecret: String): Response<JwtResponse> {
        return getInstance(localizedBaseUrl, needBasicAuth = false).getJwt(grantType, username, password, clientId, clientSecret)
    }

    /**
     * Body-typed: returns the parsed result and throws on HTTP errors.
     */
    suspend fun getLatLonGroupsAndPoses(
        distance: Double,
        latitude: Double,
        longitude: Double,
        parkFacilityCode: Int?,
        language: String?
    ): SearchPosesGroupResult {
        return baseURLRestApi.getPndGroupsAndPoses(brandHeader, distance, latitude, longitude, parkFacilityCode, language)
    }

    /**
     * Uses the dataikuUrl host with its Basic credentials. zoom is truncated with toInt, so 14.7
     * becomes 14.
     */
    fun getLines(maxLat: Double, maxLon: Double, minLat: Double, minLon: Double, time: Long, zoom: Float): Call<LinesResult> {
        return getInstance(
            baseURL = dataikuUrl,
            callAdapterFactory = RxJava2CallAdapterFactory.create(),
            alternativeAuthorization = dataikuCreds
        ).getLines(maxLat, maxLon, minLat, minLon, time, zoom.toInt())
    }

    /**
     * A given date is formatted in UTC with a literal Z suffix, and a null date sends null. A new
     * formatter is made on each call, so no SimpleDateFormat instance is shared between threads.
     */
    fun getListOfEvents(parkFacilityId:String, venueId: Int?, date: Date?, pageSize: Int, page: Int, nameFilter: String?): Call<List<Event>> {
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault())
        format.timeZone = TimeZone.getTimeZone("UTC")
        return baseURLRestApi.getListOfEvents(brandHeader,parkFacilityId,venueId, date?.let { format.format(it) }, pageSize, page, nameFilter)
    }

    fun getListOfVenues(parkFacilityId: String): Call<List<Venue>> {
        return baseURLRestApi.getListOfVenues(brandHeader, parkFacilityId)
    }

    /**
     * Bounds are encoded as the southwest latitude and longitude, a pipe, then the northeast
     * latitude and longitude; sensor is always true. The Rx adapter is needed for the Observable
     * result.
     */
    fun getLocations(address: String, bounds: LatLngBounds, language: String): Observable<GeocoderResult> {
        return getInstance(
            baseURL = geocoderUrl,
            callAdapterFactory = RxJava2CallAdapterFactory.create()
        ).getLocations(
            address = address,
            sensor = true,
            bounds = "${bounds.southwest.latitude},${bounds.southwest.longitude}|${bounds.northeast.latitude},${bounds.northeast.longitude}",
            language = language,
            key = geocoderApiKey
        )
    }

    fun getNote(orderId: String): Call<Note> {
        return localizedRestApi.getNote(brandHeader, orderId)
    }

    /**
     * No brand value is sent; a null operation type is passed through as null.
     */
    suspend fun getOperationList(uid: String, operationType: EPurseOperationType? = null): Response<List<EPurseOperationModel>> {
        return localizedRestApi.getOperationList(uid, operationType)
    }

    suspend fun getOrderById(orderId: String): Response<OrderConfirmationJson> {
        return localizedRestApi.getOrderById(brandHeader, orderId)
    }

    suspend fun getOrderDetails(orderId: String): Response<OrderDetails> {
        return localizedRestApi.getOrderDetails(brandHeader, orderId)
    }

    /**
     * A null flag is passed through as null.
     */
    suspend fun getParkFacilities(isWithEventReservationActive: Boolean? = null): Response<List<ParkFacility>> {
        return baseURLRestApi.searchParkFacilities(brandHeader, isWithEventReservationActive)
    }

    /**
     * Requests facilities with the flag fixed to true. The returned ParkFacility is the
     * searchFields type, not the map one.
     */
    suspend fun getParkFacilityWithFPSPayment(): Response<List<group.flowbird.mpp.model.pojo.searchFields.ParkFacility>> {
        return baseURLRestApi.getParkFacility(brandHeader, true)
    }

    /**
     * Built per call on the data-center URL so that alternative credentials, when given, reach the
     * auth interceptor. Two fixed flags, true and yes, are always sent. sort defaults to ascending
     * and is sent as its string form; reminder type and mode are sent only when present.
     */
    fun getParkingSessions(offset: Int, limit: Int?, alternativeAuthorization: String? = null, sort: ParkingSessionSort? = ParkingSessionSort.ASCENDANT, reminderType: ParkingSessionReminderType? = null, requestMode: ParkingSessionMode? = null): Call<ParkingSessions> {
        return getInstance(localizedBaseUrl, alternativeAuthorization = alternativeAuthorization).getParkingSessions(brandHeader, true, "yes", offset, limit, sort.toString(), reminderType?.toString(), requestMode?.modeId)
    }

    /**
     * Suspend twin of getParkingSessions with the same fixed flags and defaults.
     */
    suspend fun getParkingSessionsSuspend(startIndex: Int, count: Int?, alternativeAuthorization: String? = null, sort: ParkingSessionSort? = ParkingSessionSort.ASCENDANT, reminderType: ParkingSessionReminderType? = null, mode: ParkingSessionMode? = null): Response<ParkingSessions> {
        return getInstance(localizedBaseUrl, alternativeAuthorization = alternativeAuthorization).getParkingSessionsSuspend(brandHeader, true, "yes", startIndex, count, sort.toString(), reminderType?.toString(), mode?.modeId)
    }

    /**
     * url is both the Retrofit base URL and the payment id, so it must end with a slash for
     * Retrofit to accept it. The access token reaches the auth interceptor as a Bearer value.
     */
    suspend fun getPayExCardData(url: String, accessToken: String): Response<PayExPaidRespModel> {
        return getInstance(url, alternativeAuthorization = "Bearer $accessToken").getPayExCardData(paymentId = url)
    }

    /**
     * Same base URL and Bearer handling as getPayExCardData, but the payment id is passed
     * separately.
     */
    suspend fun getPayExVerificationState(url: String, accessToken: String, paymentId: String): Response<PayExPaymentVerifyRespModel> {
        return getInstance(url, alternativeAuthorization = "Bearer $accessToken").getPayExVerificationState(paymentId = paymentId)
    }

    /**
     * Sends an empty map of extra parameters.
     */
    suspend fun getPaymentAccount(uid: String): Response<PaymentMethodModel> {
        return localizedRestApi.getPaymentAccount(brandHeader, uid, emptyMap())
    }

    /**
     * The payment type filter comes from buildPaymentTypesFilter; null or empty requiredClasses
     * asks for every valid type.
     */
    fun getPaymentMethods(customerId: String, recipient: String? = null, requiredClasses: Array<String>? = null): Call<List<PaymentMethodModel>> {
        val paymentFilters = buildPaymentTypesFilter(requiredClasses)
        return localizedRestApi.getPaymentMethods(brandHeader, customerId, recipient, paymentFilters)
    }

    /**
     * Suspend twin of getPaymentMethods with the same filter.
     */
    suspend fun getPaymentMethodsSuspend(customerId: String, recipient: String? = null, requiredClasses: Array<String>? = null): Response<List<PaymentMethodModel>> {
        val paymentFilters = buildPaymentTypesFilter(requiredClasses)
        return localizedRestApi.getPaymentMethodsSuspend(brandHeader, customerId, recipient, paymentFilters)
    }

    suspend fun getPaymentServiceProvider(paymentSystemProviderName: String): Response<PaymentServiceProvider> {
        return baseURLRestApi.getPaymentServiceProvider(brandHeader, paymentSystemProviderName)
    }

    /**
     * Call-based lookup of a POS by facility id and PND number on the main API.
     */
    fun getPos(parkFacilityId: String, pndNumber: String): Call<Pos> {
        return baseURLRestApi.getPos(brandHeader, parkFacilityId, pndNumber)
    }

    suspend fun getPosByNumber(parkFacilityId: String, pndNumber: String): Response<Pos> {
        return baseURLRestApi.getPosByNumber(brandHeader, parkFacilityId, pndNumber)
    }

    /**
     * A null language is passed through as null.
     */
    suspend fun getPosesByClass(parkCode: Int, className: String, language: String?): Response<List<Pos>> {
        return baseURLRestApi.getPosesByClass(brandHeader, parkCode, className, language)
    }

    suspend fun getPostCode(country: String, zipCode: String?, streetNumber: String?): Response<PostCodeResponse> {
        return localizedRestApi.getPostCode(brandHeader, country, zipCode, streetNumber)
    }

    suspend fun getRatePlans(language: String, discountCode: String?): Response<RatePlanModel> {
        return localizedRestApi.getRatePlans(brandHeader, language, discountCode)
    }

    /**
     * Region us and format json are fixed; the coordinates, distance, times and POS number are
     * passed through.
     */
    suspend fun getReservationItem(distance: Double, latitude: Double, longitude: Double, startTime: String, endTime: String, posNumber: String): Response<List<ParkingObject>> {
        return baseURLRestApi.getReservationItem(brandHeader, distance, latitude, longitude, startTime, endTime, "us", "json", posNumber)
    }

    /**
     * Body-typed, with the same fixed region and format as getReservationItem. Optional event and
     * facility filters are passed as given.
     */
    suspend fun getReservationItemsWithGroups(latitude: Double, longitude: Double, startTime: String, endTime: String, count: Int, distance: Double, eventId: Int?, parkFacilityCode: Int?): ReservationsWithGroups {
        return baseURLRestApi.getReservationItemsWithGroups(brandHeader, latitude, longitude, startTime, endTime, parkFacilityCode, count, distance, "us", "json", eventId)
    }

    suspend fun getSpaceNumbers(parkFacilityId: String, pndNumber: String): Response<SpacesList> {
        return baseURLRestApi.getSpaceNumbers(brandHeader, parkFacilityId, pndNumber)
    }

    /**
     * A non-blank start time picks the start-time endpoint; otherwise the plain tariff steps
     * endpoint is used. plate defaults to an empty string, not null.
     */
    fun getTariffs(facilityId: String, posId: String, userType: String, plate: String? = "", startTime: String?): Call<TarifList> {
        val url = if (!startTime.isNullOrBlank()) {
            baseURLRestApi.getTariffsStepsWithStartTime(brandHeader, facilityId, posId, userType, plate, startTime)
        } else {
            baseURLRestApi.getTariffSteps(brandHeader, facilityId, posId, userType, plate)
        }
        return url
    }

    /**
     * Requests a fixed set of fields: park facility, car and payment method.
     */
    suspend fun getTicketSearchFields(login: String): Response<SearchFields> {
        return baseURLRestApi.getTicketSearchFields(brandHeader, login, "parkFacility,car,paymentMethod")
    }

    suspend fun getTrademark(): Response<Trademark> {
        return baseURLRestApi.getTrademark(brandHeader)
    }

    suspend fun getTransactionStatus(orderId: String): Response<TransactionStatus> {
        return localizedRestApi.getTransactionStatus(brandHeader, orderId)
    }

    /**
     * A non-null space selects the space-aware endpoint; a null space uses the plain one. The
     * vehicle category defaults to car.
     */
    fun getUserTypes(parkFacilityId: String, pndNumber: String, language: String, plate: String?, vehicleCategory: String? = "car", space: String? = null): Call<UserTypes> {
        val userTypes = space?.let { baseURLRestApi.getUserTypesWithSpace(brandHeader, parkFacilityId, pndNumber, language, plate, vehicleCategory, space) }
                ?: baseURLRestApi.getUserTypes(brandHeader, parkFacilityId, pndNumber, language, plate, vehicleCategory)
        return userTypes
    }

    /**
     * The page size defaults to 10.
     */
    suspend fun getVehicles(login: String, page: Int, count: Int = 10): Response<List<IdentifiedVehicle>> {
        return localizedRestApi.getVehicles(brandHeader, login, page, count)
    }

    /**
     * Overload that targets an identifier with an optional language; the three-argument form below
     * adds a user id and a type.
     */
    fun getVerificationCode(identifier: String, language: String?): Call<Void> {
        return localizedRestApi.getVerificationCode(brandHeader, identifier, language)
    }

    fun getVerificationCode(userId: String, type: String, identifier: String): Call<Void> {
        return localizedRestApi.getVerificationCode(brandHeader, userId, type, identifier)
    }

    suspend fun getVersion(): Response<Version> {
        return baseURLRestApi.getVersion(brandHeader)
    }

    /**
     * Reads the access token from the app's shared preferences and sends an empty string when none
     * is stored. The instance is built without interceptors, so this token is the only credential.
     */
    suspend fun getWebAuthorization(context: Context): Response<WebAuth> {
        val accessToken = context.getParkeonSharedPreference().getString("access_token", null)
        val accessTokenValue = accessToken ?: ""
        return getInstance(baseURL = webSiteBaseUrl, needBasicAuth = false).getWebAuthorization(brandHeader, accessTokenValue)
    }

    /**
     * Same argument order as facebookLogin, plus the android client type.
     */
    fun googleLogin(googleToken: String): Call<CustomerModel> {
        return baseURLRestApi.googleLogin(googleToken, "android", brandHeader)
    }

    /**
     * Availability check on a login that returns no body, so only the response status carries the
     * result.
     */
    fun headCustomer(login: String): Call<Void> {
        return baseURLRestApi.checkAvailableCustomer(brandHeader, login)
    }

    /**
     * Suspend twin of headCustomer.
     */
    suspend fun headCustomerSuspend(login: String): Response<Void> {
        return baseURLRestApi.checkAvailableCustomerSuspend(brandHeader, login)
    }

    fun headFacebookCustomer(facebookToken: String): Call<Void> {
        return baseURLRestApi.headFacebookCustomer(facebookToken, brandHeader)
    }

    fun headGoogleCustomer(googleToken: String): Call<Void> {
        return baseURLRestApi.headGoogleCustomer(googleToken, "android", brandHeader)
    }

    /**
     * Body-typed: returns the parsed confirmation and throws on HTTP errors. The platform picks
     * the base URL, and null falls back to localizedBaseUrl.
     */
    suspend fun initCancelReservation(orderId: String, orderCancelDoc: String, platform: String?): OrderConfirmationJson {
        return getInstance(getBaseUrlForPlatform(platform)).initCancelReservation(brandHeader, orderId, orderCancelDoc)
    }

    /**
     * Same routing as initCancelReservation, returned as a Call.
     */
    fun initExtendReservation(orderId: String, orderExtendDoc: String, platform: String?): Call<OrderConfirmationJson> {
        return getInstance(getBaseUrlForPlatform(platform)).initExtendReservation(brandHeader, orderId, orderExtendDoc)
    }

    /**
     * Lowercases the platform with the default locale before the lookup, so EUROPE finds the
     * europe entry, and an unknown platform gets defaultLocalizedBaseUrl. The cached
     * localizedRestApi is not rebuilt here and keeps its old URL until initRestApis runs, while
     * methods that call getInstance(localizedBaseUrl) see the change at once.
     */
    fun initLocalizedBaseUrl(platform: String) {
        this.localizedBaseUrl = Caller.DATA_CENTER_URL_MAP.get(platform.lowercase(Locale.getDefault())) ?: defaultLocalizedBaseUrl
    }

    /**
     * Prepends Basic to credentials that the caller has already encoded.
     */
    fun login(basicAuthString: String): Call<CustomerModel> {
        return baseURLRestApi.login("Basic $basicAuthString", brandHeader)
    }

    /**
     * The order id fills a fixed redirect template that is passed as simplePayUrl. The body comes
     * from getOrderConfirmRequest with the given alert and force, and routing follows the
     * confirmation's platform.
     */
    suspend fun orderConfirmSimplePay(paymentMethodModel: PaymentMethodModel, orderConfirmation: ConfirmationModel, alert: AlertRequest? = null, force: Boolean = false, secureV2Params: SecureV2Params): Response<OrderConfirmationJson> {
        val simplePayUrl = "http://redirect.example/payment/cc3dsecure/redirect/%s/europe".format(orderConfirmation.orderId)

        return getInstance(resolveConfirmationBaseUrl(orderConfirmation)).orderConfirm(brandHeader, orderConfirmation.orderId, getOrderConfirmRequest(paymentMethodModel,orderConfirmation,force,simplePayUrl, alert, secureV2Params = secureV2Params))
    }

    /**
     * paymentMethodModel may be null; then its uid is null and every card field resolves to null
     * as well. Card number, type and token are sent only when there is no stored uid. Reminder
     * delay and autoRenew follow the same rules as getOrderConfirmRequest, and force is sent as
     * yes or no.
     */
    suspend fun orderConfirmation3DSecureCall(paymentMethodModel: PaymentMethodModel?, orderConfirmation: ConfirmationModel, force: Boolean = false, secureV2Params: SecureV2Params): Response<Any> {
        val orderId = orderConfirmation.orderId
        val threeDSecureSuccessUrl = "http://redirect.example/payment/cc3dsecure/accept/%s/europe".format(orderId)
        val threeDSecureDeclineUrl = "http://redirect.example/payment/cc3dsecure/decline/%s/europe".format(orderId)
        val threeDSecureExceptionUrl = "http://redirect.example/payment/cc3dsecure/exception/%s/europe".format(orderId)
        val orderConfirmationJson = orderConfirmation as? OrderConfirmationJson
        val reminderDelay = orderConfirmationJson?.let {
            confirmation -> confirmation.lastOrder?.let {
                lastOrder ->  lastOrder.parkingTicketResponse?.let {
                response -> if (response.alerts.isNullOrEmpty()) null else confirmation.reminderDelay
                }
            }
        }
        val autorenew = orderConfirmationJson?.let { if (it.isRenewable && it.isAutoRenewal) "yes" else null }
        return getInstance(resolveConfirmationBaseUrl(orderConfirmation)).threeDSecureOrderConfirm(
            brandHeader,
            orderId,
            if (paymentMethodModel?.uid == null) paymentMethodModel?.data?.maskedPANNumber else null,
            if (paymentMethodModel?.uid == null) paymentMethodModel?.data?.cardType else null,
            if (paymentMethodModel?.uid == null) paymentMethodModel?.data?.token else null,
            paymentMethodModel?.data?.pspId,
            threeDSecureSuccessUrl,
            threeDSecureDeclineUrl,
            threeDSecureExceptionUrl,
            paymentMethodModel?.uid,
            if (force) "yes" else "no",
            reminderDelay,
            autorenew,
            browserAcceptHeader = secureV2Params.browserAcceptHeader,
            browserColorDepth = secureV2Params.browserColorDepth.id,
            browserJavaEnabled = secureV2Params.browserJavaEnabled,
            browserJavascriptEnabled = secureV2Params.browserJavascriptEnabled,
            browserLanguage = secureV2Params.browserLanguage,
            browserScreenHeight = secureV2Params.browserScreenHeight,
            browserScreenWidth = secureV2Params.browserScreenWidth,
            browserTimeZoneOffset = secureV2Params.browserTimeZoneOffset,
            browserUserAgent = secureV2Params.browserUserAgent,
            browserAuthenticationWindow = secureV2Params.browserAuthenticationWindow.id
        )
    }

    /**
     * JvmOverloads also generates a Java overload without force, which defaults to false. The base
     * URL follows the platform of the order's area, and the order's XML document is sent together
     * with its start time.
     */
    @JvmOverloads
    fun orderCreate(order: Order, force: Boolean = false): Call<OrderConfirmationJson> {
        return getInstance(resolveOrderBaseUrl(order)).orderCreate(brandHeader, "create", if (force) "yes" else "no", order.startTime, XhtmlUtils.documentToString(order.documentRef))
    }

    /**
     * Creates an order from a saved bookmark on the cached data-center API.
     */
    fun orderCreate(userId: String, bookmarkId: Int, force: Boolean): Call<OrderConfirmationJson> {
        return localizedRestApi.orderCreate(brandHeader, userId, bookmarkId.toString(), if (force) "yes" else "no")
    }

    /**
     * Suspend twin of the bookmark-based orderCreate.
     */
    suspend fun orderCreateCoroutine(userId: String, bookmarkId: Int, force: Boolean): Response<OrderConfirmationJson> {
        return localizedRestApi.orderCreateCoroutine(brandHeader, userId, bookmarkId.toString(), if (force) "yes" else "no")
    }

    /**
     * Uses ADD when the account has neither a given name nor a family name, and REPLACE when
     * either is non-empty. For example, an existing given name with an empty family name still
     * gives REPLACE.
     */
    suspend fun patchBillingAccount(billingAccount: BillingAccount, firstName: String, lastName: String): Response<BillingAccount> {
        var operation = PatchOperation.ADD
        if (!billingAccount.data?.givenName.isNullOrEmpty() || !billingAccount.data?.familyName.isNullOrEmpty()) {
            operation = PatchOperation.REPLACE
        }
        return localizedRestApi.patchBillingAccount(brandHeader, billingAccount.id.toString(), BillingPatchObj(operation, firstName, lastName).attributes)
    }

    /**
     * ADD when no email is stored, REPLACE otherwise.
     */
    suspend fun patchBillingAccount(billingAccount: BillingAccount, email: String): Response<BillingAccount> {
        val operation = if (billingAccount.data?.email.isNullOrEmpty()) PatchOperation.ADD else PatchOperation.REPLACE
        return localizedRestApi.patchBillingAccount(brandHeader, billingAccount.id.toString(), BillingPatchObj(operation, email).attributes)
    }

    /**
     * Builds a single-operation JSON Patch array by hand. The minutes become an ISO-8601 duration,
     * so 15 gives PT15M.
     */
    suspend fun patchCustomerHourlyReminder(customerId: String, reminderMinutesDelayHourlyTickets: Int, operation: PatchOperation): Response<Unit> {
        val body: String = "[  \n" +
                "   {  \n" +
                "      \"op\":\"${operation.toString()}\",\n" +
                "      \"path\":\"/mpp/reminderDelayHourly\",\n" +
                "      \"value\":\"PT${reminderMinutesDelayHourlyTickets}M\"\n" +
                "   }\n" +
                "]"
        return localizedRestApi.patchCustomerSuspend(brandHeader, customerId, body)
    }

    /**
     * Days and hours form one ISO-8601 duration, so 2 days and 3 hours give P2DT3H, and zero parts
     * are kept, as in P0DT3H.
     */
    suspend fun patchCustomerLongTermReminder(customerId: String, reminderHoursDelayLongTermTickets: Int, reminderDaysDelayLongTermTickets: Int, operation: PatchOperation): Response<Unit> {
        val body: String = "[  \n" +
                "   {  \n" +
                "      \"op\":\"${operation.toString()}\",\n" +
                "      \"path\":\"/mpp/reminderDelayLongTerm\",\n" +
                "      \"value\":\"P${reminderDaysDelayLongTermTickets}DT${reminderHoursDelayLongTermTickets}H\"\n" +
                "   }\n" +
                "]"
        return localizedRestApi.patchCustomerSuspend(brandHeader, customerId, body)
    }

    /**
     * Two replace operations: one sets the token value, interpolated into the JSON string, and one
     * sets the token type, fixed to android.
     */
    fun patchCustomerPushToken(customerId: String, newPushToken: String): Call<Void> {
        val body: String = "[{\n" +
                "   \"op\": \"replace\",\n" +
                "   \"path\": \"/pushToken/value\",\n" +
                "   \"value\": \"$newPushToken\"\n" +
                "},{\n" +
                "   \"op\": \"replace\",\n" +
                "   \"path\": \"/pushToken/type\",\n" +
                "   \"value\": \"android\"\n" +
                "}]"
        return localizedRestApi.patchCustomer(brandHeader, customerId, body)
    }

    /**
     * Sends one JSON Patch array for all reminder and offer settings, addressed by customer.login.
     * The flags are always replaced and are written as bare JSON booleans.
     */
    suspend fun patchCustomerReminders(customer: CustomerModel, isReminderSMS: Boolean, isReminderPush: Boolean, isReminderEmail: Boolean, isAckAfterPaymentsSMS: Boolean, isConfirmationEmail: Boolean, reminderMinutesDelayHourlyTickets: Int, reminderHoursDelayLongTermTickets: Int, reminderDaysDelayLongTermTickets: Int, isAcceptOffersEmail: Boolean, isAcceptOffersPush: Boolean, defaultUserTypeCategory: String?): Response<Unit> {
        var customerReminderOperation = PatchOperation.REPLACE
        var paymentMethodsReminderOperation = PatchOperation.REPLACE
        var defaultUserTypeCategoryOperation = PatchOperation.ADD

        // If either stored delay is missing, both delay operations become ADD; they are REPLACE
        // only when both delays exist.
        if (customer.reminderDelayHourly == null || customer.reminderDelayLongTerm == null) {
            customerReminderOperation = PatchOperation.ADD
            paymentMethodsReminderOperation = PatchOperation.ADD
        }
        // A null category becomes a REMOVE operation, and its value member is left out of the body
        // below.
        if (defaultUserTypeCategory == null) defaultUserTypeCategoryOperation = PatchOperation.REMOVE

        val body: String = "[  \n" +
                "   {  \n" +
                "      \"op\":\"replace\",\n" +
                "      \"path\":\"/mpp/isReminderSMS\",\n" +
                "      \"value\":$isReminderSMS\n" +
                "   },\n" +
                "   {  \n" +
                "      \"op\":\"replace\",\n" +
                "      \"path\":\"/mpp/isReminderPush\",\n" +
                "      \"value\":$isReminderPush\n" +
                "   },\n" +
                "   {  \n" +
                "      \"op\":\"replace\",\n" +
                "      \"path\":\"/mpp/isReminderEmail\",\n" +
                "      \"value\":$isReminderEmail\n" +
                "   },\n" +
                "   {  \n" +
                "      \"op\":\"replace\",\n" +
                "      \"path\":\"/mpp/isAckAfterPaymentsSMS\",\n" +
                "      \"value\":$isAckAfterPaymentsSMS\n" +
                "   },\n" +
                "   {  \n" +
                "      \"op\":\"replace\",\n" +
                "      \"path\":\"/mpp/isConfirmationEmail\",\n" +
                "      \"value\":$isConfirmationEmail\n" +
                "   },\n" +
                "   {  \n" +
                "      \"op\":\"$customerReminderOperation\",\n" +
                "      \"path\":\"/mpp/reminderDelayHourly\",\n" +
                "      \"value\":\"PT${reminderMinutesDelayHourlyTickets}M\"\n" +
                "   },\n" +
                "   {  \n" +
                "      \"op\":\"$paymentMethodsReminderOperation\",\n" +
                "      \"path\":\"/mpp/reminderDelayLongTerm\",\n" +
                "      \"value\":\"P${reminderDaysDelayLongTermTickets}DT${reminderHoursDelayLongTermTickets}H\"\n" +
                "   },\n" +
                "   {  \n" +
                "      \"op\":\"replace\",\n" +
                "      \"path\":\"/mpp/isAcceptOffersEmail\",\n" +
                "      \"value\":$isAcceptOffersEmail\n" +
                "   },\n" +
                "   {  \n" +
                "      \"op\":\"replace\",\n" +
                "      \"path\":\"/mpp/isAcceptOffersPush\",\n" +
                "      \"value\":$isAcceptOffersPush\n" +
                "   },\n" +
                "   {  \n" +
                "      \"op\":\"$defaultUserTypeCategoryOperation\",\n" +
                "      \"path\":\"/mpp/defaultUserTypeCategory\"" +
                (if (defaultUserTypeCategory != null) ",\n      \"value\":\"${defaultUserTypeCategory}\"" else "") +
                "\n   }\n" +
                "]"

        return localizedRestApi.patchCustomerSuspend(brandHeader, customer.login, body)
    }

    /**
     * No brand value is sent, and the patch list is sent as given.
     */
    suspend fun patchPaymentMethod(uid: String, patch: ArrayList<PatchReqModel>): Response<PaymentMethodModel> {
        return localizedRestApi.updatePayment(uid, patch)
    }

    /**
     * Same Bearer and base URL handling as getPayExCardData, and the url is also passed as the
     * payment id.
     */
    suspend fun postPayExPaymentVerificationParams(url: String, accessToken: String, body: PayExPaymentReqModel?): Response<PayExPaymentVerifyRespModel> {
        return getInstance(url, alternativeAuthorization = "Bearer $accessToken").postInitCardFormParams(paymentId = url, payload = body)
    }

    /**
     * Needs the RxJava2 adapter for its Observable result, so it builds its own instance instead
     * of using localizedRestApi.
     */
    fun putBookmark(customerId: String, request: CreateBookmarkRequest): Observable<Bookmark> {
        return getInstance(localizedBaseUrl, callAdapterFactory = RxJava2CallAdapterFactory.create()).putBookmark(brandHeader, customerId, request)
    }

    /**
     * Suspend variant; the Rx adapter passed here plays no part for a suspend method.
     */
    suspend fun putBookmarkSuspend(customerId: String, request: CreateBookmarkRequest): Response<Bookmark> {
        return getInstance(localizedBaseUrl, callAdapterFactory = RxJava2CallAdapterFactory.create()).putBookmarkSuspend(brandHeader, customerId, request)
    }

    /**
     * Body-typed: returns the stored note and throws on HTTP errors.
     */
    suspend fun putNoteCategory(orderId: String, note: Note): Note {
        return localizedRestApi.putNoteCategory(brandHeader, orderId, note)
    }

    /**
     * Sends the vehicle ids in their new order.
     */
    suspend fun putReorderedVehicleList(customerId: String, newOrder: List<Int>): Response<Unit> {
        return localizedRestApi.putReorderedVehicleList(brandHeader, customerId, newOrder)
    }

    /**
     * Copies the parameters and removes accessToken, so the token travels only in the Bearer
     * header and not in the form body. A slash is appended to the URL to satisfy Retrofit's base
     * URL rule, and the original URL is also passed to the request.
     */
    suspend fun requestSimplePayTransaction(simplePayUrl: String, params: Map<String, String>): Response<SimplePayTransaction> {
        val formData = params.toMutableMap()
        val accessToken = formData.remove("accessToken")
        return getInstance(baseURL = "$simplePayUrl/", alternativeAuthorization = "Bearer $accessToken").requestSimplePayTransaction(simplePayUrl, formData)
    }

    /**
     * The token is read but left in params. Only entityId is sent from the map, with checkoutId as
     * the resource path.
     */
    suspend fun requestSimplePayTransactionStatus(oppUrl: String, checkoutId: String, params: Map<String, String>): Response<SimplePayTransaction> {
        val accessToken = params["accessToken"]
        return getInstance(baseURL = "$oppUrl/", alternativeAuthorization = "Bearer $accessToken").requestSimplePayTransactionStatus(resourcePath = checkoutId, entityId = params["entityId"])
    }

    suspend fun resetNewPassword(token: String, password: String): Response<Void> {
        return localizedRestApi.resetNewPassword(brandHeader, token, password)
    }

    suspend fun resetNewPasswordWithCode(identifier: String, code: String, password: String): Response<Void> {
        return localizedRestApi.resetNewPasswordWithCode(brandHeader, identifier, code, password)
    }

    /**
     * The action resetPassword is fixed, and the language is optional.
     */
    fun resetPassword(identifier: String, language: String? = null): Call<ResetPasswordRespModel> {
        return baseURLRestApi.resetPassword(brandHeader, identifier, "resetPassword", language)
    }

    /**
     * Variant without language that returns no body.
     */
    fun resetPasswordOld(identifier: String): Call<Void> {
        return baseURLRestApi.resetPasswordOld(brandHeader, identifier, "resetPassword")
    }

    /**
     * Routes by the confirmation's platform; the card type and masked number may be null.
     */
    suspend fun samsungPayOrderConfirm(orderConfirmation: OrderConfirmationJson, samsungPayData: String, paymentCardType: String?, maskedPANNumber: String?, psp: String): Response<OrderConfirmationJson> {
        return getInstance(resolveConfirmationBaseUrl(orderConfirmation)).samsungPayOrderConfirm(brandHeader, orderConfirmation.orderId, samsungPayData, paymentCardType, maskedPANNumber, psp)
    }

    /**
     * Sends a one-element patch list that ADDs the default park facility id under the person.
     */
    fun setDefaultParkFacilityId(
        userId: String,
        parkFacilityId: String
    ): Call<Void> {
        return localizedRestApi.setDefaultParkFacilityId(
            brandHeader, userId, listOf(
                PatchData(
                    PatchOperation.ADD.toString(),
                    "/person/defaultParkFacilityId", parkFacilityId
                )
            )
        )
    }

    /**
     * Logs full request and response bodies with the Authorization header redacted. It changes
     * only the builder it is given, so the shared client is unaffected unless that builder is
     * later used to build it.
     */
    fun setLoggingInterceptor(clientBuilder: OkHttpClient.Builder) {
        val interceptor = HttpLoggingInterceptor()
        interceptor.level = HttpLoggingInterceptor.Level.BODY
        interceptor.redactHeader("Authorization")
        clientBuilder.addInterceptor(interceptor)
    }

    /**
     * Serializes the stop order's XML document and sends it for the given order id.
     */
    fun stopOrder(orderId: String, order: OrderStop): Call<OrderConfirmationJson> {
        return localizedRestApi.stopOrder(brandHeader, orderId, XhtmlUtils.documentToString(order.documentRef))
    }

    suspend fun subscriptionRatePlan(request: SubscriptionRatePlanRequest): Response<SubscriptionRatePlanResponse> {
        return localizedRestApi.subscriptionRatePlan(brandHeader, request)
    }

    suspend fun topUpOrderConfirm(orderId: String, shortOrderId: String, paymentMethodModel: PaymentMethodModel, amount: Double, secureV2Params: SecureV2Params): Response<Any> {
        val orderTopUpConfirmUrl = orderId.replace("http", "https") + "?action=confirm"
        val threeDSecureSuccessUrl = "http://redirect.example/payment/cc3dsecure/accept/%s/europe".format(shortOrderId)
        val threeDSecureDeclineUrl = "http://redirect.example/payment/cc3dsecure/decline/%s/europe".format(shortOrderId)
        val threeDSecureExceptionUrl = "http://redirect.example/payment/cc3dsecure/exception/%s/europe".format(shortOrderId)
        return localizedRestApi.topUpOrderConfirm(
                orderTopUpConfirmUrl,
                paymentMethodModel.uid,
                amount.toString(),
                if (paymentMethodModel.uid == null) paymentMethodModel.data.maskedPANNumber else null,
                if (paymentMethodModel.uid == null) paymentMethodModel.data.cardType else null,
                if (paymentMethodModel.uid == null) paymentMethodModel.data.token else null,
                paymentMethodModel.data.pspId,
                threeDSecureSuccessUrl, threeDSecureDeclineUrl, threeDSecureExceptionUrl,
                secureV2Params.browserAcceptHeader,
                secureV2Params.browserColorDepth.id,
                secureV2Params.browserJavaEnabled,
                secureV2Params.browserJavascriptEnabled,
                secureV2Params.browserLanguage,
                secureV2Params.browserScreenHeight,
                secureV2Params.browserScreenWidth,
                secureV2Params.browserTimeZoneOffset,
                secureV2Params.browserUserAgent,
                secureV2Params.browserAuthenticationWindow.id
        )
    }

    /**
     * Builds the same confirm URL and short-id redirect URLs as topUpOrderConfirm, but sends the
     * uid and PSP id as given, with no card details.
     */
    suspend fun topUpOrderConfirmThirdParty(orderId: String, shortOrderId: String, pspId: String, uid: String?, amount: Double, secureV2Params: SecureV2Params): Response<ThirdPartyTokenResponse> {
        val orderTopUpConfirmUrl = orderId.replace("http", "https") + "?action=confirm"
        val threeDSecureSuccessUrl = "http://redirect.example/payment/cc3dsecure/accept/%s/europe".format(shortOrderId)
        val threeDSecureDeclineUrl = "http://redirect.example/payment/cc3dsecure/decline/%s/europe".format(shortOrderId)
        val threeDSecureExceptionUrl = "http://redirect.example/payment/cc3dsecure/exception/%s/europe".format(shortOrderId)
        return localizedRestApi.topUpOrderConfirmThirdParty(orderTopUpConfirmUrl, uid, amount.toString(), pspId, successUrl = threeDSecureSuccessUrl, failureUrl = threeDSecureDeclineUrl, exceptionUrl = threeDSecureExceptionUrl,
            browserAcceptHeader = secureV2Params.browserAcceptHeader,
            browserColorDepth = secureV2Params.browserColorDepth.id,
            browserJavaEnabled = secureV2Params.browserJavaEnabled,
            browserJavascriptEnabled = secureV2Params.browserJavascriptEnabled,
            browserLanguage = secureV2Params.browserLanguage,
            browserScreenHeight = secureV2Params.browserScreenHeight,
            browserScreenWidth = secureV2Params.browserScreenWidth,
            browserTimeZoneOffset = secureV2Params.browserTimeZoneOffset,
            browserUserAgent = secureV2Params.browserUserAgent,
            browserAuthenticationWindow = secureV2Params.browserAuthenticationWindow.id)
    }

    /**
     * Posts to a full URL made from localizedBaseUrl and a fixed order path, with action create
     * and the POS URL in the body.
     */
    suspend fun topUpOrderCreate(posUrl: String): Response<OrderConfirmationJson> {
        return localizedRestApi.topUpOrderCreate(localizedBaseUrl + "tm/betala.p/order/v1/", "create", CreateOrderTopUpReqModel(posUrl = posUrl))
    }

    /**
     * Sends action modify with the XML modification document.
     */
    suspend fun updateAutoRenew(orderId: String, modificationOrderXML: String): Response<AutoRenewUpdateOrder> {
        return localizedRestApi.updateAutoRenew(brandHeader, orderId, "modify", modificationOrderXML)
    }

    /**
     * The bookmark id travels as a string, and the body is the bookmark's own patchBody.
     */
    suspend fun updateBookmark(customerId: String, bookmark: Bookmark): Response<Bookmark> {
        return localizedRestApi.updateBookmark(brandHeader, customerId, bookmark.id.toString(), bookmark.patchBody)
    }

    /**
     * Mutates the caller's customer: the street address is cleared only when a country is set and
     * it is not a US code. A null country leaves the address untouched.
     */
    suspend fun updateFacebookCustomer(customer: CustomerModel, facebookToken: String?): Response<CustomerModel> {
        // drop the street address if the user is not from the US
        val address = customer.person.address
        address.addressCountry?.let { country -> if (!ParkeonUtils.isUSCountryCode(country)) address.streetAddress = null }

        return localizedRestApi.updateCustomer(brandHeader, facebookToken, null, null, customer.login, customer.xmlBody.toString())
    }

    /**
     * Shares updateCustomer with updateFacebookCustomer, but passes only the googleToken and the
     * android client type.
     */
    suspend fun updateGoogleCustomer(customer: CustomerModel, googleToken: String? = null): Response<CustomerModel> {
        return localizedRestApi.updateCustomer(brandHeader, null, googleToken, "android", customer.login, customer.xmlBody.toString())
    }

    /**
     * The login is lowercased with the default locale, and a null new password is sent as an empty
     * string.
     */
    suspend fun updatePassword(customer: CustomerModel, oldPassword: String): Response<CustomerModel> {
        return localizedRestApi.updatePassword(brandHeader, customer.login.lowercase(Locale.getDefault()), "updatePassword", customer.password
                ?: "", oldPassword)
    }

    /**
     * DELETE sends a DeleteTokenReqModel without the confirm flag. Every other action sends an
     * UpdateTokenReqModel whose confirm is isNewToken. Both go to the main API with the action and
     * force as given.
     */
    suspend fun updatePaymentAccount(fullCustomerId: String, paymentMethod: PaymentMethodModel, isNewToken: Boolean? = false, action: PaymentTokenAction, force: Boolean? = null): Response<UpdateTokenRespModel> {
        return when (action) {
            PaymentTokenAction.DELETE -> {
                val deleteTokenReqModel = DeleteTokenReqModel(
                        customerId = fullCustomerId,
                        paymentMethod = paymentMethod
                )
                baseURLRestApi.updateToken(brandHeader, action, force, deleteTokenReqModel)
            }
            else -> {
                val postTokenReqModel = UpdateTokenReqModel(
                        customerId = fullCustomerId,
                        paymentMethod = paymentMethod,
                        confirm = isNewToken
                )
                baseURLRestApi.updateToken(brandHeader, action, force, postTokenReqModel)
            }
        }
    }

    /**
     * force is sent as yes or no along with the serialized plate modification document.
     */
    suspend fun updatePlate(order: OrderModifyCarPlate, orderId: String, force: Boolean): Response<OrderConfirmationJson> {
        return localizedRestApi.updatePlate(brandHeader,orderId, XhtmlUtils.documentToString(order.documentRef), if (force) "yes" else "no")
    }

    /**
     * Returns null without a request unless both the order id and the PSP id are present; the
     * module name is fixed.
     */
    fun updateTransactionSimplePay(orderId: String?, pspId: String?): Call<ResponseBody>? {
        return if (orderId != null && pspId != null) {
            val request = UpdateTransactionSimplePay(providerId = pspId, module = "betala.p", eventId = orderId)
            baseURLRestApi.updateTransactionSimplePay(brandHeader,request)
        } else null
    }

    /**
     * The path id comes from the vehicle itself.
     */
    suspend fun updateVehicle(customerId: String, vehicle: IdentifiedVehicle): Response<IdentifiedVehicle> {
        return localizedRestApi.updateVehicle(brandHeader, customerId, vehicle.id, vehicle)
    }

    fun verifyCode(userId: String, code: String, identifier: String): Call<Void> {
        return localizedRestApi.verifyCode(brandHeader, userId, code, identifier)
    }

    suspend fun verifyEmail(token: String): Response<Void> {
        return localizedRestApi.verifyEmail(brandHeader, token)
    }

    /**
     * Sends the PSP name and the verification data to the main API and returns the raw body.
     */
    fun verifyThirdPartyPaymentOrder(psp: String, verifyThirdPartyPaymentData: VerifyThirdPartyPaymentData): Call<ResponseBody> {
        return baseURLRestApi.verifyThirdPartyPaymentOrder(brandHeader, psp, verifyThirdPartyPaymentData)
    }

    /**
     * Rewrites the order's park facility to baseUrl followed by
     * tm/<trademark>/parkFacility/v1/<parkCode>/, so parkCode 42 ends in /parkFacility/v1/42/, and
     * then serializes the updated document. The order passed in is modified. Routing follows the
     * platform, and no start time is sent.
     */
    suspend fun orderCreate(order: Order, isForce: Boolean = false, trademark: String = "whooshstore.com", parkCode: Long, platform: String?): Response<OrderConfirmationJson> {
        val requestUrl = StringBuilder().apply {
            append(baseUrl)
            append("tm/")
            append(trademark)
            append("/parkFacility/v1/")
        }
        order.updateParkFacility(requestUrl.append(parkCode).append('/').toString())

        return getInstance(getBaseUrlForPlatform(platform)).suspendOrderCreate(brandHeader, "create", if (isForce) "yes" else "no", null, XhtmlUtils.documentToString(order.documentRef))
    }

    /**
     * Fetches a POS by its full URL through an instance built on each call.
     */
    fun getPos(url: String): Call<Pos> {
        return getInstance(getBaseUrlForPlatform(baseUrl)).getPosByUrl(brandHeader, url)
    }

}
