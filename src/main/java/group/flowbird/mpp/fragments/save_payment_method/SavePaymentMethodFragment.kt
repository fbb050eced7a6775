/*
 * Shows the options for saving one payment method (save it, make it default, use it for business
 * parking, give it a label) and returns the saved method to the host activity. The parameters
 * travel in the arguments bundle built by getArguments and are read lazily into savingParameters.
 * onViewCreated fills and themes the views, then observes the view model. A tap on OK sends the
 * update through the view model, reloads the saved methods and finishes the activity, passing back
 * the method whose uid matches. Checkbox listeners keep "save card" consistent with the other two
 * options.
 */
package group.flowbird.mpp.fragments.save_payment_method

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope

import group.flowbird.mpp.R
import group.flowbird.mpp.activities.SavingScreenParameters
import group.flowbird.mpp.databinding.FragmentSavePaymentMethodBinding
import group.flowbird.mpp.listeners.OnWebViewItemClickListener
import group.flowbird.mpp.listeners.ScreenManager
import group.flowbird.mpp.model.models.PaymentMethodType
import group.flowbird.mpp.model.models.UpdateTokenRespModel
import group.flowbird.mpp.repository.BaseRepository
import group.flowbird.mpp.rest.HttpResult
import group.flowbird.mpp.rest.Rest
import group.flowbird.mpp.utils.errorManagement.ParkeonApiError
import group.flowbird.mpp.views.ManagedAbstractFragment
import group.flowbird.mpp.views.Popup
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyColor
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyColorOnButton
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyColorOnCheckBox

/**
 * Fragment showing a page allowing to set parameters to a payment method before saving it
 */
class SavePaymentMethodFragment : ManagedAbstractFragment<ScreenManager>() {
    companion object {
        /**
         * Build arguments for a SavePaymentMethodFragment
         *
         * @param data  parameters for the SavePaymentMethodFragment
         * @return  arguments built from given parameters
         */
        fun getArguments(data: SavingScreenParameters): Bundle {
            // The key must stay the same as the one read in savingParameters, or the lazy read
            // returns null and the cast fails.
            return Bundle().apply { putSerializable("save_payment_method_data", data) }
        }
    }

    /**
     * The factory comes from the base class through viewModelFactory.
     */
    private val viewModel by viewModels<SavePaymentMethodViewModel>(
        factoryProducer = { viewModelFactory }
    )

    /**
     * This runs on first use, not at creation. requireArguments throws if the fragment was built
     * without arguments, and the cast throws if the stored value has another type.
     */
    private val savingParameters by lazy {
        requireArguments().getSerializable("save_payment_method_data") as SavingScreenParameters
    }

    private fun populateViews() {
        with(requireBinding()) {
            // When the fragment has no context, nothing is filled in and no click listener is
            // attached.
            context?.let { context ->
                primaryTitle.text = savingParameters.title
                secondaryTitle.text = savingParameters.description
                // With a null icon id, cardIcon keeps whatever the layout gives it.
                savingParameters.paymentMethodIconResId?.let {
                    cardIcon.setImageDrawable(AppCompatResources.getDrawable(context, it))
                }
                cardLabel.text = savingParameters.paymentMethodTitle
                useForBusinessParkingCheckbox.isVisible = savingParameters.isUseForBusinessAvailable
                useForBusinessParkingCheckbox.isChecked = savingParameters.isUseForBusinessIsChecked
                saveBankCardLayout.isVisible = savingParameters.isSavingAvailable
                labelTextInput.isVisible = savingParameters.isLabelAvailable
                okButton.root.apply {
                    text = savingParameters.buttonLabel ?: getTranslatedString(R.string.general_ok)
                    // When saving is offered, OK starts disabled until the save checkbox is ticked
                    // (see onSaveCardToggled). When saving is not offered, OK is enabled at once.
                    isEnabled = !savingParameters.isSavingAvailable
                    setOnClickListener { savePaymentMethod(this@with) }
                }
                saveCardCheckbox.setOnCheckedChangeListener { button: CompoundButton, checked: Boolean -> onSaveCardToggled(button, checked) }
                infoButton.setOnClickListener { showHelpPopup(context) }
                maybeNextTimeButton.setOnClickListener { cancel() }

                makeDefaultCheckbox.run {
                    // Pre-checked only when the option is offered and the method is not a bank
                    // card. For example, a bank card with isMakeDefaultAvailable true shows the
                    // box visible but unchecked. The value is set before the listener is attached,
                    // so this initial state does not tick saveCardCheckbox.
                    isChecked = savingParameters.isMakeDefaultAvailable &&
                        PaymentMethodType.findForPaymentMethod(savingParameters.paymentMethodModel) != PaymentMethodType.BANK_CARD
                    isVisible = savingParameters.isMakeDefaultAvailable
                    setOnCheckedChangeListener { button: CompoundButton, checked: Boolean -> syncSaveCardCheckbox(button, checked) }
                }
                useForBusinessParkingCheckbox.setOnCheckedChangeListener { button: CompoundButton, checked: Boolean -> syncSaveCardCheckbox(button, checked) }
            }
        }
    }

