/*
 * Shows a list of rate plans fetched from the server and lets the user subscribe to one after
 * confirming it in a popup. getRatePlans loads the plans for the customer's language and an
 * optional discount code. It stores the response in ratePlanModel and hands a name-sorted list to
 * the subclass through onRatePlanResponse. Each row, bound by ItemViewHolder, reads ratePlanModel
 * to tell whether its plan is the current subscription, colors itself by plan type, and expands
 * when its title is tapped while the other rows collapse. Selecting a plan passes through
 * showConfirmationPopup, onConfirmSubscription and subscribeRatePlan, and after the success
 * snackbar the subclass gets onSubscriptionRatePlanComplete.
 */
package group.flowbird.mpp.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.lifecycleScope
import group.flowbird.mpp.R
import group.flowbird.mpp.enumeration.CustomerCategory
import group.flowbird.mpp.fragments.base_recycler.AbstractRecyclerViewFragment
import group.flowbird.mpp.model.rateplan.RatePlanItem
import group.flowbird.mpp.model.rateplan.RatePlanModel
import group.flowbird.mpp.model.rateplan.RatePlanType
import group.flowbird.mpp.model.rateplan.SubscriptionRatePlanRequest
import group.flowbird.mpp.repository.BaseRepository
import group.flowbird.mpp.rest.HttpResult
import group.flowbird.mpp.rest.Rest
import group.flowbird.mpp.utils.RecyclerItemDecoration
import group.flowbird.mpp.utils.amountFormat.CurrencyAmountFormatter
import group.flowbird.mpp.views.IosStyleSnackBar
import group.flowbird.mpp.views.Popup
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.UiParamsSetter
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyColorTintOnTextViewDrawables
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTextColor
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTintColorOnImageView
import kotlinx.coroutines.launch
import java.util.Locale

/**
 * Subclasses supply the discount code and react to the loaded list and to a finished subscription,
 * while AbstractRecyclerViewFragment supplies the adapter, swipe refresh, progress dialog and
 * error handling used here.
 */
abstract class BaseRatePlanFragment : AbstractRecyclerViewFragment() {

    /**
     * Holds the last successful rate plan response and stays null until the first load succeeds;
     * row binding and getSubscriptionRatePlan read its subscriptionRatePlanId to find the plan the
     * customer is on.
     */
    protected var ratePlanModel: RatePlanModel? = null
    /**
     * Read once when the fragment object is built; PERSONAL and BUSINESS pick different translated
     * fee labels, and any other value, including null, falls back to the plan's own billing period
     * text.
     */
    private var customerCategory: CustomerCategory? = null

    /**
     * Discount code used in the rate plan API calls; may be null.
     */
    abstract fun getDiscountCode(): String?

    abstract fun onRatePlanResponse(ratePlans: ArrayList<RatePlanItem>)

    /**
     * Called from the success snackbar's callback, with the plan the user confirmed.
     */
    abstract fun onSubscriptionRatePlanComplete(ratePlanItem: RatePlanItem)

    /**
     * Runs at construction, so a later change of the current customer's category is not seen by
     * this instance.
     */
    init {
        val currentCustomer = repository.accountRepository.getCurrentCustomer()
        customerCategory = currentCustomer?.customerCategory
    }


    /**
     * Returns the first item whose id equals the model's subscriptionRatePlanId, or null when the
     * model is not loaded, nothing matches or the list is empty; the id null check stops a null id
     * from matching a null subscription id.
     */
    protected fun getSubscriptionRatePlan(ratePlans: ArrayList<RatePlanItem>): RatePlanItem? {
        for (ratePlanItem in ratePlans) {
            if (ratePlanItem.id != null && ratePlanItem.id == ratePlanModel?.subscriptionRatePlanId) {
                return ratePlanItem
            }
        }
        return null
    }

    /**
     * There is no row-level click because each row wires its own select button and title listeners
     * in ItemViewHolder.
     */
    override val onClickAction: ((position: Int) -> Unit)?
        get() = null

    override fun getItemDecoration(context: Context): RecyclerItemDecoration? {
        return null
    }

