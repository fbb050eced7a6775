/*
 * Runs a direct-debit setup screen: the user picks a bank from a resource string array, ticks a
 * payment checkbox, confirms a popup that fills the form, then submits. The bank dialog records
 * the tapped row in selectedBankIndex, and its OK button commits that row through onBankChosen,
 * which sets bankSelected and shows the name. updateButtonState enables the retrieve and submit
 * buttons only while the checkbox is ticked and a bank is committed. Submitting builds a
 * PaymentMethodModel for the current customer's login, saves it through AccountSetupUtil, and
 * finishes with RESULT_OK from the snackbar callback. The toolbar back button asks for
 * confirmation before leaving.
 */
package group.flowbird.mpp.activities

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.CompoundButton

import androidx.appcompat.app.AlertDialog

import group.flowbird.mpp.R
import group.flowbird.mpp.databinding.ActivityAddDirectDebitBinding
import group.flowbird.mpp.model.models.PaymentMethodData
import group.flowbird.mpp.model.models.PaymentMethodModel
import group.flowbird.mpp.utils.AccountSetupUtil
import group.flowbird.mpp.views.IosStyleSnackBar
import group.flowbird.mpp.views.Popup
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.activity.AddDirectDebitActivitySetter

import java.util.Locale

class AddDirectDebitActivity : AbstractActivity() {

    /**
     * Assigned in onCreate, and every handler reads it, so no listener may fire before onCreate
     * has run.
     */
    private lateinit var binding: ActivityAddDirectDebitBinding

    /**
     * Filled in onCreate from R.array.bank_items; while it is null, showBankChoiceDialog shows
     * nothing.
     */
    private var banks: Array<String>? = null
    /**
     * Row tapped in the open bank dialog, read only when that dialog's OK button is pressed.
     */
    private var selectedBankIndex: Int = 0
    /**
     * Empty until a bank is confirmed; fillDirectDebitForm copies it into the bank field.
     */
    private var selectedBankName: String = ""
    /**
     * Together with the checkbox state, this gates both action buttons in updateButtonState.
     */
    private var bankSelected: Boolean = false
    /**
     * Set on the first submit and not cleared anywhere here, so further taps do nothing until the
     * activity finishes.
     */
    private var submitInProgress: Boolean = false

    private fun onRetrieveInfoClicked(view: View) {
        showFillFormPopup()
    }

    private fun onSelectBankCardClicked(view: View) {
        showBankChoiceDialog()
    }

