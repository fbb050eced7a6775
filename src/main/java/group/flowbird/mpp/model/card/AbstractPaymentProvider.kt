/*
 * Base class for card payment providers: it copies one provider's settings into fields, gets its
 * repository and UI parameter manager by injection at construction, and builds success and error
 * callback URLs from string resources. Subclasses turn card type strings into CardType values and
 * fill paramList. getInitCardFormData URL-encodes paramList into a form body. In init, injection
 * must run before uiParams is read, and the callback URLs must be set before getSuccessUrl or
 * getErrorUrl is called.
 */
package group.flowbird.mpp.model.card

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build.VERSION_CODES
import android.webkit.WebResourceRequest
import android.webkit.WebView

import androidx.annotation.RequiresApi

import com.google.gson.annotations.Expose

import group.flowbird.mpp.ApplicationParkeon
import group.flowbird.mpp.R
import group.flowbird.mpp.di.FlowbirdRepository
import group.flowbird.mpp.enumeration.CardType
import group.flowbird.mpp.model.models.CardFormRespModel
import group.flowbird.mpp.model.pojo.payment.PaymentServiceProvider
import group.flowbird.mpp.payments.DataProcessJSI
import group.flowbird.mpp.reimpl.SerializablePair
import group.flowbird.mpp.whitebranding.ui.dynamic.manager.DynamicUiParamsManager
import group.flowbird.mpp.whitebranding.ui.dynamic.params.UiParams

import java.io.IOException
import java.io.UnsupportedEncodingException
import java.net.MalformedURLException
import java.net.URLEncoder
import java.text.ParseException
import java.text.SimpleDateFormat

import javax.inject.Inject

import okhttp3.OkHttpClient

abstract class AbstractPaymentProvider (context : Context, providerData : PaymentServiceProvider) : PaymentProvider {

    companion object {
        const val EMAIL_DUMMY = "emailNotRequired@mail.com"
        const val BO_EXPIRY_DATE_FORMAT = "yyyy-MM"
    }

    private val id: String = providerData.psp
    private val merchantId: String = providerData.merchantId
    private val creationFormUrl: String = providerData.tokenCreationFormUrl
    private val updateFormUrl: String = providerData.tokenUpdateFormUrl
    private val defaultCurrency: String = providerData.defaultCurrency
    private val salt: String = providerData.shaInKey
    private val accessToken: String = providerData.accessToken
    /**
     * A null flag from the provider data counts as pinning off.
     */
    private val certificatePinningActive: Boolean = providerData.certificatePinningActive ?: false

    override fun getId(): String = id
    override fun getMerchantId(): String = merchantId
    override fun getCreationFormUrl(): String = creationFormUrl
    override fun getUpdateFormUrl(): String = updateFormUrl
    override fun getDataCheckUrl(): String?  = null
    override fun getDefaultCurrency(): String = defaultCurrency
    override fun getInitialParamsAsBody(): Boolean = false
    override fun getSalt(): String = salt
    override fun getAccessToken(): String = accessToken
    override fun getCertificatePinningActive(): Boolean = certificatePinningActive

    /**
     * Input format that getRequestFormatedExpiryDate parses. Subclasses override it to match their
     * own date strings. With the default, the method only checks the date and writes it back out
     * as "yyyy-MM".
     */
    open val pspSpecificExpiryDateFormat: String = BO_EXPIRY_DATE_FORMAT

    /**
     * Set by injection in init. Marked transient so it is left out when the provider is
     * serialized.
     */
    @Expose @Inject @Transient
    lateinit var repository : FlowbirdRepository
    @Inject @Transient
    lateinit var uiParamsManager: DynamicUiParamsManager
    @Transient
    protected val uiParams: UiParams

    /**
     * Filled through addCard. getCards returns this list itself, so a caller that changes the
     * result changes the provider's cards.
     */
    private val cards : MutableList<CardType> = mutableListOf()
    override fun getCards(): MutableList<CardType> = cards
    /**
     * Both URLs are assigned by initUrls during init. Reading them before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var callbackUrlSuccess : String
    private lateinit var  callbackUrlError : String

    /**
     * List of {@link SerializablePair} to construct the form to create the token.
     */

    protected val paramList : MutableList<SerializablePair> = mutableListOf()