    /**
     * A single view type means every row uses ItemViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return 0
    }

    override val recyclerBGColor: Int? get() {
        return uiParams.mainBGColor
    }

    /**
     * Inflates without attaching to parent, because the recycler attaches the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AbstractRecyclerViewFragment.ViewHolder {
        return ItemViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.rate_plan_item_view, parent, false)
        )
    }

    /**
     * Loads the rate plans and sets up pull-to-refresh.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The first load passes no discount code; only pull-to-refresh sends getDiscountCode().
        getRatePlans()

        swipeRefresh?.let {
            it.setOnRefreshListener {
                refreshRatePlans(this)
            }
        }
    }

    /**
     * Fetches the available rate plans, optionally using a discount code,
     * and handles success and error responses.
     */
    fun getRatePlans(discountCode: String? = null, onSuccess: (() -> Unit)? = null) {
        // Language falls back to an empty string when the fragment has no activity or there is no
        // current customer.
        val currentCustomer = repository.accountRepository.getCurrentCustomer()
        val language = activity?.let { currentCustomer?.getLanguage(it) } ?: ""

        // The dialog is hidden at the end of the coroutine on both success and error.
        displayProgressDialog()

        // Launched in the fragment's lifecycle scope, so the request is cancelled if the fragment
        // is destroyed.
        lifecycleScope.launch {
            val result = BaseRepository.safeApiCall {
                Rest.getRatePlans(
                    language, discountCode
                )
            }

            when (result) {
                is HttpResult.Success -> {

                    result.data?.let { data ->
                        swipeRefresh?.isRefreshing = false
                        // After data arrives, pull-to-refresh is switched off, so a successful
                        // load leaves the list without a refresh gesture.
                        swipeRefresh?.isEnabled = false

                        // Stored before onRatePlanResponse so that rows bound from the new list
                        // already see the new subscription id.
                        ratePlanModel = data


                        data.ratePlans?.let { ratePlans ->
                            val sortedPlans = ratePlans as ArrayList<RatePlanItem>
                            if (sortedPlans.size > 1) {
                                sortedPlans.sortWith(compareBy { it.name })
                            }
                            onRatePlanResponse(sortedPlans)
                        }
                    }
                    // Invoked on every Success, even when the body is null and nothing was stored.
                    onSuccess?.invoke()
                }

                is HttpResult.Error -> super.onUnSuccessResponse(result.parkeonApiError)
            }

            // Cleared here as well so the spinner also stops after an error.
            swipeRefresh?.isRefreshing = false
            hideProgressDialog()
        }
    }

    /**
     * Refreshes the list of rate plans using the provided discount code.
     */
    private fun refreshRatePlans(fragment: BaseRatePlanFragment) {
        // Unlike the first load in onViewCreated, this reload uses the subclass's current discount
        // code.
        fragment.getRatePlans(getDiscountCode())
    }

    /**
     * Called when a rate plan is selected from the list.
     */
    private fun onRatePlanSelected(item: RatePlanItem) {
        showConfirmationPopup(item, getDiscountCode())
    }


    /**
     * Shows a confirmation popup before subscribing to a rate plan.
     */
    private fun showConfirmationPopup(ratePlanItem: RatePlanItem, discountCode: String?) {
        // Nothing is shown while the fragment is detached.
        val activity = activity ?: return

        val confirmationBody: Int
        val toastMessage: String

        // Each plan type picks its own popup body and snackbar text, and the when has to cover
        // every type so that both vals are assigned.
        when (ratePlanItem.ratePlan) {
            RatePlanType.UNLIMITED -> {
                confirmationBody =
                    R.string.account_setup_rate_plan_unlimited_confirmation_popup_body_text
                toastMessage =
                    getTranslatedString(R.string.account_setup_rate_plan_unlimited_snackbar_text)
            }

            RatePlanType.FLEX -> {
                confirmationBody =
                    R.string.account_setup_rate_plan_flex_confirmation_popup_body_text
                toastMessage =
                    getTranslatedString(R.string.account_setup_rate_plan_flex_snackbar_text)
            }

            RatePlanType.BASIC -> {
                confirmationBody =
                    R.string.account_setup_rate_plan_basic_confirmation_popup_body_text
                toastMessage =
                    getTranslatedString(R.string.account_setup_rate_plan_basic_snackbar_text)
            }
        }

        // The positive button label comes from the basic-plan string for every plan type;
        // confirming passes on the discount code read when the popup opened.
        val popup = Popup(activity, uiParams, R.string.general_confirm).apply {
            setMessage(confirmationBody)
            setNegativeButton(getTranslatedString(R.string.general_cancel))
            setPositiveButton(getTranslatedString(R.string.account_setup_rate_plan_basic_confirmation_popup_secondary_button)) { _, _ ->
                onConfirmSubscription(ratePlanItem, discountCode, this@BaseRatePlanFragment, toastMessage)
            }
        }

        popup.show()
    }

