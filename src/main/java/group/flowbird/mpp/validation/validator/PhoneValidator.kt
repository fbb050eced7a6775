/*
 * Validates a phone field. When UiParams turns phone visibility off, it passes at once. Otherwise
 * it rewrites the text to digits and runs the parent check. For a PhoneTextInputLayout, it then
 * parses the text with the layout's region code and tests it with libphonenumber. Each failure
 * sets the same translated invalid-phone error on the layout.
 */
package group.flowbird.mpp.validation.validator

import com.google.android.material.textfield.TextInputLayout
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.Phonenumber
import group.flowbird.mpp.R
import group.flowbird.mpp.translation.model.getTranslatedText
import group.flowbird.mpp.utils.StringUtils
import group.flowbird.mpp.utils.parsePhoneNumber
import group.flowbird.mpp.views.viewFields.PhoneTextInputLayout
import group.flowbird.mpp.whitebranding.ui.dynamic.params.UiParams

/**
 * Verify phone number format.
 */
internal class PhoneValidator(
    input: TextInputLayout?,
    val uiParams: UiParams,
    afterFocusChangeValidation: Boolean = true
) : EmptyOnFocusChangeValidator(input, afterFocusChangeValidation) {

    /**
     * Holds the last successfully parsed phone number.
     */
    var phoneNumber: Phonenumber.PhoneNumber? = null
        /**
         * Set only inside validate(), so read it after validating; a null parse leaves the
         * previous value in place.
         */
        private set

    private val phoneNumberUtil: PhoneNumberUtil = PhoneNumberUtil.getInstance()

    override val emptyErrorTextResId: Int
        get() = R.string.authent_create_account_step_one_empty_phone_message_text

    private fun stripNonNumericText() {
        // Strip the current text of non-numeric characters
        val currentPhone = input?.editText?.text.toString()
        input?.editText?.setText(StringUtils.getOnlyNumString(currentPhone))
    }

    override fun validate(): Boolean {
        // if phone number is inactive: always valid
        if (!uiParams.isPhoneNumberVisibilityEnabled) {
            return true
        }
        // Stripping runs before the parent check, so the empty test and the parsing both see the
        // rewritten text.
        stripNonNumericText()
        var isValid: Boolean = super.validate()
        if (!isValid) {
            return false
        }

        // Check the phone is parsable and valid
        if (input is PhoneTextInputLayout) {
            val retrievedPhoneNumber = (input as PhoneTextInputLayout).editText?.text ?: return false
            val parsedPhoneNumber =
                parsePhoneNumber(retrievedPhoneNumber.toString(), (input as PhoneTextInputLayout).regionCode)

            // Set the error text
            parsedPhoneNumber?.let {
                // Stored before the validity test, so phoneNumber can hold a number that
                // isValidNumber then rejects.
                phoneNumber = it
                isValid = phoneNumberUtil.isValidNumber(it)
                if (!isValid) {
                    (input as PhoneTextInputLayout).error = (input as PhoneTextInputLayout).context
                        .getTranslatedText(R.string.my_account_informations_edit_invalid_phone_message_text)
                }
            } ?: run {
                // A null result from parsePhoneNumber fails the field with the same message as an
                // invalid number.
                isValid = false
                (input as PhoneTextInputLayout).error = (input as PhoneTextInputLayout).context
                    .getTranslatedText(R.string.my_account_informations_edit_invalid_phone_message_text)
            }
        }
        // Layouts other than PhoneTextInputLayout reach here with only the parent result.
        return isValid
    }
}