    /**
     * Returns a copy, so callers cannot change paramList through it.
     */
    override fun getParams(): Collection<SerializablePair> = paramList.toList()
    init {
        // If rootComponent is null, nothing is injected and the next line throws, because
        // uiParamsManager is lateinit.
        ApplicationParkeon.rootComponent?.inject(this)
        uiParams = uiParamsManager.retrieveUiParams()
        initUrls(context)
    }

    override fun addCard(strCardType: String?) {
        // Strings that cardTypeFromString maps to null are dropped. Duplicates are not checked, so
        // the same type can be added twice.
        cardTypeFromString(strCardType)?.let { cards.add(it) }
    }

    /**
     * Returns null for card types this provider does not support.
     */
    abstract fun cardTypeFromString(strCardType: String?): CardType?

    open override fun isCardAddingSuccessfull(data: String?): Boolean = false

    open override fun showCardForm(response: CardFormRespModel?, webView: WebView) {     //Nothing at this level
    }

    @RequiresApi(VERSION_CODES.LOLLIPOP)
    @Throws(MalformedURLException::class, IOException::class)
    open override fun webViewRequestInterception (view: WebView?, request: WebResourceRequest?, jsi: DataProcessJSI?, httpClient: OkHttpClient): Boolean {
        return false
    }

    override fun getErrorUrl(): String {
        return callbackUrlError
    }

    override fun getSuccessUrl(): String {
        return callbackUrlSuccess
    }

    override fun isCertificatePinningActive(): Boolean {
        return getCertificatePinningActive()
    }

    @Throws(UnsupportedEncodingException::class)
    override fun getInitCardFormData(): Any {
        // Skips any pair whose name is null or empty or whose value is null. For example,
        // ("a","1") and ("b c","x&y") give "a=1&b+c=x%26y". An empty or fully skipped list gives
        // "".
        val postDataBuilder = StringBuilder()
        paramList.forEach { pair ->
            val first = pair.first
            val second = pair.second
            if (first != null && first.isNotEmpty() && second != null) {
                postDataBuilder.append(URLEncoder.encode(first, Charsets.UTF_8.name()))
                    .append('=')
                    .append(URLEncoder.encode(second, Charsets.UTF_8.name()))
                    .append("&")
            }
        }
        // Every pair that is kept ends with "&", so the last character is dropped whenever
        // anything was appended.
        if (postDataBuilder.isNotEmpty()) {
            // remove last "&"
            postDataBuilder.deleteRange(postDataBuilder.length - 1, postDataBuilder.length)
        }
        return postDataBuilder.toString()
    }

    protected fun  getParamByName(name : String) : SerializablePair? {
        // The match is case-sensitive and only the first pair with that name is returned.
        return paramList.find { p -> p.first.equals(name, ignoreCase = false) }
    }

    protected fun getParamValueByName (name: String) : String? {
        return getParamByName(name)?.second
    }

    /**
     * Return the formatted Expiry Date to send to the Payment Server
     *
     * @param expiryDate date in [pspSpecificExpiryDateFormat] format
     * @return String as "yyyy-MM" format
     */

    @SuppressLint("SimpleDateFormat")
    override fun getRequestFormatedExpiryDate(expiryDate: String?) : String? {
        // Stays null when expiryDate is null or cannot be parsed. For example, if a subclass sets
        // the format to "MM/yy", "05/27" parses and is written out as "2027-05".
        var result : String? = null
        try {
            expiryDate?.let {
                val inputFormatter = SimpleDateFormat(pspSpecificExpiryDateFormat)
                val date = inputFormatter.parse(expiryDate) //parse input
                result = SimpleDateFormat(BO_EXPIRY_DATE_FORMAT).format(date) //format output
            }
        } catch (e : ParseException ) {
            // Parse errors are only logged, and the caller gets null.
            e.printStackTrace()
        }
        return result
    }

    /**
     * Set the success and error callback Urls, built on the API Url
     */

    protected fun initUrls(context: Context) {
        // Each callback URL is the apiUrl resource followed by its own path resource.
        val baseUrl = context.getString(R.string.apiUrl)
        callbackUrlSuccess = baseUrl + context.getString(R.string.paymentRedirectionUrl)
        callbackUrlError = baseUrl + context.getString(R.string.paymentErrorUrl)
    }

    fun setCardTypesAccepted(cardTypesAccepted: List<String>) {
        // Each string goes through addCard, so unsupported types are ignored.
        cardTypesAccepted.forEach { addCard(it) }
    }
}
