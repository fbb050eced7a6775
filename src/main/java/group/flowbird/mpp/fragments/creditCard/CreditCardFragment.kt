/*
 * Hosts a payment provider's card form in a WebView and turns its outcome into a payment method
 * that is saved on the customer account or handed back to the calling activity. When the view is
 * created, the fragment reads the card action, any saved payment method and the provider from its
 * arguments, then styles and wires the options panel. Subclasses call configureWebView and then
 * loadCardDataForm, which loads the form by GET, by a PayEx verification call or by a raw POST.
 * When a subclass has token data, it calls updateCustomerPaymentMean; that method builds or edits
 * the method, posts it or skips the post, and ends in finishWithPaymentMethod. The fields
 * creditCardAction, savedPaymentMethod and newPaymentMethod carry state between these steps, so
 * the arguments must be read before the views or the WebView are set up.
 */
package group.flowbird.mpp.fragments.creditCard

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.CookieManager
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.widget.Toast
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import group.flowbird.mpp.R
import group.flowbird.mpp.activities.AbstractActivity
import group.flowbird.mpp.activities.AddingWithPaymentData
import group.flowbird.mpp.activities.AuthenticatedActivity
import group.flowbird.mpp.activities.CreditCardRegistrationActivity
import group.flowbird.mpp.analytics.CrashlyticsManager
import group.flowbird.mpp.databinding.CardRegistrationBinding
import group.flowbird.mpp.enumeration.CreditCardAction
import group.flowbird.mpp.enumeration.PaymentTokenAction
import group.flowbird.mpp.fragments.ScreenTrackAbstractFragment
import group.flowbird.mpp.interfaces.BankingCardWebViewClient
import group.flowbird.mpp.listeners.ScreenManager
import group.flowbird.mpp.model.card.PayExPaymentProvider
import group.flowbird.mpp.model.card.PaymentProvider
import group.flowbird.mpp.model.customer.CustomerModel
import group.flowbird.mpp.model.customer.PaymentAccountType
import group.flowbird.mpp.model.models.CardFormRespModel
import group.flowbird.mpp.model.models.PayExPaymentReqModel
import group.flowbird.mpp.model.models.PaymentMethodModel
import group.flowbird.mpp.payments.DataProcessJSI
import group.flowbird.mpp.rest.Rest
import group.flowbird.mpp.utils.BkLog
import group.flowbird.mpp.utils.ParkeonUtils
import group.flowbird.mpp.utils.errorManagement.ParkeonApiError
import group.flowbird.mpp.utils.pinning.SecureWebViewClient
import group.flowbird.mpp.utils.pinning.config.Config
import group.flowbird.mpp.validation.validator.CardLabelValidator
import group.flowbird.mpp.viewInitializers.PaymentMeansViewInitializer
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTintColorOnDrawable
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.getIconColorFromUiParams
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.fragment.CreditCardFragmentSetter
import kotlinx.coroutines.launch
import retrofit2.Response
import javax.net.ssl.SSLPeerUnverifiedException

/**
 * Base fragment for card registration and editing; it is also the listener for callbacks from the
 * WebView client that createWebViewClient builds.
 */
