/*
 * Watches the invoice e-mail field. Whenever its text becomes empty, it clears the error and
 * disables the confirm button. Non-empty text changes nothing here.
 */
package group.flowbird.mpp.fragments.account.invoice

import android.text.Editable
import android.text.TextWatcher
import group.flowbird.mpp.databinding.InvoiceEmailFragmentBinding

/**
 * An emptied field shows no error; it keeps the confirm button off instead.
 */
class InvoiceEmailTextWatcher(private val binding: InvoiceEmailFragmentBinding) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        // Null counts as empty.
        if (s.isNullOrEmpty()) {
            binding.mailTextInputField.error = null
            binding.btnComfirm.isEnabled = false
        }
    }
}
