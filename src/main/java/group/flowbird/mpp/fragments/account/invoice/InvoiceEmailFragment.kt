/*
 * Builds the invoice email screen. It prefills the field from the billing account and keeps the
 * confirm button in step with the mail validator. On click it validates again and submits the
 * address in a coroutine. The validator is created lazily on first use and reads the bound field,
 * so it must not be touched before the view binding exists.
 */
package group.flowbird.mpp.fragments.account.invoice

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import group.flowbird.mpp.R
import group.flowbird.mpp.activities.AuthenticatedActivity
import group.flowbird.mpp.databinding.InvoiceEmailFragmentBinding
import group.flowbird.mpp.fragments.account.HeaderAbstractFragment
import group.flowbird.mpp.listeners.ScreenManager
import group.flowbird.mpp.validation.inputLayout.MailInputLayoutValidator
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.fragment.InvoiceEmailFragmentSetter
import kotlinx.coroutines.launch

class InvoiceEmailFragment : HeaderAbstractFragment<ScreenManager>() {

    //region PRIVATE ATTRIBUTES
    //region BINDINGS
    private val emailBinding get() = binding as InvoiceEmailFragmentBinding
    //endregion

    //region VALIDATORS
    private val mailValidator by lazy {
        // Built on first access from the current context and the bound mail field.
        MailInputLayoutValidator(requireContext(), emailBinding.mailTextInputField, true)
    }
    //endregion
    //endregion

    //region OVERRIDE METHODS
    override fun initViewBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        return InvoiceEmailFragmentBinding.inflate(inflater, container, false)
    }
    //endregion

    // region LIFECYCLE METHODS
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? AuthenticatedActivity)?.setDefaultToolbar(emailBinding.toolbar.root)
        InvoiceEmailFragmentSetter().setParams(binding, uiParams)

        emailBinding.apply {

            // The prefill runs before any watcher is attached, so it does not enable the button.
            repository.accountRepository.billingAccount?.data?.let {
                mailTextInputField.editText?.setText(it.email)
            }

            mailTextInputField.editText?.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    btnComfirm.isEnabled = mailValidator.validate()
                }
            })

            // The button starts disabled even for a valid prefilled address. It turns on only
            // after an edit that passes validation.
            btnComfirm.isEnabled = false

            mailTextInputField.editText?.addTextChangedListener(InvoiceEmailTextWatcher(emailBinding))
        }

        emailBinding.btnComfirm.setOnClickListener { submitEmail() }
    }
    //endregion

    //region PRIVATE METHODS
    private fun submitEmail() {
        // The field is validated again at click time.
        if (mailValidator.validate()) {
            // With no billing account nothing happens, not even the progress dialog.
            repository.accountRepository.billingAccount?.let { account ->
                val email = emailBinding.mailTextInputField.editText?.text?.toString()
                displayProgressDialog()
                // lifecycleScope cancels the task when the fragment's lifecycle is destroyed.
                lifecycleScope.launch(
                    block = SubmitBillingEmailTask(account, email, this@InvoiceEmailFragment)
                )
            }
        }
    }
    //endregion

    //region OVERRIDE METHODS
    override val headerStringResId: Int get() = R.string.my_account_payment_section_invoice_settings_email_item_text
    //endregion
}
