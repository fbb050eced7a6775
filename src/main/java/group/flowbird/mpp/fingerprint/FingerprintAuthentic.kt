/*
 * Wraps RxFingerprint so a password can be locked behind the fingerprint-bound key
 * "Fingerprint_Key". Encryption saves the ciphertext through CredentialsKeeper, and decryption
 * hands the plaintext back to the listener. showSuggestFingerprintUsageDialog records the user
 * and, on OK, opens showFingerprintDialog, which shows a non-cancellable Popup and then starts
 * runCrypto. The single disposable field holds whichever subscription is live: each run overwrites
 * it, and onStop, the cancel buttons and handleError dispose it. Result callbacks put a message in
 * the status text on FAILED or HELP and close the dialog on AUTHENTICATED; errors close it, drop
 * the stored password if the key was invalidated, and may show an alert.
 */
package group.flowbird.mpp.fingerprint

import android.content.Context
import android.content.DialogInterface
import android.util.Log
import android.view.LayoutInflater
import android.widget.TextView

import com.mtramin.rxfingerprint.RxFingerprint
import com.mtramin.rxfingerprint.data.FingerprintAuthenticationException
import com.mtramin.rxfingerprint.data.FingerprintDecryptionResult
import com.mtramin.rxfingerprint.data.FingerprintEncryptionResult
import com.mtramin.rxfingerprint.data.FingerprintResult

import group.flowbird.mpp.R
import group.flowbird.mpp.activities.AbstractActivity
import group.flowbird.mpp.listeners.ScreenManager
import group.flowbird.mpp.utils.errorManagement.ParkeonApiError
import group.flowbird.mpp.views.Popup
import group.flowbird.mpp.whitebranding.ui.common.UiParamsPresenter

import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables

/**
 * Fingerprint helper class
 * relies on RxFingerprint library
 */
class FingerprintAuthentic(private val context: Context, private val listener: OnFingerprintEncryptListener? = null) {

    private val TAG = "ERROR"

    private val FINGERPRINT_KEY = "Fingerprint_Key"

    private val credentialsKeeper = CredentialsKeeper(context)

    /**
     * Starts as a no-op Disposable so onStop and the cancel handlers can call dispose before any
     * fingerprint subscription has been made.
     */
    private var disposable: Disposable = Disposables.empty()

    private val uiParamsPresenter = UiParamsPresenter()

    /**
     * Read once at construction, so isFingerprintAvailable does not follow later changes;
     * encryptFingerprint checks availability again on its own.
     */
    private val fingerprintAvailable: Boolean = RxFingerprint.isAvailable(context)

    val isFingerprintAvailable: Boolean
        get() = fingerprintAvailable

    fun isNeedSuggestFingerprintUsage(user: String): Boolean {
        return credentialsKeeper.isNeedSuggestFingerprintUsage(user)
    }

    fun onStop() {
        disposable.dispose()
    }

    fun removeSuggestFingerprintUser() {
        // Uses the login CredentialsKeeper has stored; when none is stored nothing is removed.
        val user = credentialsKeeper.login
        if (user != null) {
            credentialsKeeper.removeSuggestFingerprintUser(user)
        }
    }

