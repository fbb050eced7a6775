/*
 * Opens the e-wallet flow once the user is authenticated; getIntent builds the extras that the
 * fragments read.
 */
package group.flowbird.mpp.activities

import android.app.Activity
import android.content.Intent

import androidx.core.os.bundleOf

import group.flowbird.mpp.fragments.epurse.EPurseFragment
import group.flowbird.mpp.fragments.epurse.EPurseTopUpFragment

/**
 * Hosts the e-wallet screens: its dashboard, or straight the top-up when asked to; the extras are
 * the first fragment's arguments.
 */
class EPurseActivity : AuthenticatedActivity() {

    override fun onAuthSuccess() {
        // A missing flag means the dashboard.
        val fragment = if (intent.getBooleanExtra("ewallet_direct_topup", false)) EPurseTopUpFragment::class.java else EPurseFragment::class.java
        // The extras from getIntent are handed over unchanged as the fragment's arguments.
        goToFragment(fragment.canonicalName, intent.extras, true)
    }

    companion object {
        /**
         * pos and isPickMode may be left out; pos then travels as null under "pos_url" and pick
         * mode is off.
         */
        fun getIntent(
            activity: Activity,
            isDirectTopUp: Boolean,
            uid: String?,
            pos: String? = null,
            isDeletable: Boolean,
            isAutoRechargeable: Boolean,
            isPickMode: Boolean = false
        ): Intent = Intent(activity, EPurseActivity::class.java).putExtras(
            bundleOf(
                "ewallet_direct_topup" to isDirectTopUp,
                "payment_account" to uid,
                "pos_url" to pos,
                "is_deletable" to isDeletable,
                "is_auto_rechargeable" to isAutoRechargeable,
                "isPickMode" to isPickMode
            )
        )
    }
}
