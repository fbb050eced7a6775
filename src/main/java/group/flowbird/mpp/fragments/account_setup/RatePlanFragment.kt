/*
 * Runs the rate-plan step of account setup. When the base class delivers plans, the first one is
 * marked, the registration fee is formatted in its currency and the promo-code field is wired up.
 * A non-blank code enables the icon, whose click reloads plans with that code and then switches to
 * clear mode, which locks the field. A confirmed clear unlocks the field, reloads plans without a
 * code and empties the text. If a subscription plan is found, only it is listed and a continue
 * button replaces the promo section. Pressing continue, or completing that plan, advances the
 * setup activity.
 */
package group.flowbird.mpp.fragments.account_setup

import android.os.Bundle
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.isVisible
import androidx.core.widget.addTextChangedListener
import group.flowbird.mpp.R
import group.flowbird.mpp.activities.AccountSetupActivity
import group.flowbird.mpp.databinding.FragmentRatePlanBinding
import group.flowbird.mpp.fragments.BaseRatePlanFragment
import group.flowbird.mpp.model.rateplan.RatePlanItem
import group.flowbird.mpp.utils.amountFormat.CurrencyAmountFormatter
import group.flowbird.mpp.views.Popup
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.fragment.RatePlanFragmentSetter
import java.util.ArrayList

class RatePlanFragment : BaseRatePlanFragment() {

    /**
     * Rebuilt from the first plan's currency on each non-empty response; if that currency is null,
     * the previous formatter (or null) stays in use.
     */
    private var currencyFormatter: CurrencyAmountFormatter? = null
    /**
     * Held so setupPromoCode can remove the old listener before adding a new one; otherwise each
     * response would stack another watcher on the edit text.
     */
    private var promoCodeWatcher: TextWatcher? = null

    override fun onSubscriptionRatePlanComplete(data: RatePlanItem) {
        navigateToNextStep()
    }

    private fun navigateToNextStep() {
        // Navigation is skipped when the fragment is detached or its activity is finishing.
        if (activity != null && activity?.isFinishing == false) {
            (activity as? AccountSetupActivity)?.apply {
                // Records step 1 as the last completed step before switching the activity to
                // selection 2.
                setLastCompletedStep(1)
                setSelectionFragment(2)
            }
        }
    }

    override fun onRatePlanResponse(items: ArrayList<RatePlanItem>) {
        if (items.isNotEmpty()) {
            requireRatePlanBinding().promoCodeLayout.root.isVisible = true
            // Only the first plan gets isEnplaned set; the others keep their value.
            items.first().isEnplaned = true
            val currency = items.first().currency
            if (currency != null) {
                currencyFormatter = CurrencyAmountFormatter(currency, false)
            }
            setupPromoCode()

            adapter.setItems(items)
        }

        // Runs even for an empty list; a subscription plan replaces the whole list with that
        // single item and hides the promo section.
        val ratePlanItem = getSubscriptionRatePlan(items)
        if (ratePlanItem != null) {
            adapter.clear()
            adapter.addItem(ratePlanItem)
            requireRatePlanBinding().apply {
                continueButton.root.isVisible = true
                promoCodeLayout.root.isVisible = false
            }
        }
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        RatePlanFragmentSetter().setParams(binding, uiParams)

        val button = requireRatePlanBinding().continueButton.root
        button.apply {
            // Stays hidden until onRatePlanResponse finds a subscription plan.
            isVisible = false
            text = getTranslatedString(R.string.general_continue)
            setOnClickListener { navigateToNextStep() }
        }
    }