    /**
     * Displays popup window allowing user to encrypt or decrypt password
     *
     * @param password      password to crypt
     * @param forEncryption is needed encryption password or decryption
     */
    fun showFingerprintDialog(password: String, forEncryption: Boolean) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.fingerprint_dialog_content, null)
        val statusText = view.findViewById<TextView>(R.id.fingerprint_status)
        val authenticateAlert = Popup(context, uiParamsPresenter.uiParams)
        // keep user from cancelling alert dialog by pressing available space
        authenticateAlert.setCancelable(false)
        authenticateAlert.setView(view)
        // In encryption mode cancelling also tells the listener the suggestion was declined; in
        // decryption mode it only stops the scan and closes the dialog.
        if (forEncryption) {
            authenticateAlert.setNegativeButton(R.string.general_cancel, CancelSuggestListener())
        } else {
            val title = authenticateAlert.context.getString(R.string.authent_authent_fingerprint_info_negative_action)
            authenticateAlert.setNegativeButton(title, DialogInterface.OnClickListener { dialog, which ->
                disposable.dispose()
                dialog.dismiss()
            })
        }
        // The popup is shown before scanning starts, so the status text view is on screen when the
        // first FAILED or HELP result arrives.
        authenticateAlert.show()
        runCrypto(password, forEncryption, authenticateAlert, statusText)
    }

    fun showSuggestFingerprintUsageDialog(user: String, password: String) {
        // The user is recorded before the choice is made, so it happens whether OK or Cancel is
        // pressed.
        credentialsKeeper.addSuggestFingerprintUser(user)
        val goodToKnowAlert = Popup(context, uiParamsPresenter.uiParams)
        // keep user from cancelling alert dialog by pressing available space
        goodToKnowAlert.setCancelable(false)
        goodToKnowAlert.setMessage(R.string.authent_alert_fingerprint_first_use_message)
        goodToKnowAlert.setNegativeButton(R.string.general_cancel, CancelSuggestListener())
        goodToKnowAlert.setPositiveButton(R.string.general_ok, DialogInterface.OnClickListener { dialog, which ->
            dialog.dismiss()
            // The plaintext password given to the suggestion dialog is what gets encrypted once
            // the fingerprint is accepted.
            showFingerprintDialog(password, true)
        })
        goodToKnowAlert.show()
    }

    private fun decryptFingerprint(fingerPrintInputDialog: Popup, statusTextView: TextView, encrypted: String) {
        // In decryption mode the string passed down from showFingerprintDialog is the stored
        // ciphertext, not the plain password.
        disposable = RxFingerprint.decrypt(context, FINGERPRINT_KEY, encrypted)
                .subscribe({ result -> onDecryptResult(statusTextView, this, fingerPrintInputDialog, result) }) { throwable -> onDecryptError(this, fingerPrintInputDialog, throwable) }
    }

    private fun onDecryptResult(statusTextView: TextView, authentic: FingerprintAuthentic, fingerPrintInputDialog: Popup, fingerprintDecryptionResult: FingerprintDecryptionResult) {
        // FAILED keeps the dialog open so the user can try again with the same subscription; HELP
        // shows the library's own hint text.
        when (fingerprintDecryptionResult.result) {
            FingerprintResult.FAILED -> statusTextView.text = authentic.context.getString(R.string.authent_authent_fingerprint_info_not_recognized_message)
            FingerprintResult.HELP -> statusTextView.text = fingerprintDecryptionResult.message
            FingerprintResult.AUTHENTICATED -> {
                // Only a listener that also implements OnFingerprintListener receives the
                // decrypted password; with any other listener, or none, the dialog is still
                // dismissed but the result goes nowhere.
                if (authentic.listener is OnFingerprintListener)
                    (authentic.listener as OnFingerprintListener).onSuccessDecrypt(fingerprintDecryptionResult.decrypted)
                fingerPrintInputDialog.dismiss()
            }
        }
    }

    private fun onDecryptError(authentic: FingerprintAuthentic, fingerPrintInputDialog: Popup, throwable: Throwable) {
        // A key that can no longer be used makes the stored ciphertext worthless, so it is
        // dropped; handleError still runs afterwards and dismisses the dialog again.
        if (RxFingerprint.keyInvalidated(throwable)) {
            authentic.onKeyInvalidated(fingerPrintInputDialog)
        }
        Log.e(TAG, "decrypt", throwable)
        authentic.handleError(fingerPrintInputDialog, throwable)
    }

    private fun encryptFingerprint(fingerPrintInputDialog: Popup, statusTextView: TextView, toEncrypt: String) {
        // When fingerprint is unavailable no subscription is made and disposable keeps its
        // previous value.
        if (RxFingerprint.isUnavailable(context)) {
            return
        }

        disposable = RxFingerprint.encrypt(context, FINGERPRINT_KEY, toEncrypt)
                .subscribe({ result -> onEncryptResult(statusTextView, this, fingerPrintInputDialog, result) }) { throwable -> onEncryptError(this, fingerPrintInputDialog, throwable) }
    }

    private fun onEncryptResult(statusTextView: TextView, authentic: FingerprintAuthentic, fingerPrintInputDialog: Popup, fingerprintEncryptionResult: FingerprintEncryptionResult) {
        when (fingerprintEncryptionResult.result) {
            FingerprintResult.FAILED -> statusTextView.text = authentic.context.getString(R.string.authent_authent_fingerprint_info_not_recognized_message)
            FingerprintResult.HELP -> statusTextView.text = fingerprintEncryptionResult.message
            FingerprintResult.AUTHENTICATED -> {
                val encrypted = fingerprintEncryptionResult.encrypted
                // The ciphertext is saved before onSuccessEncrypt is called, so the listener can
                // rely on it already being stored.
                authentic.credentialsKeeper.saveEncryptedPassword(encrypted)
                fingerPrintInputDialog.dismiss()

                authentic.listener?.onSuccessEncrypt()
            }
        }
    }

    private fun onEncryptError(authentic: FingerprintAuthentic, fingerPrintInputDialog: Popup, throwable: Throwable) {
        if (RxFingerprint.keyInvalidated(throwable)) {
            authentic.onKeyInvalidated(fingerPrintInputDialog)
        }
        Log.e(TAG, "encrypt", throwable)
        authentic.handleError(fingerPrintInputDialog, throwable)
    }

    /**
     * Every error closes the dialog and ends the subscription, but only a
     * FingerprintAuthenticationException raised while the context is an AbstractActivity leads to
     * an alert. The context is then used as a ScreenManager, and ParkeonApiError supplies the
     * message when the exception has no localized one.
     */
    private fun handleError(fingerPrintInputDialog: Popup, throwable: Throwable) {
        fingerPrintInputDialog.dismiss()
        if (!disposable.isDisposed)
            disposable.dispose()
        if (throwable is FingerprintAuthenticationException) {
            if (context is AbstractActivity) {
                (context as ScreenManager).displayAlertDialog(throwable.localizedMessage ?: ParkeonApiError(throwable).clearMessage)
            }
        }
    }

    /**
     * Accepts a null dialog so the stored password can be dropped even when no popup is open.
     */
    private fun onKeyInvalidated(fingerPrintInputDialog: Popup?) {
        fingerPrintInputDialog?.dismiss()
        credentialsKeeper.dropEncryptedPassword()
    }

    private fun runCrypto(password: String, forEncryption: Boolean, fingerPrintInputDialog: Popup, statusText: TextView) {
        if (forEncryption)
            encryptFingerprint(fingerPrintInputDialog, statusText, password)
        else
            decryptFingerprint(fingerPrintInputDialog, statusText, password)
    }

    /**
     * Shared by the suggestion popup and the encryption dialog; on the suggestion popup no scan
     * has started, so disposing only affects whatever subscription disposable still holds.
     */
    private inner class CancelSuggestListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
            listener?.onCancelSuggestFingerprintUsage()
            if (!disposable.isDisposed)
                disposable.dispose()
        }
    }
}