    private fun onSubmitClicked(view: View) {
        if (!submitInProgress) {
            submitInProgress = true
            // If there is no current customer or login, nothing is saved, but the snackbar below
            // still shows and the screen still finishes.
            repository.accountRepository.currentCustomer?.login?.let {
                val paymentMethodData = PaymentMethodData(
                    maskedPANNumber = "**** 9426",
                    currency = null,
                    expiryDate = "20/2023",
                    token = null
                )
                // The customer's login becomes customerId and is also passed separately to
                // saveDirectDebit.
                val paymentMethod = PaymentMethodModel(
                    uid = "101",
                    privateClass = "bankCard",
                    label = null,
                    isDefault = true,
                    customerId = it,
                    data = paymentMethodData,
                )

                AccountSetupUtil.saveDirectDebit(
                    this,
                    it,
                    paymentMethod,
                )
            }

            IosStyleSnackBar.showSnackBar(
                this,
                R.id.container,
                uiParams,
                getTranslatedString(R.string.account_setup_payment_method_direct_debit_snackbar_text)
            ) {
                // Then go back to the previous screen
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }

    /**
     * The new checked value is ignored because updateButtonState reads paymentCheckbox directly.
     */
    private fun onPaymentCheckedChanged(button: CompoundButton, value: Boolean) {
        updateButtonState(binding.btnRetriveInfo)
        updateButtonState(binding.btnSubmit)
    }

    private fun showBankChoiceDialog() {
        banks?.let { saveBanks ->
            selectedBankIndex = 0
            AlertDialog.Builder(this@AddDirectDebitActivity)
                .setTitle(getTranslatedString(R.string.account_setup_payment_method_direct_debit_choose_bank_button_text))
                .setSingleChoiceItems(saveBanks, 0, this::onBankIndexSelected)
                .setNegativeButton(
                    getTranslatedString(R.string.general_cancel),
                    this::dismissDialog
                )
                .setPositiveButton(
                    getTranslatedString(R.string.general_ok),
                    {
                            // Here which is the positive button's id, not a list position, so the
                            // chosen row comes from selectedBankIndex.
                            dialog: DialogInterface, which: Int -> onBankChosen(saveBanks, dialog, which)
                    }
                )
                .show()
        }
    }

    private fun dismissDialog(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    private fun onBankChosen(saveBanks: Array<String>, dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        // Bounds check on the stored index; with three banks, only 0, 1 and 2 commit a choice.
        if (selectedBankIndex >= 0 && selectedBankIndex < saveBanks.size) {
            bankSelected = true
            // Stored in upper case using the device locale, for example "abc" becomes "ABC".
            selectedBankName = saveBanks[selectedBankIndex].uppercase(Locale.getDefault())
            // Update info
            binding.selectBankCardText.text = selectedBankName
            // Only the retrieve button is refreshed here; the submit button is refreshed when the
            // form is filled or the checkbox changes.
            updateButtonState(binding.btnRetriveInfo)
        }
    }

    /**
     * In the single-choice callback, which is the tapped row's position.
     */
    private fun onBankIndexSelected(dialog: DialogInterface, which: Int) {
        selectedBankIndex = which
    }

    private fun showFillFormPopup() {
        val popup = Popup(this@AddDirectDebitActivity, uiParams)
        popup.setTitle(getTranslatedString(R.string.general_warning))
        popup.setMessage(getTranslatedString(R.string.account_setup_payment_method_direct_debit_popup_text))
        popup.setNegativeButton(getTranslatedString(R.string.general_cancel))
        // Only the positive button fills the form.
        popup.setPositiveButton(getTranslatedString(R.string.general_ok), this::fillDirectDebitForm)
        popup.show()
    }

    /**
     * Neither parameter is used; the signature only has to fit Popup's positive-button callback.
     */
    private fun fillDirectDebitForm(which: DialogInterface, dialog: Int) {
        // Do not show the choose bank card label
        binding.selectBankContainerView.visibility = View.GONE
        binding.submitContainer.visibility = View.VISIBLE
        // The submit button's enabled state is recomputed now that its container is visible.
        updateButtonState(binding.btnSubmit)
        // Fill the values with mocked text
        binding.bankTextInputField.editText?.setText(selectedBankName)
        binding.idTextInputField.editText?.setText("NL07346BAD2359426")
        binding.nameHolderTextInputField.editText?.setText("Quentin Van Tarantino")
    }

    private fun showQuitFlowPopup() {
        val popup = Popup(this@AddDirectDebitActivity, uiParams)
        popup.setTitle(getTranslatedString(R.string.general_warning))
        popup.setMessage(getTranslatedString(R.string.account_setup_payment_method_direct_debit_quit_flow_popup_text))
        popup.setNegativeButton(getTranslatedString(R.string.general_cancel))
        // Confirming finishes without calling setResult, so the caller gets Android's default
        // RESULT_CANCELED.
        popup.setPositiveButton(getTranslatedString(R.string.account_setup_payment_method_direct_debit_quit_flow_secondary_button_text), this::onQuitConfirmed)
        popup.show()
    }

    private fun onQuitConfirmed(which: DialogInterface, dialog: Int) {
        finish()
    }

    /**
     * Enabled only when both conditions hold: a ticked checkbox with no bank chosen leaves the
     * button disabled.
     */
    private fun updateButtonState(button: Button?) {
        button?.let { btn: Button ->
            btn.isEnabled = binding.paymentCheckbox.isChecked && bankSelected
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityAddDirectDebitBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)

        // Loaded before any listener is attached, so the bank dialog always has its list.
        banks = resources.getStringArray(R.array.bank_items)

        binding.headerToolbar.setTextTitleWithoutLogo(getTranslatedText(R.string.account_setup_title_bar_title_text))
        // Back navigation goes through the confirmation popup instead of finishing at once.
        binding.headerToolbar.setEnableBackButton { showQuitFlowPopup() }

        binding.btnRetriveInfo.setOnClickListener(this::onRetrieveInfoClicked)
        binding.btnSelectBankCard.setOnClickListener(this::onSelectBankCardClicked)
        binding.btnSubmit.setOnClickListener(this::onSubmitClicked)

        // The checkbox label joins two translated halves around a fixed amount string.
        binding.paymentCheckbox.text = getTranslatedString(R.string.account_setup_payment_method_direct_debit_first_part_checkbox_text) + " 0.1$ " + getTranslatedString(R.string.account_setup_payment_method_direct_debit_second_part_checkbox_text)

        // Clearing the key listener stops typing into these fields, so their text comes only from
        // fillDirectDebitForm.
        binding.idTextInputField.editText?.keyListener = null
        binding.nameHolderTextInputField.editText?.keyListener = null

        // Attached last, so the setup above cannot trigger button updates.
        binding.paymentCheckbox.setOnCheckedChangeListener(this::onPaymentCheckedChanged)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // The styling setter runs after creation has finished, once the whole layout exists.
        AddDirectDebitActivitySetter().setParams(this, uiParams)
    }
}
