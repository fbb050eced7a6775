package group.flowbird.mpp.fragments.creditCard

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.os.Bundle
import android.webkit.WebView
import group.flowbird.mpp.R
import group.flowbird.mpp.activities.AbstractActivity
import group.flowbird.mpp.analytics.CrashlyticsManager
import group.flowbird.mpp.databinding.CardRegistrationBinding
import group.flowbird.mpp.enumeration.CreditCardAction
import group.flowbird.mpp.enumeration.CyberSourceCardType
import group.flowbird.mpp.listeners.ScreenManager
import group.flowbird.mpp.model.card.PaymentProvider
import group.flowbird.mpp.model.pojo.Country
import group.flowbird.mpp.payments.DataProcessJSI
import group.flowbird.mpp.rest.Rest
import group.flowbird.mpp.utils.BkLog
import group.flowbird.mpp.utils.MigrationUtils
import group.flowbird.mpp.utils.errorManagement.ParkeonApiError
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.fragment.CreditCardFragmentSetter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.StringTokenizer
import kotlin.text.Regex

open class CreditCardRegistrationFragment : CreditCardFragment() {
    private var paymentProvider: PaymentProvider? = null
    private var javaScriptInterface: DataProcessJSI? = null
    private var country: Country? = null

    enum class HttpMethod {
        GET, POST
    }

    @Volatile
    private var cardAddingHandled = false

    /**
     * Checks if the field id or name contains a match of the passed token in the HTML data.
     *
     * @param idName The id or name of the field to look for.
     * @param data The HTML data to search.
     * @return True if the field id or name contains the passed token, false otherwise.
     */
    private fun matchesField(idName: String, data: String?): Boolean {
        return data?.let {
            // The id must be followed by one or two non-digit characters, such as a quote or an
            // escaped quote, before and after the name. So payment_token does not match inside
            // id="req_payment_token".
            Regex("id=\\D{1,2}$idName\\D{1,2}").containsMatchIn(it)
        } == true
    }

    /**
     * Parses the HTML received from CyberSource to extract the token and card values,
     * then updates the customer's payment mean with them.
     */
    override fun onCardAddingSuccessfull(cardData: String?) {
        super.onCardAddingSuccessfull(cardData)
        // Once a complete set of values has been forwarded, later calls return here. The base
        // class still runs first on every call.
        if (cardAddingHandled) return
        cardData?.let { data ->

            BkLog.d(this.javaClass.simpleName, data)

            // Data without "payment_token" is ignored with no report or message.
            if (!TextUtils.isEmpty(data) && data.contains("payment_token")) {
                var token: String? = null
                var cardNumber: String? = null
                var cardType: String? = null
                var expiryDate: String? = null
                // '/' and '>' are each separate delimiters, so a token ends at either character,
                // not only at the "/>" pair.
                val tokenizer = StringTokenizer(data, "/>")
                while (tokenizer.hasMoreElements()) {
                    val element = tokenizer.nextElement() as String
                    // Strips every leading and trailing character up to and including a space, so
                    // control characters go too.
                    val trimElement = element.trim { it <= ' ' }

                    when {
                        // payment_token is checked first. If an element matches several branches,
                        // only the first is applied. A later matching element overwrites an
                        // earlier value.
                        matchesField("payment_token", trimElement) ||
                            matchesField("req_payment_token", trimElement) -> token = extractFieldValue(trimElement)

                        matchesField("req_card_type", trimElement) -> cardType = extractFieldValue(trimElement)

                        matchesField("req_card_number", trimElement) -> cardNumber = extractFieldValue(trimElement)

                        matchesField("req_card_expiry_date", trimElement) -> expiryDate = extractFieldValue(trimElement)
                    }
                }

                //We process the token only if useful informations are not null : token, cardNumber, cardType
                if (token != null && cardNumber != null && cardType != null) {
                    // The flag is set before the update request. If the card type code is unknown,
                    // handling still ends here with no update and no message.
                    cardAddingHandled = true
                    val cardTypeFromString = CyberSourceCardType.valueOfCode(cardType)
                    cardTypeFromString?.cardCodeBO?.let {
                        updateCustomerPaymentMean(
                            token,
                            it,
                            cardNumber,
                            getPaymentProvider()?.getRequestFormatedExpiryDate(expiryDate)
                        )
                    }

                } else {
                    // Reached when the token, card number or card type is missing. The flag stays
                    // false, so a later call can still succeed.
                    CrashlyticsManager.report("Issue while parsing CyberSource data ; it may not be working anymore")
                    screenManager?.displayBackPressedMessage(R.string.parkings_create_ticket_confirmation_unknown_alias_message_text)
                }
            }
        }
    }

