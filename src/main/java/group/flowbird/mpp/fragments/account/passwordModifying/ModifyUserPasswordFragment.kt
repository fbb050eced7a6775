/*
 * Adds a current-password field and a fingerprint-login checkbox to the password-change screen
 * inherited from ModifyAutoPasswordFragment. Validation checks the typed current password against
 * the stored password of the repository's current customer. The checkbox is rebuilt on every
 * resume from CredentialsKeeper and FingerprintAuthentic, so onCreate must create
 * credentialsKeeper first. Clicking a checked box drops the encrypted password. Clicking an
 * unchecked box opens a popup, and its OK button forgets the suggested fingerprint user and logs
 * out.
 */
package group.flowbird.mpp.fragments.account.passwordModifying

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import group.flowbird.mpp.R
import group.flowbird.mpp.activities.AuthenticatedActivity
import group.flowbird.mpp.databinding.ModifyPasswordBinding
import group.flowbird.mpp.fingerprint.CredentialsKeeper
import group.flowbird.mpp.fingerprint.FingerprintAuthentic
import group.flowbird.mpp.validation.fieldsValidator.PasswordCreatingFieldValidator
import group.flowbird.mpp.validation.fieldsValidator.PasswordModifyingFieldValidator
import group.flowbird.mpp.views.Popup
import group.flowbird.mpp.views.ProgrammaticallyChangeCheckbox

class ModifyUserPasswordFragment : ModifyAutoPasswordFragment(){
    /**
     * Assigned in onCreate. refreshFingerprintCheckbox and disableFingerprintLogin both read it,
     * so calling either before onCreate throws because the property is lateinit and not yet set.
     */
    private lateinit var credentialsKeeper : CredentialsKeeper

    /**
     * Casts the inherited binding on every access, so it throws ClassCastException if the base
     * class inflated a different binding type.
     */
    private val modifyPasswordBinding : ModifyPasswordBinding
        get() = binding as ModifyPasswordBinding

    /**
     * The current customer's password is null when no customer is loaded, and the validator
     * receives that null unchanged.
     */
    override fun getValidator(): PasswordCreatingFieldValidator {

        return PasswordModifyingFieldValidator(
            context,
            repository.accountRepository.currentCustomer?.password,
            modifyPasswordBinding.currentPasswordTextInputField,
            modifyPasswordBinding.newPasswordTextInputField
        )
    }

    override fun initViews() {
        // The inherited setup runs first, so the visibility set below is applied after it.
        super.initViews()
        modifyPasswordBinding.run {
            currentPasswordTextInputField.visibility = View.VISIBLE
        }

    }

    override fun onCreate(savedInstanceState : Bundle?) {
        super.onCreate(savedInstanceState)
        credentialsKeeper = CredentialsKeeper(requireContext())
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume so the checkbox shows the current saved-password and fingerprint
        // state each time the screen returns.
        refreshFingerprintCheckbox()
    }

    private fun refreshFingerprintCheckbox() {
        val isPasswordSaved = credentialsKeeper.isEncryptedPasswordAvailable
        val fingerprintAuthentic = FingerprintAuthentic(requireContext())
        val isFingerprintAvailable = fingerprintAuthentic.isFingerprintAvailable
        modifyPasswordBinding.run {
            val checkbox = useFingerprintCheckbox
            if (isFingerprintAvailable) {
                checkbox.visibility = View.VISIBLE
                // The box starts ticked only when an encrypted password is already saved.
                checkbox.setCheckedProgrammatically(isPasswordSaved)
                // A new listener replaces the previous one on each resume, so only one click
                // handler is active.
                checkbox.setOnClickListener { onFingerprintCheckboxClicked(checkbox, this@ModifyUserPasswordFragment, fingerprintAuthentic, it) }
            } else {
                // The checkbox is hidden here and gets no new listener.
                checkbox.visibility = View.GONE
            }
        }
    }

    private fun onFingerprintCheckboxClicked(
        checkbox: ProgrammaticallyChangeCheckbox,
        fragment: ModifyUserPasswordFragment,
        fingerprintAuthentic: FingerprintAuthentic, view: View
    ) {
        // A checked box disables fingerprint login. The unchecked path only opens the popup and
        // does not tick the box itself.
        if (checkbox.isChecked()) {
            fragment.disableFingerprintLogin()
        } else {
            fragment.showFingerprintEnablePopup(fingerprintAuthentic,view)
        }
    }

    private fun disableFingerprintLogin() {
        // The credential is dropped before the box is unticked, so the checkbox matches what
        // CredentialsKeeper now holds.
        credentialsKeeper.dropEncryptedPassword()
        modifyPasswordBinding.useFingerprintCheckbox.setCheckedProgrammatically(false)
    }

    private fun showFingerprintEnablePopup(
        fingerprintAuthentic: FingerprintAuthentic,
        view: View
    ) {
        val popup = Popup(view.context, uiParams)
        popup.setMessage(getTranslatedString(R.string.my_account_password_alert_turn_on_fingerprint_message))
        popup.setNegativeButton(R.string.general_cancel)
        popup.setPositiveButton(R.string.general_ok) { dialog, _ ->
            confirmFingerprintRemoval(this@ModifyUserPasswordFragment, fingerprintAuthentic, dialog)
        }
        popup.show()
    }

    private fun confirmFingerprintRemoval(
        fragment: ModifyUserPasswordFragment,
        fingerprintAuthentic: FingerprintAuthentic,
        dialog: DialogInterface
    ) {
        val activity: FragmentActivity? = fragment.activity
        // Forget the suggested fingerprint user, then log out
        fingerprintAuthentic.removeSuggestFingerprintUser()
        // The logout runs only when the host is an AuthenticatedActivity. Otherwise the suggested
        // user is still removed and the dialog still closes.
        if (activity is AuthenticatedActivity) {
            activity.logOut()
        }

        dialog.dismiss()
    }

    override fun onSuccessPasswordUpdating() {
        super.onSuccessPasswordUpdating()
        // After a successful change, the saved encrypted password is dropped, so fingerprint login
        // has to be turned on again.
        disableFingerprintLogin()
    }

    override fun setEmptyFields() {
        super.setEmptyFields()
        // Clears the current-password text as well as the fields the base class clears. If
        // editText is null, nothing happens.
        modifyPasswordBinding.currentPasswordTextInputField.editText?.setText("")
    }
}