abstract class CreditCardFragment : ScreenTrackAbstractFragment<ScreenManager>(),
    BankingCardWebViewClient.BankingCardProcessingListener {

    /**
     * Set only in readFragmentArguments and only when arguments exist; reading it before then
     * throws UninitializedPropertyAccessException.
     */
    protected lateinit var creditCardAction: CreditCardAction

    protected var isResult: Boolean = false

    open fun getLogTAG(): String = CreditCardFragment::class.java.name

    /**
     * Non-null when an existing method is being edited; it pre-fills the options panel and is
     * changed in place by updateCustomerPaymentMean.
     */
    protected var savedPaymentMethod: PaymentMethodModel? = null
    /**
     * Built in updateCustomerPaymentMean; stays null when there is no current customer or the
     * customer has no login.
     */
    private var newPaymentMethod: PaymentMethodModel? = null

    /**
     * Assigned in initViews only when the label field exists; the WebView touch listener reads it.
     */
    private lateinit var cardLabelValidator: CardLabelValidator

    /**
     * The parcelable is read once on first access and then cached, including a null result.
     */
    private val addingDataLazy = lazy {
        loadAddingPaymentData()
    }

    val addWithPaymentData: AddingWithPaymentData?
        get() = addingDataLazy.value

    /**
     * Uses requireArguments, so first access without arguments throws; a missing key reads as
     * false.
     */
    private val savingNeededLazy = lazy{
        requireArguments().getBoolean("saving_functionality_needed")
    }

    val isSavingFunctionalityNeeded: Boolean
        get() = savingNeededLazy.value

    abstract fun getPaymentFormUrl(): String?
    abstract fun getPaymentProvider(): PaymentProvider?
    abstract fun setPaymentProvider(paymentProvider: PaymentProvider?)
    protected abstract fun getJavaScriptInterface(): DataProcessJSI?

    abstract fun initPaymentDataParams(): HashMap<String, String>?
    protected abstract fun onUserAuthenticatedOnResume()
    protected abstract fun serializePaymentProvider(arguments: Bundle)

    /**
     * resolveActivity returns the best default handler, and the category bits of its match value
     * tell how specific the filter match was. A handler matched only by scheme, or no handler or
     * no context, yields null.
     */
    override fun getIntentForUri(uri: Uri): Intent? {
        val intent = Intent(
            Intent.ACTION_VIEW,
            uri
        ).addCategory(Intent.CATEGORY_BROWSABLE)
        // Only hand the intent over when the resolved activity matches at least on the host
        return if (context
                ?.packageManager
                ?.resolveActivity(
                    intent,
                    PackageManager.MATCH_DEFAULT_ONLY
                )
                ?.let { match ->
                    ((match.match) and IntentFilter.MATCH_CATEGORY_MASK) >= IntentFilter.MATCH_CATEGORY_HOST
                } == true
        ) {
            intent
        } else null
    }

    override fun initViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ViewBinding =
        CardRegistrationBinding
            .inflate(inflater, container, false)


    private fun setCreditCardActionFromArguments(arguments: Bundle) {
        // The stored int is used as an ordinal: a missing key picks the first constant, and an
        // out-of-range value throws.
        creditCardAction = CreditCardAction.values()[arguments.getInt("card_action", 0)]
    }

    /**
     * Pre-fills the label, default and business controls from savedPaymentMethod; without one, it
     * only chooses a starting state for the default checkbox.
     */
    private fun bindOptionsPanel() {
        getCardRegistrationBinding().optionsContentLinearLayout.apply {
            isBusinessCheckBox.visibility =
                if (getUiParams().isBankCardUsagePurposeEnabled) VISIBLE else GONE

            savedPaymentMethod?.let { paymentMethod ->
                labelInputField.setStartIconTintList(
                    ColorStateList.valueOf(getUiParams().themeColor)
                )
                labelInputField.editText?.setTextColor(getUiParams().mainTextColor)
                labelInputField.editText?.setText(paymentMethod.label ?: "")
                isDefaultCheckBox.isChecked = paymentMethod.isDefault
                // The business box is checked only when the saved type is BUSINESS and the
                // usage-purpose feature is enabled.
                isBusinessCheckBox.isChecked =
                    PaymentAccountType.getTypeById(paymentMethod.data.type) ==
                            PaymentAccountType.BUSINESS &&
                    getUiParams().isBankCardUsagePurposeEnabled

            } ?: run {
                // With no saved method, the default box starts checked only when the repository
                // list exists and is empty, so the first card becomes default; a null list leaves
                // it untouched.
                repository.accountRepository.paymentMethods?.let {
                    isDefaultCheckBox.isChecked = it.isEmpty()
                }
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupPaymentWebViewTouch() {
        // On touch-down, returning true swallows the tap while the label is invalid and reopens
        // the label input instead; closing an open panel returns false, so the tap still reaches
        // the form.
        getCardRegistrationBinding().paymentWebView.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                when {
                    !cardLabelValidator.currentlyValid -> {
                        focusLabelInputAtEnd()
                        true
                    }
                    isOptionsPanelVisible() -> {
                        hideOptionsPanel()
                        false
                    }
                    else -> false
                }
            } else false
        }
    }

    private fun isOptionsPanelVisible() =
        getCardRegistrationBinding().optionsContentLinearLayout.root.visibility == VISIBLE

    /**
     * Runs only when data is a PayExPaymentReqModel and the URL is non-null. The request runs in
     * lifecycleScope, so it is cancelled with the fragment. Every failure, including an HTTP
     * error, an exception, or a provider that is not PayEx, hides the progress dialog and shows a
     * back-press message.
     */
    private fun postPayExVerification(webView: WebView, finalUrl: String?, data: Any?) {
        if (data is PayExPaymentReqModel && finalUrl != null) {
            lifecycleScope.launch {
                try {
                    screenManager?.displayProgressDialog()
                    val response = Rest.postPayExPaymentVerificationParams(
                        finalUrl,
                        getPaymentProvider()?.accessToken ?: "",
                        data
                    )
                    screenManager?.hideProgressDialog()
                    if (response.isSuccessful) {
                        (getPaymentProvider() as PayExPaymentProvider)
                            .showCardForm(response.body() as CardFormRespModel?, webView)
                    } else {
                        screenManager?.displayBackPressedMessage(ParkeonApiError(response).messageId)
                    }
                } catch (error: Throwable) {
                    screenManager?.hideProgressDialog()
                    screenManager?.displayBackPressedMessage(ParkeonApiError(error).messageId)
                }
            }

        }
    }

    private fun loadAddingPaymentData() =
        arguments?.getParcelable<AddingWithPaymentData?>("adding_with_payment_data_bundle")

    private fun loadSavedPaymentMethod(arguments: Bundle) {
        savedPaymentMethod =
            PaymentMeansViewInitializer.getPaymentMethod(
                arguments.getString("com.parkeon-mpp.androidapp.payment_means"),
                repository.accountRepository.paymentMethods
            )
    }

    /**
     * The provider decides how the form is loaded. HttpMethod.GET appends initCardFormData as a
     * query, so with URL U and data "a=1" it loads "U?a=1". initialParamsAsBody either opens a new
     * PayEx session or redisplays the form when createNewSession is false. Anything else is posted
     * as UTF-8 bytes, and non-String data becomes an empty body. With no provider, nothing loads
     * but focus is still requested.
     */
    protected fun loadCardDataForm(webView: WebView, createNewSession: Boolean = true) {
        val formUrl = getPaymentFormUrl()
        try {
            getPaymentProvider()?.let { provider ->
                webView.webViewClient = createWebViewClient(provider)
                webView.visibility = VISIBLE
                displayProgressDialog()
                if (provider.word == CreditCardRegistrationFragment.HttpMethod.GET) {
                    formGetRequest(webView, "$formUrl?${provider.initCardFormData}")
                } else if (provider.initialParamsAsBody) {
                    if (createNewSession) {
                        postPayExVerification(webView, formUrl, provider.initCardFormData)
                    } else {
                        provider.showCardForm(null, webView)
                    }
                } else {
                    formPostRequest(
                        webView,
                        formUrl,
                        (provider.initCardFormData as? String)?.toByteArray(Charsets.UTF_8)
                    )
                }
            }
            webView.requestFocus(View.FOCUS_DOWN)
        } catch (e: Exception) {
            hideProgressDialog()
            BkLog.e(getLogTAG(), "Issue while signing data", e)
            CrashlyticsManager.report(e)
            displayMessage(R.string.my_account_payment_psp_general_error_message_text)
        }
    }

    /**
     * Open so subclasses can change how a GET form is loaded.
     */
    open fun formGetRequest(webView: WebView, formData: String) {
        webView.loadUrl(formData)
    }

    /**
     * A null URL becomes an empty string and a null body becomes an empty array.
     */
    open fun formPostRequest(webView: WebView, url: String?, formData: ByteArray?) {
        webView.postUrl(
            url ?: "",
            formData ?: ByteArray(0)
        )
    }

    /**
     * Does nothing if the fragment is detached or the response is null. Statuses of 400 and above
     * show the general PSP message; lower codes, such as 3xx, get their message from
     * ParkeonUtils.getApiErrorMessage.
     */
    private fun handleUnsuccessfulResponse(unSuccessResponse: Response<*>?) {
        val appContext = activity ?: return
        unSuccessResponse?.let {
            val errorResponseStatus = it.code()
            screenManager?.displayBackPressedMessage(
                if (errorResponseStatus >= 400)
                    getTranslatedString(R.string.my_account_payment_psp_general_error_message_text)
                else
                    ParkeonUtils.getApiErrorMessage(
                        appContext,
                        errorResponseStatus
                    )
            )
        }
    }

    /**
     * Sends the method with the UPDATE action; newToken tells whether a fresh method was created.
     * Errors go through the processResponse override below, and success finishes the activity.
     */
    private fun updatePaymentToken(
        currentCustomer: CustomerModel,
        paymentMethod: PaymentMethodModel,
        newToken: Boolean
    ) {
        processResponse(
            request = {
                Rest.updatePaymentAccount(
                    currentCustomer.customerId,
                    paymentMethod,
                    newToken,
                    PaymentTokenAction.UPDATE
                )
            },
            onSuccess = {
                finishWithPaymentMethod()
            }
        )
    }

    /**
     * Reuses the activity's launching intent when it has one, so its extras return along with the
     * chosen method.
     */
    private fun finishWithPaymentMethod() {
        val appContext = activity ?: return
        val resultingIntent = appContext.intent ?: Intent()
        // Appends the built method to the in-memory list held by the account repository before the
        // result is returned, except when an existing method was edited.
        newPaymentMethod?.takeIf { creditCardAction != CreditCardAction.EDIT }?.let {
            repository.accountRepository.paymentMethods?.add(it)
        }
        // ADDING and GET_UNSAVED_PAYMENT_METHOD return the newly built method and track success;
        // EDIT returns the edited saved object and shows a toast.
        when (creditCardAction) {
            CreditCardAction.ADDING, CreditCardAction.GET_UNSAVED_PAYMENT_METHOD -> {
                resultingIntent.putExtra("chosen_payment_method", newPaymentMethod)
                trackAddCardSuccess()
                finishActivityWithResult(appContext, resultingIntent)
            }

            CreditCardAction.EDIT -> {
                resultingIntent.putExtra("chosen_payment_method", savedPaymentMethod)
                Toast.makeText(
                    appContext,
                    getTranslatedString(R.string.account_payment_modification_to_user),
                    Toast.LENGTH_SHORT
                ).show()
                finishActivityWithResult(appContext, resultingIntent)
            }
        }
    }

    /**
     * The result is set before finish so the caller receives RESULT_OK with the intent.
     */
    private fun finishActivityWithResult(activity: FragmentActivity, resultingIntent: Intent) {
        activity.run {
            setResult(Activity.RESULT_OK, resultingIntent)
            finish()
        }
    }

    private fun trackAddCardSuccess() {
        trackEvent(
            R.string.stats_category_conditioned_feature,
            R.string.stats_action_response,
            R.string.stats_label_add_credit_card_success,
            null
        )
    }

    /**
     * Assumes initViewBinding produced a CardRegistrationBinding; any other binding makes this
     * cast throw.
     */
    private fun getCardRegistrationBinding() = binding as CardRegistrationBinding

    /**
     * Must run after the arguments are read, because provider init receives whether
     * creditCardAction is EDIT. The JavaScript interface is removed and re-added under its name,
     * so repeated calls register the current object. Provider init is skipped when there is no
     * activity, and the cast fails if the host is not an AbstractActivity.
     */
    @SuppressLint("SetJavaScriptEnabled")
    protected fun configureWebView(): WebView {
        val webView = getCardRegistrationBinding().paymentWebView
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true)
        WebView.setWebContentsDebuggingEnabled(false)
        ParkeonUtils.setupWebView(webView)
        webView.setBackgroundColor(Color.TRANSPARENT)
        getJavaScriptInterface()?.let {
            webView.removeJavascriptInterface(it.name)
            webView.addJavascriptInterface(it, it.name)
        }
        getPaymentProvider()?.let { provider ->
            (activity as AbstractActivity?)?.let {
                provider.init(
                    initPaymentDataParams(),
                    creditCardAction == CreditCardAction.EDIT,
                    it
                )
            }
        }
        return webView
    }

    /**
     * Providers that flag certificate pinning get the pinning client built on the secure OkHttp
     * client; the rest get the plain client. Both report back to this fragment.
     */
    private fun createWebViewClient(paymentProvider: PaymentProvider): BankingCardWebViewClient =
        if (paymentProvider.isCertificatePinningActive) {
            SecureWebViewClient(
                okHttpClient = Config.createSecureOkHttpClient(),
                paymentProvider = paymentProvider,
                bankingCardProcessingListener = this,
                javascriptInterface = getJavaScriptInterface(),
                screenManager = screenManager
            )
        } else {
            BankingCardWebViewClient(
                okHttpClient = Config.createOkHttpClient(),
                paymentProvider = paymentProvider,
                bankingCardProcessingListener = this,
                javascriptInterface = getJavaScriptInterface(),
                screenManager = screenManager
            )
        }

    /**
     * Opens the URL in an external app through a plain VIEW intent on the host activity.
     */
    override fun onBankIdUrlLoad(url: String) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(url)
        activity?.startActivity(intent)
    }

    override fun onCardAddingSuccessfull(cardData: String?) {
        Log.d("OkHttpClient", "Banking card addedd successfully")
    }

    /**
     * Returns true only when a handler resolves and starting it does not throw; it returns false
     * with no context, no handler or a failed start.
     */
    override fun startActivityForUriIntent(intent: Intent): Boolean =
        context?.packageManager?.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)?.let {
            try {
                startActivity(intent)
                true
            } catch (e: Exception) {
                false
            }
        } ?: false


    override fun onCardDataProcessed(webView: WebView, url: String) {
    }

    /**
     * Resets the scroll container to the top after each loaded resource; this is posted to the UI
     * thread because view changes must run there.
     */
    override fun onWebResourceLoaded(webView: WebView, url: String, interceptedResponse: WebResourceResponse) {
        Log.d("OkHttpClient", "---------- onWebResourceLoaded($url)")
        activity?.runOnUiThread {
            getCardRegistrationBinding().underSlideScrollView.scrollTo(0, 0)
        }
    }

    /**
     * Only SSLPeerUnverifiedException shows the invalid-certificate message; other blocked
     * resources are only logged.
     */
    override fun onOnWebResourceBlocked(ex: Exception) {
        Log.d("OkHttpClient", "-------!!! onOnWebResourceBlocked(${ex.message})")
        if (ex is SSLPeerUnverifiedException) {
            activity?.runOnUiThread {
                displayMessage(R.string.account_payment_certificate_invalid)

            }

        }

    }

    /**
     * When saving is needed, the header toggles the panel, which starts collapsed. Otherwise the
     * whole panel and the grant checkbox are hidden and the header gets no click handler.
     */
    protected fun initOptionsPanel() {
        getCardRegistrationBinding().apply {
            if (isSavingFunctionalityNeeded) {
                optionsPanelHeaderTextView.setOnClickListener {
                    toggleOptionsPanel()
                }
                hideOptionsPanel()
            }
            optionsPanelLinearLayout.visibility =
                if (isSavingFunctionalityNeeded) VISIBLE else GONE
            grantCheckboxLayout.visibility =
                if (isSavingFunctionalityNeeded) VISIBLE else GONE
        }
    }

    override val trackScreenNameResId: Int =
        R.string.stats_screen_ticket_creation_payment_PSP_form

    open fun initUIParams() {
        CreditCardFragmentSetter().setParams(binding, getUiParams())
    }

    /**
     * The validator is created first because the touch listener set up last reads it.
     * initOptionsPanel runs after binding, so the panel starts collapsed even when the fields were
     * pre-filled.
     */
    open fun initViews() {
        getCardRegistrationBinding().optionsContentLinearLayout.labelInputField?.let {
            cardLabelValidator = CardLabelValidator(it)
        }
        bindOptionsPanel()
        initOptionsPanel()
        setupPaymentWebViewTouch()
    }

    /**
     * readFragmentArguments must come before initViews because bindOptionsPanel reads
     * savedPaymentMethod.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        readFragmentArguments()
        setSoftInputAdjustResize()
        (activity as AuthenticatedActivity?)?.setDefaultToolbar(
            getCardRegistrationBinding().root.findViewById<Toolbar>(R.id.toolbar)
        )
        initUIParams()
        initViews()
    }

    /**
     * With null arguments nothing is set, and creditCardAction stays uninitialised.
     */
    private fun readFragmentArguments() {
        arguments?.apply {
            setCreditCardActionFromArguments(this)
            loadSavedPaymentMethod(this)
            serializePaymentProvider(this)
        }
    }

    private fun setSoftInputAdjustResize() {
        activity
            ?.window
            ?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

    /**
     * Subclass work that needs an authenticated user runs on every resume, but only while
     * isUserAuthenticated is true.
     */
    override fun onResume() {
        super.onResume()
        if (isUserAuthenticated) {
            onUserAuthenticatedOnResume()
        }
    }

    /**
     * Sets the content visibility and replaces the header's end icon with a tinted arrow; if the
     * drawable cannot be loaded, the old icon stays.
     */
    private fun setOptionsPanelState(
        visibility: Int,
        @DrawableRes headerArrowIcon: Int
    ) {
        getCardRegistrationBinding().apply {
            optionsContentLinearLayout.root.visibility = visibility
            AppCompatResources.getDrawable(optionsPanelHeaderTextView.context, headerArrowIcon)
                ?.applyTintColorOnDrawable(getIconColorFromUiParams(getUiParams()))
                ?.let {
                    optionsPanelHeaderTextView.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        it,
                        null
                    )
                }
        }
    }

    private fun hideOptionsPanel() = setOptionsPanelState(GONE, R.drawable.arrow_down)

    /**
     * Opens the panel, focuses the label and puts the cursor at the end: "Work" puts it at 4, and
     * empty text at 0.
     */
    private fun focusLabelInputAtEnd() {
        setOptionsPanelState(VISIBLE, R.drawable.arrow_up)
        getCardRegistrationBinding().optionsContentLinearLayout?.let {
            it.labelInputField.requestFocus()
            it.labelInputField.editText?.let { editText ->
                editText.setSelection(editText.text?.let { t -> if (t.isEmpty()) 0 else t.length } ?: 0)

            }
        }

    }


    /**
     * Switches between the collapsed state and the open state with the label focused.
     */
    private fun toggleOptionsPanel() {
        when (isOptionsPanelVisible()) {
            true -> hideOptionsPanel()
            false -> focusLabelInputAtEnd()
        }
    }

    override fun resetPageView() {
        val binding = getCardRegistrationBinding()
        binding.underSlideScrollView.scrollTo(0, 0)
    }

    /**
     * pspId is resolved in order: the "paymentSystemName" argument, then addWithPaymentData, then,
     * for adding, the registration activity's favourite deployment country. For EDIT, it is
     * replaced by the pspId of the method looked up again from the arguments, which can be null.
     */
    protected fun updateCustomerPaymentMean(
        token: String,
        cardType: String,
        maskedPan: String,
        expiryDate: String?
    ) {

        var pspId: String? = arguments?.getString("paymentSystemName", null)
        if (pspId == null) {
            pspId = addWithPaymentData?.paymentSystemName
        }

        // True only when no saved method exists; this value is passed as newToken to
        // updatePaymentToken.
        val wasANewPaymentMeanCreated = savedPaymentMethod == null

        when (creditCardAction) {
            CreditCardAction.ADDING, CreditCardAction.GET_UNSAVED_PAYMENT_METHOD -> {
                if (activity is CreditCardRegistrationActivity && pspId == null) {
                    pspId = (activity as CreditCardRegistrationActivity).getFavouriteDeploymentCountryPaymentSystemName()
                }
            }

            CreditCardAction.EDIT -> {
                arguments?.let {
                    pspId =
                        PaymentMeansViewInitializer
                            .getPaymentMethod(
                                it.getString("com.parkeon-mpp.androidapp.payment_means"),
                                repository.accountRepository.paymentMethods
                            )?.data?.pspId
                }
            }
        }

        val registrationBinding = getCardRegistrationBinding()

        // The label is trimmed, so text with only spaces is stored as an empty label.
        val label: String =
            registrationBinding
                .optionsContentLinearLayout
                .labelInputField
                .editText
                ?.text
                .toString()
                .trim()
        val isDefault: Boolean = registrationBinding.optionsContentLinearLayout.isDefaultCheckBox.isChecked
        val customer = repository.accountRepository.currentCustomer

        // Built for every action, even EDIT, but EDIT later posts savedPaymentMethod instead of
        // this object.
        newPaymentMethod =
            customer?.let {
                it.login?.let { customerLogin ->
                    PaymentMethodModel.create(
                        customerLogin,
                        pspId.orEmpty(),
                        token,
                        cardType,
                        maskedPan,
                        expiryDate,
                        label,
                        isDefault,
                        if (registrationBinding.optionsContentLinearLayout.isBusinessCheckBox.isChecked)
                            PaymentAccountType.BUSINESS
                        else
                            PaymentAccountType.PERSONAL,
                        null
                    )
                }
            }

        // Edits the saved object in place, so both the update request and the EDIT result carry
        // these values.
        savedPaymentMethod?.apply {
            data.cardType = cardType
            data.maskedPANNumber = maskedPan
            data.expiryDate = expiryDate
            data.cardType = cardType
            this.label = label
            this.isDefault = isDefault
            data.type =
                if (registrationBinding
                        .optionsContentLinearLayout
                        .isBusinessCheckBox.isChecked
                )
                    PaymentAccountType.BUSINESS.toString()
                else
                    PaymentAccountType.PERSONAL.toString()
        }

        // Both a customer and a pspId are needed. GET_UNSAVED_PAYMENT_METHOD skips the server and
        // returns the method directly.
        if (customer != null && pspId != null) {
            when (creditCardAction) {
                CreditCardAction.ADDING ->
                    updatePaymentToken(customer, newPaymentMethod!!, wasANewPaymentMeanCreated)

                CreditCardAction.EDIT ->
                    updatePaymentToken(customer, savedPaymentMethod!!, wasANewPaymentMeanCreated)

                CreditCardAction.GET_UNSAVED_PAYMENT_METHOD ->
                    finishWithPaymentMethod()
            }
        } else {
            // Without a customer or pspId, an alert is shown only if the host is an
            // AbstractActivity that is not finishing.
            activity?.let {
                if (!it.isFinishing && it is AbstractActivity) {
                    (it as ScreenManager).displayAlertDialog(R.string.general_api_error_message_text)
                }
            }
        }
    }

    /**
     * Ignores the caller's onUnSuccess; every failed response goes to handleUnsuccessfulResponse.
     */
    override fun <R> processResponse(
        request: suspend () -> Response<R>,
        onSuccess: (R?) -> Unit,
        onUnSuccess: ((Response<R>) -> Unit)?
    ) =
        super.processResponse(
            request,
            onSuccess,
            { handleUnsuccessfulResponse(it) })

    /**
     * Builds arguments holding only the payment system name, which updateCustomerPaymentMean
     * checks first when choosing pspId.
     */
    companion object {
        @JvmStatic
        fun getArguments(
            paymentSystemName: String?
        ): Bundle =
            bundleOf("paymentSystemName" to paymentSystemName)
    }
}