    /**
     * Handles the confirmation of subscribing to a selected rate plan.
     */
    private fun onConfirmSubscription(
        rateItem: RatePlanItem,
        discountCode: String?,
        fragment: BaseRatePlanFragment,
        toastMessage: String
    ) {
        // A null id is sent as 0, and the third request field is always null here.
        val request = SubscriptionRatePlanRequest(
            rateItem.id?.toInt() ?: 0,
            discountCode,
            null
        )

        fragment.subscribeRatePlan(request, toastMessage, rateItem)
    }


    /**
     * Subscribes to a rate plan by making an API call.
     */
    private fun subscribeRatePlan(
        request: SubscriptionRatePlanRequest,
        toastMessage: String,
        rateItem: RatePlanItem
    ) {
        // The dialog is hidden at the end of the coroutine, whichever way the call ends.
        displayProgressDialog()

        lifecycleScope.launch {
            val result = BaseRepository.safeApiCall { Rest.subscriptionRatePlan(request) }

            when (result) {
                is HttpResult.Success -> {
                    // The subclass hears of the subscription only through this snackbar's callback
                    // rather than directly after the response.
                    IosStyleSnackBar.showSnackBar(
                        activity,
                        R.id.snackbarContainer,
                        uiParams,
                        toastMessage
                    ) {
                        onSubscriptionRatePlanComplete(rateItem)
                    }
                }

                is HttpResult.Error -> super.onUnSuccessResponse(result.parkeonApiError)
            }

            hideProgressDialog()
        }
    }

    companion object