    private fun showHelpPopup(context: Context) {
        val popup = Popup(context, uiParams).apply {
            setPositiveButton(R.string.general_ok) { dialogInterface, _ -> dialogInterface.dismiss() }
            // The privacy-notice button is added only when the current customer has a favourite
            // country code.
            repository.accountRepository.currentCustomer?.let {
                it.favouriteCountryCode?.let { country ->
                    setNegativeButton(
                        R.string.my_account_more_legal_references_privacy_notice_item_text
                    ) { _, _ ->
                        lifecycleScope.launchWhenResumed {
                            displayProgressDialog()
                            when (val result = BaseRepository.safeApiCall { Rest.getCountrySuspend(country) }) {
                                is HttpResult.Success -> {
                                    // Uses the country's personalDataPolicy when it is non-empty;
                                    // a null or empty value falls back to the bundled help URL.
                                    val url =
                                        if (!result.data?.personalDataPolicy.isNullOrEmpty()) {
                                            result.data?.personalDataPolicy
                                        } else {
                                            getString(R.string.help_data_privacy_title_url)
                                        }
                                    OnWebViewItemClickListener
                                        .Builder(context)
                                        .setUrl(url ?: getString(R.string.help_data_privacy_title_url))
                                        .build()
                                        .onClick()

                                }
                                is HttpResult.Error -> onUnSuccessResponse(result.parkeonApiError)
                            }
                            // Reached after both the success and the error branch, so the dialog
                            // is always hidden once the call returns.
                            hideProgressDialog()
                        }
                    }
                }
            }
            setMessage(R.string.my_account_payments_save_banking_card_help_icon_text)
        }
        popup.show()
    }

    private fun cancel() {
        // Tells the caller that nothing was saved before closing the activity.
        activity?.setResult(Activity.RESULT_CANCELED)
        activity?.finish()
    }

    private fun savePaymentMethod(binding: FragmentSavePaymentMethodBinding) {
        // apply returns the same object, so the model held in savingParameters is itself changed
        // here.
        val updatedPaymentMethod = savingParameters.paymentMethodModel.apply {
            isDefault = savingParameters.isMakeDefaultAvailable && binding.makeDefaultCheckbox.isChecked
        }
        // The dialog is hidden later, by onCallError or by onUpdatedPaymentMethodResult.
        displayProgressDialog()
        // Each flag is ANDed with its availability, so the state of a hidden checkbox is never
        // sent. The label is null when label input is not offered.
        viewModel.updatePaymentMethod(
            unsavedPaymentMethod = updatedPaymentMethod,
            isDefault = savingParameters.isMakeDefaultAvailable && binding.makeDefaultCheckbox.isChecked,
            isBusiness = savingParameters.isUseForBusinessAvailable && binding.useForBusinessParkingCheckbox.isChecked,
            label =
                if (savingParameters.isLabelAvailable)
                    binding.labelTextInput.editText?.text?.toString()
                else
                    null
        )
    }

