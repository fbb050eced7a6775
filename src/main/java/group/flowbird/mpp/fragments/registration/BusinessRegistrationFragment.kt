/*
 * The credentials step of a business sign-up, built on AbstractSocialRegistrationFragment. It
 * gives the base class its mail, phone, password, terms and button views from a single binding,
 * plus a validator for those fields. When the finish button is pressed and validation passes, the
 * typed mail and password are copied into newCustomer and the create-customer request is sent.
 * Styling from uiParams is applied after the base view setup.
 */
package group.flowbird.mpp.fragments.registration

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.google.android.material.textfield.TextInputLayout
import group.flowbird.mpp.R
import group.flowbird.mpp.activities.ThankYouPrivateActivity
import group.flowbird.mpp.databinding.BusinessRegistrationCredentialsFormLayoutBinding
import group.flowbird.mpp.databinding.EulaLayoutBinding
import group.flowbird.mpp.validation.fieldsValidator.BasePrivateRegistrationFieldValidator
import group.flowbird.mpp.validation.fieldsValidator.BaseRegistrationFieldValidator
import group.flowbird.mpp.views.viewFields.PasswordTextInputLayout
import group.flowbird.mpp.views.viewFields.PhoneTextInputLayout
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.fragment.BusinessRegistrationFragmentSetter

/**
 * Second step of a business sign-up: the credentials (e-mail, phone, password) and the terms, for
 * the company customer built in the first step.
 */
class BusinessRegistrationFragment : AbstractSocialRegistrationFragment() {

    /**
     * This cast holds only because initViewBinding inflates this binding.
     */
    private val credentialsBinding: BusinessRegistrationCredentialsFormLayoutBinding
        get() = binding as BusinessRegistrationCredentialsFormLayoutBinding

    override val trackScreenNameResId: Int = R.string.firebase_analytics_screen_register

    /**
     * This is the activity getJwt opens once the account exists and the tokens are stored.
     */
    override val thankYouClass: Class<*> = ThankYouPrivateActivity::class.java

    override val passwordTextInputField: PasswordTextInputLayout
        get() = credentialsBinding.passwordTextInputField

    override fun getMailTextInputField(): TextInputLayout = credentialsBinding.mailTextInputField

    override fun getPhoneSelectionInputField(): PhoneTextInputLayout = credentialsBinding.phoneSelectionInputField

    override fun getEulaLayoutBinding(): EulaLayoutBinding = credentialsBinding.eulaLayout

    override fun getFloatingButton(): Button = credentialsBinding.button

    override fun initViewBinding(inflater: LayoutInflater, container: ViewGroup?): BusinessRegistrationCredentialsFormLayoutBinding =
        BusinessRegistrationCredentialsFormLayoutBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Colours and styles from uiParams are applied after the base class's onViewCreated has
        // run.
        BusinessRegistrationFragmentSetter().setParams(binding, uiParams)
    }

    override fun initValidator(context: Context): BaseRegistrationFieldValidator =
        BasePrivateRegistrationFieldValidator(context, passwordTextInputField, getMailTextInputField(), getPhoneSelectionInputField())

    override fun updateNewCustomer() {
        super.updateNewCustomer()
        // Empty fields keep the existing login and password, such as those carried in the form
        // argument, instead of clearing them.
        getMailTextInputField().editText?.text?.toString()?.takeIf { it.isNotEmpty() }?.let { newCustomer.login = it }
        passwordTextInputField.editText?.text?.toString()?.takeIf { it.isNotEmpty() }?.let { newCustomer.updatePassword(it) }
    }

    override fun onFinishButtonClicked() {
        // Nothing is copied or sent unless validate() passes. updateNewCustomer runs first so the
        // request carries the typed credentials.
        if (validate()) {
            updateNewCustomer()
            performCreateCustomerRequest()
        }
    }
}