    /**
     * ViewHolder that handles UI updates and interaction events for each rate plan item.
     */
    private inner class ItemViewHolder(view: View) : ViewHolder(view) {
        /**
         * The views are looked up once per holder and then reused for every item bound to it.
         */
        private val nameTextView = view.findViewById<TextView>(R.id.ratePlanNameTextView)
        private val bodyTextView = view.findViewById<TextView>(R.id.ratePlanBodyTextView)
        private val priceTextView = view.findViewById<TextView>(R.id.ratePlanPriceTextView)
        private val buttonTextView = view.findViewById<TextView>(R.id.ratePlanButtonTextView)
        private val durationTextView = view.findViewById<TextView>(R.id.ratePlanDurationTextView)
        private val fromTextView = view.findViewById<TextView>(R.id.ratePlanFromTextView)

        private val rootLayout = view.findViewById<View>(R.id.ratePlanLayout)
        private val selectedImageView =
            view.findViewById<AppCompatImageView>(R.id.ratePlanSelectedImageView)
        private val actionButton = view.findViewById<View>(R.id.ratePlanButton)

        private val contentLayout = view.findViewById<View>(R.id.ratePlanContentLayout)
        private val titleLayout = view.findViewById<View>(R.id.ratePlanTitleLayout)

        /**
         * A row whose adapter item is not a RatePlanItem is left unbound.
         */
        override fun updateUI(position: Int) {
            val item = adapter.getItem(position)
            if (item is RatePlanItem) {
                bindItem(item)
            }
        }

        /**
         * Binds the item data to the row views.
         */
        private fun bindItem(rateItem: RatePlanItem) {
            // bindSelection must run before bindContentVisibility because it sets isEnplaned on
            // the subscribed plan, which bindContentVisibility then reads to show the content.
            bindHeader(rateItem)
            bindButtonByPlan(rateItem)
            bindSelection(rateItem)
            bindContentVisibility(rateItem)
            bindTitleClick(rateItem)
        }

        /**
         * Binds the main header fields.
         */
        private fun bindHeader(rateItem: RatePlanItem) {
            nameTextView?.text = rateItem.name

            // Without a currency the formatter is null, so the price and fee amounts come out null
            // or empty.
            val formatter = rateItem.currency?.let { CurrencyAmountFormatter(it, false) }

            bindPrice(rateItem, formatter)
            bindDescription(rateItem, formatter)
        }

        /**
         * Binds and formats the main price line.
         */
        private fun bindPrice(rateItem: RatePlanItem, formatter: CurrencyAmountFormatter?) {
            // FLEX always shows the minimum fee; other plans show serviceFeeAmount when the
            // percentage is above 0, so a percentage of 5 shows serviceFeeAmount while 0 or null
            // shows serviceFeeMinAmount.
            val priceValue = when (rateItem.ratePlan) {
                RatePlanType.FLEX -> formatter?.getFormattedAmount(rateItem.serviceFeeMinAmount.toString())

                else -> {
                    if ((rateItem.serviceFeePercentage ?: 0) > 0) {
                        formatter?.getFormattedAmount(rateItem.serviceFeeAmount.toString())
                    } else {
                        formatter?.getFormattedAmount(rateItem.serviceFeeMinAmount.toString())
                    }
                }
            }

            priceTextView?.text = priceValue
        }

        /**
         * Binds the description, adding the registration fee for the subscribed plan.
         */
        private fun bindDescription(rateItem: RatePlanItem, formatter: CurrencyAmountFormatter?) {
            // Becomes an empty string when there is no formatter.
            val maxFeeFormatted =
                formatter?.getFormattedAmount(rateItem.serviceFeeMaxAmount.toString())?.toString() ?: ""

            // Fills in the server's description, for example a percentage of 5 turns "<PERCENTAGE>
            // fee" into "5% fee", and a null percentage gives "0%".
            val baseText = rateItem.description?.replaceTokens(
                "<PERCENTAGE>" to "${rateItem.serviceFeePercentage ?: 0}%",
                "<MAX_AMOUNT>" to maxFeeFormatted
            )

            // The body text becomes null when the fragment has no context; the registration fee
            // line is added only to the row of the subscribed plan.
            val finalText = context?.let {
                val registrationFeeFormatted = formatter?.getFormattedAmount(
                    ratePlanModel?.registrationFeeAmount ?: ""
                )

                val registrationText =
                    "\n${getTranslatedString(R.string.account_setup_rate_plan_item_registration_fee_body_text)} $registrationFeeFormatted"

                if (rateItem.id == ratePlanModel?.subscriptionRatePlanId) {
                    "$baseText$registrationText"
                } else {
                    baseText
                }
            }

            bodyTextView?.text = finalText
        }

        /**
         * Binds selection state and the required click handler for the select button.
         */
        private fun bindSelection(rateItem: RatePlanItem) {
            // Marks the subscribed plan as expanded on every bind, so it opens on first display
            // and shows selectedImageView in place of the select button.
            if (rateItem.id == ratePlanModel?.subscriptionRatePlanId) {
                rateItem.isEnplaned = true
                selectedImageView?.visibility = View.VISIBLE
                actionButton?.visibility = View.GONE
            } else {
                selectedImageView?.visibility = View.GONE
                actionButton?.visibility = View.VISIBLE

                // Only rows that are not the current subscription get a listener; a recycled view
                // may keep an old listener, but on the subscribed row its button is hidden.
                actionButton?.setOnClickListener { v ->
                    onSelectClick(this@BaseRatePlanFragment, rateItem, v)
                }
            }
        }

        /**
         * Handles user click on the select button.
         */
        private fun onSelectClick(fragment: BaseRatePlanFragment, rateItem: RatePlanItem, view: View) {
            fragment.onRatePlanSelected(rateItem)
        }

        /**
         * Binds button label, duration text, "from" label visibility and colors per plan type.
         */
        private fun bindButtonByPlan(rateItem: RatePlanItem) {
            // Resets the background to opaque because applySelectedColors lowers it to 51 for
            // BASIC and rows are recycled across plan types.
            itemView.background?.alpha = 255
            when (rateItem.ratePlan) {
                RatePlanType.UNLIMITED -> {
                    buttonTextView.text =
                        getTranslatedString(R.string.account_setup_rate_plan_unlimited_item_button_text)
                    durationTextView.text = getWeeklyLabel(rateItem)
                    fromTextView.visibility = View.INVISIBLE
                    applyUnlimitedColors()
                }

                RatePlanType.FLEX -> {
                    buttonTextView.text =
                        getTranslatedString(R.string.account_setup_rate_plan_flex_item_button_text)
                    durationTextView.text = getFeeLabel(rateItem)
                    // The "from" label appears only for FLEX, whose price line is the minimum fee,
                    // and is lowercased in the device locale.
                    fromTextView.visibility = View.VISIBLE
                    fromTextView.text =
                        getTranslatedString(R.string.general_parking_from_label)
                            .lowercase(Locale.getDefault())
                    applyPrimaryColors()
                }

                RatePlanType.BASIC -> {
                    buttonTextView.text =
                        getTranslatedString(R.string.account_setup_rate_plan_basic_item_button_text)
                    durationTextView.text = getFeeLabel(rateItem)
                    fromTextView.visibility = View.INVISIBLE
                    applySelectedColors()
                }
            }
        }

        /**
         * Applies the basic plan colors.
         */
        private fun applySelectedColors() {
            // An alpha of 51 out of 255 leaves the BASIC row background at about 20% opacity.
            UiParamsSetter.applySolidColorForView(rootLayout, uiParams.secondaryThemeColor)
            selectedImageView.applyTintColorOnImageView(uiParams.mainBlackColor)
            itemView.background.alpha = 51
            applyBlackTextColors()
        }

        /**
         * Applies primary-state colors.
         */
        private fun applyPrimaryColors() {
            UiParamsSetter.applySolidColorForView(rootLayout, uiParams.primaryColor)
            selectedImageView.applyTintColorOnImageView(uiParams.mainBlackColor)
            applyBlackTextColors()
        }

        /**
         * Applies unlimited-state colors.
         */
        private fun applyUnlimitedColors() {
            UiParamsSetter.applySolidColorForView(rootLayout, uiParams.secondaryThemeColor)
            // UNLIMITED uses white text, tint and stroke, while FLEX and BASIC go through
            // applyBlackTextColors.
            selectedImageView?.applyTintColorOnImageView(uiParams.mainWhiteColor)

            nameTextView?.applyTextColor(uiParams.textWhiteColor)
            priceTextView?.applyTextColor(uiParams.textWhiteColor)
            durationTextView?.applyTextColor(uiParams.textWhiteColor)
            bodyTextView?.applyTextColor(uiParams.textWhiteColor)

            UiParamsSetter.applyStrokeColorForView(actionButton, uiParams.textWhiteColor)
            buttonTextView?.applyTextColor(uiParams.textWhiteColor)
            buttonTextView?.applyColorTintOnTextViewDrawables(uiParams.textWhiteColor)
        }

        /**
         * Applies black text colors.
         */
        private fun applyBlackTextColors() {
            nameTextView?.applyTextColor(uiParams.textBlackColor)
            priceTextView?.applyTextColor(uiParams.textBlackColor)
            durationTextView?.applyTextColor(uiParams.textBlackColor)
            bodyTextView?.applyTextColor(uiParams.textBlackColor)

            UiParamsSetter.applyStrokeColorForView(actionButton, uiParams.mainBlackColor)
            buttonTextView?.applyTextColor(uiParams.textBlackColor)
            buttonTextView?.applyColorTintOnTextViewDrawables(uiParams.textBlackColor)
        }

        /**
         * Binds containers visibility.
         */
        private fun bindContentVisibility(rateItem: RatePlanItem) {
            // The expanded state lives on the item rather than the view, so it survives recycling
            // and scrolling.
            contentLayout?.visibility = if (rateItem.isEnplaned) View.VISIBLE else View.GONE
        }

        /**
         * Binds the expand action on title click.
         */
        private fun bindTitleClick(rateItem: RatePlanItem) {
            titleLayout?.setOnClickListener { view ->
                onTitleClick(rateItem, this@BaseRatePlanFragment, view)
            }
        }

        /**
         * Handles title click: expands this rate plan item and collapses the others.
         */
        private fun onTitleClick(rateItem: RatePlanItem, fragment: BaseRatePlanFragment, view: View) {
            // Tapping an expanded title does nothing. Tapping a collapsed one expands every item
            // with the same id, collapses the rest and redraws all rows.
            if (!rateItem.isEnplaned) {
                for (item in fragment.adapter.items) {
                    if (item is RatePlanItem) {
                        item.isEnplaned = item.id == rateItem.id
                    }
                }
                fragment.adapter.notifyDataSetChanged()
            }
        }

        /**
         * PERSONAL and BUSINESS get fixed per-transaction labels, and any other or null category
         * shows serviceFeeBillingPeriod.
         */
        private fun getFeeLabel(rateItem: RatePlanItem): String? = when (customerCategory) {
            CustomerCategory.PERSONAL -> getTranslatedString(R.string.account_setup_rate_plan_item_per_transaction_incl_label)
            CustomerCategory.BUSINESS -> getTranslatedString(R.string.account_setup_rate_plan_item_per_transaction_excl_label)
            else -> rateItem.serviceFeeBillingPeriod
        }

        /**
         * Works like getFeeLabel but with the weekly labels used for UNLIMITED.
         */
        private fun getWeeklyLabel(rateItem: RatePlanItem): String? = when (customerCategory) {
            CustomerCategory.PERSONAL -> getTranslatedString(R.string.account_setup_rate_plan_item_per_week_incl_label_text)
            CustomerCategory.BUSINESS -> getTranslatedString(R.string.account_setup_rate_plan_item_per_week_excl_label_text)
            else -> rateItem.serviceFeeBillingPeriod
        }

        /**
         * Replacements run in order on the output of the previous one, and each replace changes
         * every occurrence of its token, so a value that contains a later token is itself
         * replaced.
         */
        fun String.replaceTokens(vararg replacements: Pair<String, String>): String {
            var result = this
            replacements.forEach { (token, value) ->
                result = result.replace(token, value)
            }
            return result
        }
    }
}
