/*
 * Builds the invoice annotation screen with two label/value pairs of text fields. After the base
 * view setup, it sets the default toolbar when the host is an AuthenticatedActivity and applies
 * the branding parameters. It then attaches a watcher to each of the four fields. Every edit
 * reruns one local check that enables the confirm button only when all four fields hold non-blank
 * text.
 */
package group.flowbird.mpp.fragments.account.invoice

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import group.flowbird.mpp.R
import group.flowbird.mpp.activities.AuthenticatedActivity
import group.flowbird.mpp.databinding.InvoiceAnnotationFragmentBinding
import group.flowbird.mpp.fragments.account.HeaderAbstractFragment
import group.flowbird.mpp.listeners.ScreenManager
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.fragment.InvoiceAnnotationFragmentSetter

class InvoiceAnnotationFragment : HeaderAbstractFragment<ScreenManager>() {

    //region PRIVATE METHODS
    private val annotationBinding: InvoiceAnnotationFragmentBinding
        get() = binding as InvoiceAnnotationFragmentBinding
    //endregion

    //region OVERRIDE METHODS
    override fun initViewBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding =
        InvoiceAnnotationFragmentBinding.inflate(inflater, container, false)
    //endregion

    // region LIFECYCLE METHODS
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? AuthenticatedActivity)?.setDefaultToolbar(annotationBinding.toolbar.root)
        // A fresh setter applies uiParams to the whole binding each time the view is created.
        InvoiceAnnotationFragmentSetter().setParams(binding, uiParams)

        annotationBinding.apply {

            // This is declared inside apply so it reads the binding's views directly.
            // isNullOrBlank treats a missing edit text, an empty string and whitespace alike. For
            // example, label 1 "Ref", value 1 "42", label 2 "Dept" and value 2 "  " leave the
            // button disabled.
            fun updateConfirmButtonState() {
                val annotationLabel1Value = annotationLabel1.editText?.text?.toString()
                val annotationValue1Value = annotationValue1.editText?.text?.toString()

                val annotationLabel2Value = annotationLabel2.editText?.text?.toString()
                val annotationValue2Value = annotationValue2.editText?.text?.toString()

                val isEnabled = !annotationLabel1Value.isNullOrBlank() && !annotationValue1Value.isNullOrBlank() &&
                        !annotationLabel2Value.isNullOrBlank() && !annotationValue2Value.isNullOrBlank()

                btnComfirm.isEnabled = isEnabled
            }

            // Only afterTextChanged does work, because the check needs the final text rather than
            // the change details.
            annotationLabel1.editText?.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) = updateConfirmButtonState()
            })

            annotationValue1.editText?.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) = updateConfirmButtonState()
            })

            annotationLabel2.editText?.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) = updateConfirmButtonState()
            })

            // This watcher is the same as the other three. A field without one would not update
            // the button when edited.
            annotationValue2.editText?.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) = updateConfirmButtonState()
            })
        }
    }
    //endregion

    //region OVERRIDE METHODS
    override val headerStringResId: Int get() = R.string.my_account_payment_section_invoice_settings_annotations_item_text
    //endregion
}