    private fun setupPromoCode() {
        val promoCodeLayout = requireRatePlanBinding().promoCodeLayout
        promoCodeLayout.apply {
            // Falls back to the full fee when no discounted amount exists; if both are null, the
            // formatter receives "".
            val discountedAmount = ratePlanModel?.registrationFeeDiscountedAmount
                ?: ratePlanModel?.registrationFeeAmount
            ratePlanRegistrationFeeTextView.text =
                currencyFormatter?.getFormattedAmount(discountedAmount ?: "")

            val text = ratePlanPromoCodeEditText.text
            // Sets the icon from text already in the field, because the watcher only reacts to
            // later edits.
            setPromoCodeIconEnabled(!text.isNullOrBlank())

            promoCodeWatcher?.let { ratePlanPromoCodeEditText.removeTextChangedListener(it) }
            promoCodeWatcher = ratePlanPromoCodeEditText.addTextChangedListener(
                afterTextChanged = { s ->
                    if (!s.isNullOrBlank()) {
                        val response: () -> Unit = {
                            showPromoCodeClearMode()
                        }
                        // Replaced on each non-blank edit so the click sends the latest text;
                        // after blank text the old listener remains, but the icon is disabled.
                        promoCodeLayout.ratePlanPromoCodeImageView.setOnClickListener {
                            getRatePlans(s.toString(), response)
                        }
                    }
                    setPromoCodeIconEnabled(!s.isNullOrBlank())
                }
            )
        }
    }

    private fun setPromoCodeIconEnabled(isEnable: Boolean) {
        val promoCodeLayout = requireRatePlanBinding().promoCodeLayout
        promoCodeLayout.apply {
            context?.let {
                ratePlanPromoCodeImageView.setImageDrawable(
                    AppCompatResources.getDrawable(it, R.drawable.ic_promo_code_mark)
                )
            }
            ratePlanPromoCodeImageView.setBackgroundColor(uiParams.primaryColor)
            ratePlanPromoCodeImageView.isEnabled = isEnable

            // Example: a disabled icon is drawn at 0.2 alpha, one fifth of full opacity.
            val alpha = if (isEnable) 1.0f else 0.2f
            ratePlanPromoCodeImageView.alpha = alpha
        }
    }

    // Once a promo code is applied, the icon clears it (after confirmation) and reloads the plans
    private fun showPromoCodeClearMode() {
        val promoCodeLayout = requireRatePlanBinding().promoCodeLayout
        promoCodeLayout.apply {
            context?.let {
                ratePlanPromoCodeImageView.setImageDrawable(
                    AppCompatResources.getDrawable(it, R.drawable.ic_close_circle)
                )
            }
            ratePlanPromoCodeImageView.setBackgroundColor(uiParams.mainWhiteColor)

            // Locks the field so the applied code cannot be edited while it is active.
            setPromoCodeEnabled(false)

            ratePlanPromoCodeImageView.setOnClickListener {
                showPopupClearRatePlanWarning {
                    setPromoCodeEnabled(true)
                    setPromoCodeIconEnabled(false)
                    // Reloads plans with no code and empties the field in the callback; the
                    // watcher then sees blank text and disables the icon.
                    getRatePlans { ratePlanPromoCodeEditText.setText("") }
                }
            }
        }
    }

    private fun showPopupClearRatePlanWarning(onDone: () -> Unit) {
        context?.let { context ->
            Popup(context, uiParams, R.string.general_confirm).apply {
                setMessage(R.string.account_setup_rate_plan_promo_code_confirmation_popup_body_text)
                setNegativeButton(R.string.general_cancel)
                // Only the positive button runs onDone; cancel leaves clear mode unchanged.
                setPositiveButton(R.string.general_ok) { _, _ -> onDone() }
            }.show()
        }
    }

    private fun setPromoCodeEnabled(isEnable: Boolean) {
        val promoCodeEdit = requireRatePlanBinding().promoCodeLayout.ratePlanPromoCodeEditText
        promoCodeEdit.apply {
            // Both flags are set because setting isFocusable to true does not restore focus in
            // touch mode.
            isFocusable = isEnable
            isFocusableInTouchMode = isEnable
        }
    }

    override fun getDiscountCode(): String? {
        val discountCode: String? = requireRatePlanBinding()
            .promoCodeLayout
            .ratePlanPromoCodeEditText
            .text
            ?.toString()

        // Whitespace-only text counts as no code and returns null.
        return if (discountCode.isNullOrBlank()) null else discountCode
    }

    override fun initViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentRatePlanBinding {
        return FragmentRatePlanBinding.inflate(inflater, container, false)
    }

    private fun requireRatePlanBinding(): FragmentRatePlanBinding {
        // The cast relies on binding coming from initViewBinding, which always inflates
        // FragmentRatePlanBinding.
        return binding as FragmentRatePlanBinding
    }
}