    /**
     * @param s The string to parse
     * @return A string that represents the value of the element.
     */
    private fun extractFieldValue(s: String): String? {
        var result: String? = null
        // A value that contains a space is split across parts.
        val parts = s.split(" ")
        for (str in parts) {
            if (str.contains("value"))
                // Skips the '=' and the opening quote, and drops the closing quote. For
                // value=\"abc\" the result is "abc\, and the regex below strips it to abc. If
                // several parts contain "value", the last one wins.
                result = str.substring(str.indexOf("=") + 2, str.length - 1)
        }
        result?.let {
            result = it.replace("(\"|\\\\)".toRegex(), "")
        }
        return result
    }

    /**
     * Loads the current customer's favourite country into the class variable Country object.
     */
    private fun loadCountry() {
        displayProgressDialog()
        repository.accountRepository.currentCustomer?.favouriteCountryCode?.let {
            Rest.getCountry(it)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally { hideProgressDialog() }
                .subscribe(
                    { result -> country = result },
                    { error -> displayFailResponseErrorMessage(error) })
        }
    }

    /**
     * Initializes the fragment's views, obtains Country data and assigns style to the layout.
     */
    override fun initViews() {
        super.initViews()

        activity?.let { activity ->
            //Styles the layout of the page
            CreditCardFragmentSetter().setParams(binding, uiParams)

            // The post-payment form hands the card data (the success URL with its query) to this bridge
            javaScriptInterface = DataProcessJSI("DataProcessJSI") { data ->
                activity.runOnUiThread { paymentProvider?.parseQuery(data, null)?.let { handleCardData(it) } }
            }

            //Sets up the necessary WebView to start Card Registration
            loadCardDataForm(configureWebView())

            val binding = getCardRegistrationBinding()
            binding.underSlideScrollView.setPadding(0, 0, 0, 0)

            //If position is a Post-payment country and the user is registering a new card...
            if(MigrationUtils.isPostPaymentCountry(activity) && savedPaymentMethod == null)
            {
                //Show title and T&Cs text in the sign-up page, above the area for typing Credit Card data
                binding.titleTextView.visibility = View.VISIBLE
                binding.termsBannerTextView.visibility = View.VISIBLE

                (binding.underSlideScrollView.layoutParams as ViewGroup.MarginLayoutParams).topMargin = 0
                loadCountry()
            }
            else
                binding.termsBannerTextView.visibility = View.GONE
        }
    }

    /**
     * Returns the payment provider's form URL, always ending with a slash.
     *
     * @return Either the URL to add a new card, or edit the details on an existing registered card.
     */
    override fun getPaymentFormUrl(): String? =
        (if (creditCardAction == CreditCardAction.EDIT) paymentProvider?.updateFormUrl
        else paymentProvider?.creationFormUrl)?.let {
        // For example, "…/form" becomes "…/form/".
        if (it.endsWith("/")) it else "$it/"
    }

    /**
     * Builds the data submitted with the payment form:
     * 1. The last token that the user might have saved.
     * 2. The known product and order id, if given in the arguments.
     * @return Returns an HashMap with the data submitted for the payment.
     */
    override fun initPaymentDataParams(): HashMap<String, String>? {
        // acceptUrl and errorUrl fall back to the API base URL joined with the redirection paths
        // when the provider gives none.
        val data = HashMap<String, String>()
        context?.let {
            val urlApi = it.getString(R.string.apiUrl)

            data["acceptUrl"] = paymentProvider?.successUrl ?: (urlApi + it.getString(R.string.paymentRedirectionUrl))
            data["errorUrl"] = paymentProvider?.errorUrl ?: (urlApi + it.getString(R.string.paymentErrorUrl))

            var paymentMethComputed = false

            savedPaymentMethod?.let { paymentMethod ->
                paymentMethod.data?.let { paymentMethodData ->
                    paymentMethodData.token?.let { token ->
                        data["token"] = token
                        // A saved card's token is sent under both keys. A card creation token is
                        // sent only as "token".
                        data["payment_token"] = token
                        paymentMethComputed = true
                    }
                }
            }

            //We are in case of Adding Card with Payment. We use the card creation token
            if(!paymentMethComputed)
            {
                // Used only when the saved payment method provides no token.
                addWithPaymentData?.cardCreationToken?.let { cardCreationToken ->
                    data["token"] = cardCreationToken
                }
            }

            arguments?.let { bundle ->

                bundle.getString("ifknown_product")?.let { product ->
                    data["ifknown_product"] = product
                }

                bundle.getString("ifknown_order_id")?.let { orderId ->
                    data["ifknown_order_id"] = orderId
                }
            }
        }
        // When there is no context this is an empty map, not null.
        return data
    }