    /**
     * The sync goes one way only: checking "make default" or "business" forces "save card" on,
     * while unchecking them leaves it alone.
     */
    private fun syncSaveCardCheckbox(button: CompoundButton, isChecked: Boolean) {
        if (isChecked) {
            requireBinding().saveCardCheckbox.isChecked = true
        }
    }

    /**
     * Unchecking "save card" clears the two dependent boxes. Their listeners then receive false
     * and do nothing, so the listeners never call each other back and forth.
     */
    private fun onSaveCardToggled(button: CompoundButton, isChecked: Boolean) {
        requireBinding().okButton.root.isEnabled = isChecked
        if (!isChecked) {
            requireBinding().makeDefaultCheckbox.isChecked = false
            requireBinding().useForBusinessParkingCheckbox.isChecked = false
        }
    }

    private fun applyTheme() {
        with(requireBinding()) {
            // All colours come from the fragment's uiParams; each checkbox gets the same
            // three-colour set.
            with(this@SavePaymentMethodFragment.uiParams) {
                mainIcon.applyColor(primaryIcon100)
                primaryTitle.applyColor(black100)
                secondaryTitle.applyColor(black100)
                cardLabel.applyColor(black100)
                saveCardCheckbox.applyColorOnCheckBox(primary100, black30, black100)
                saveCardTitle.applyColor(black100)
                saveCardDescription.applyColor(black50)
                infoButton.applyColor(secondaryIcon100)
                makeDefaultCheckbox.applyColorOnCheckBox(primary100, black30, black100)
                useForBusinessParkingCheckbox.applyColorOnCheckBox(primary100, black30, black100)
                okButton.root.applyColorOnButton(primary100)
                maybeNextTimeButton.applyColor(black100)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Views are filled before theming, and the observers are tied to viewLifecycleOwner, so
        // they stop when the view is destroyed.
        populateViews()
        applyTheme()
        viewModel.callError.observe(viewLifecycleOwner) { onCallError(it) }
        viewModel.updatedPaymentMethodResult.observe(viewLifecycleOwner) { onUpdatedPaymentMethodResult(it) }
    }

    private fun onCallError(e: ParkeonApiError) {
        hideProgressDialog()
        // Shows the message for the error's messageId after clearing the progress dialog.
        displayFailResponseErrorMessage(e.messageId)
    }

    private fun onUpdatedPaymentMethodResult(updateTokenRespModel: UpdateTokenRespModel) {
        // A blank uid ends the screen at once, without setting a result here.
        if (updateTokenRespModel.uid.isBlank()) {
            hideProgressDialog()
            activity?.finish()
        } else {
            // Reload the saved payment methods, then return the one just saved
            viewModel.fetchSavedPaymentMethods()
            // A new observer is registered each time a result with a uid arrives. The activity
            // finishes on the first list delivered, with RESULT_OK only if a method with the same
            // uid is found. For example, a uid absent from the reloaded list finishes the activity
            // with no result set.
            viewModel.savedPaymentMethods.observe(viewLifecycleOwner) { paymentMethodModels ->
                hideProgressDialog()
                val newPayment =
                    paymentMethodModels?.find { it.uid == updateTokenRespModel.uid }
                if (newPayment != null) {
                    activity?.let {
                        // Extra key that the host activity reads to get the saved method.
                        val intent = Intent().apply { putExtra("paymentMethodSaved", newPayment) }
                        it.setResult(Activity.RESULT_OK, intent)
                    }
                }
                activity?.finish()
            }
        }
    }

    override fun initViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentSavePaymentMethodBinding =
        FragmentSavePaymentMethodBinding.inflate(inflater, container, false)

    /**
     * The cast assumes binding was created by initViewBinding above.
     */
    private fun requireBinding() = binding as FragmentSavePaymentMethodBinding
}
