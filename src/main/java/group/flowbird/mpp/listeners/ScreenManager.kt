/*
 * Declares the screen-level operations a UI host implements: progress and alert dialogs,
 * back-press messages, critical errors, login, store checks and fragment navigation. Every member
 * except the three goToFragment overloads is abstract, so implementers must supply the dialog,
 * store and login behaviour, while fragment navigation does nothing unless overridden.
 */
package group.flowbird.mpp.listeners

import android.content.DialogInterface
import android.os.Bundle

import androidx.annotation.StringRes
import androidx.fragment.app.FragmentManager

import group.flowbird.mpp.R

interface ScreenManager {

    fun displayProgressDialog(isShadowed: Boolean = false, @StringRes specificMessageId: Int? = null)

    fun hideProgressDialog()

    /**
     * Positive and negative button titles default to the confirm and cancel string resources, and
     * the nullable types also let callers pass null for either.
     */
    fun displayAlertDialog(@StringRes messageResId: Int,
                           @StringRes titleResId: Int? = null,
                           @StringRes positiveBtnTitleId: Int? = R.string.general_confirm,
                           @StringRes negativeBtnTitleId: Int? = R.string.general_cancel,
                           clickListener: DialogInterface.OnClickListener? = null)

    /**
     * titleColor has no default even though title before it has one, so callers must supply it, by
     * position or by name, to reach this overload.
     */
    fun displayAlertDialog(message: CharSequence,
                           title: CharSequence? = null,
                           titleColor: Int?,
                           @StringRes positiveBtnTitleId: Int? = R.string.general_confirm,
                           @StringRes negativeBtnTitleId: Int? = R.string.general_cancel,
                           clickListener: DialogInterface.OnClickListener? = null)

    fun displayAlertDialog(message: CharSequence,
                           @StringRes titleResId: Int? = null,
                           @StringRes positiveBtnTitleId: Int? = R.string.general_confirm,
                           @StringRes negativeBtnTitleId: Int? = R.string.general_cancel,
                           clickListener: DialogInterface.OnClickListener? = null)

    fun openStoreIfAppNotInstalled(appPackage: String, notInstalledMessage: CharSequence? = null): Boolean

    fun goToPlayMarket(appPackage: String)

    fun checkThirdPartyAppInstalled(appPackage: String): Boolean

    fun goToFragment(canonicalName: String?,
                     args: Bundle? = null,
                     replace: Boolean? = false) {}

    /**
     * A call with only a name resolves here rather than to the defaulted overload above, because
     * Kotlin prefers the candidate that needs no default arguments.
     */
    fun goToFragment(canonicalName: String?) {}

    fun goToFragment(fragMan: FragmentManager,
                     canonicalName: String?,
                     args: Bundle? = null,
                     replace: Boolean? = false) {}

    fun displayBackPressedMessage(message: String, beforeBack: Runnable? = null)

    fun displayBackPressedMessage(msgResId: Int, beforeBack: Runnable? = null)

    fun showCriticalErrorDialog()

    fun goToLogin()
}