    override fun getPaymentProvider(): PaymentProvider? {
        return paymentProvider
    }

    override fun setPaymentProvider(paymentProvider: PaymentProvider?) {
        this.paymentProvider = paymentProvider
    }

    override fun serializePaymentProvider(arguments: Bundle) {
        // The key must match the one used when the arguments are built.
        setPaymentProvider(arguments.getSerializable("com.parkeon-mpp.androidapp.payment_provider") as PaymentProvider?)
    }

    private fun getCardRegistrationBinding(): CardRegistrationBinding {
        return binding as CardRegistrationBinding
    }

    /**
     * Returns the javaScriptInterface set in the WebView.
     *
     * @return A javaScriptInterface instance.
     */
    override fun getJavaScriptInterface(): DataProcessJSI? {
        return javaScriptInterface
    }

    /**
     * Handles the success URL:
     * 1. In a post-payment country, tells the user and shows the card form again.
     * 2. Otherwise, parses the card data from the URL and updates the customer's payment mean.
     *
     * @param url The success URL loaded in the WebView
     */
    override fun onSuccessWebViewUrlHandled(url: String) {
        activity?.let { activity ->

            val binding = getCardRegistrationBinding()

            // In post-payment countries the success URL is not parsed. After the alert, the form
            // is shown again for the user to complete.
            if(MigrationUtils.isPostPaymentCountry(activity))
                (activity as AbstractActivity).displayAlertDialog(R.string.my_account_payment_checkbox_not_ticked_popup_body_text, null, null, null) { _, _ ->
                    //Show the User the webpage again, so he can fill the form and tick the T&Cs checkbox
                    hideProgressDialog()
                    binding.paymentWebView.visibility = View.VISIBLE
                    loadCardDataForm(configureWebView())
                }
            else
            {
                // Parse url
                paymentProvider?.let {
                    // The provider may return values directly or report them through the callback.
                    // Both paths go through handleCardData.
                    val values : Map<String, String>? = it.parseQuery(url, object : PaymentProvider.CardRegistrationCallback {
                        override fun onCardRegistered(values: Map<String, String>) {
                            handleCardData(values)
                        }

                        override fun onError(parkeonApiError: ParkeonApiError) {
                            screenManager?.displayBackPressedMessage(parkeonApiError.messageId)
                        }
                    })

                    if (values != null) {
                        handleCardData(values)
                    }
                }
            }
        }
    }

    /**
     * Retrieves the values needed to update the customer payment mean, and forwards them to the request.
     *
     * @param  cardData Card values parsed from the payment provider's response
     */
    private fun handleCardData(cardData: Map<String, String>) {

        val token = cardData["payment_token"]
        val cardTypeKey = paymentProvider?.getCardTypeByKey(cardData["card_type"])
        val cardNumber = cardData["card_number"]
        val expiryDate = cardData["expiryDate"]

        // The card type must map to a known provider key that has a back-office code.
        if (token == null || cardNumber == null || cardTypeKey?.cardCodeBO == null) {
            //TODO: Crashlytics report
            displayMessage(R.string.general_payment_error_unrecognized_provider)
        }
        else
            updateCustomerPaymentMean(token, cardTypeKey.cardCodeBO!!, cardNumber, paymentProvider?.getRequestFormatedExpiryDate(expiryDate))
    }

    override fun getLogTAG(): String {
        return className
    }

    companion object {
        /**
         * The fully qualified class name is used as the log tag.
         */
        private val className = CreditCardRegistrationFragment::class.java.name
    }

    override fun onUserAuthenticatedOnResume() {
        // nothing to do
    }

    /**
     * Card data has been processed: clears the WebView history and loads the card form again.
     *
     * @param webView : currently clicked WebView
     * @param url     : currently clicked web page url
     */
    override fun onCardDataProcessed(webView: WebView, url: String) {
        super.onCardDataProcessed(webView, url)
        // Clears history so that going back in the WebView does not return to the processed pages.
        webView.clearHistory()
        // Reloads the card form into the same WebView.
        loadCardDataForm(webView, false)
    }

}
