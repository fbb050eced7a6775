package group.flowbird.mpp.payment.thirdParties

import android.content.Intent
import androidx.fragment.app.Fragment

/**
 * A payment made in another app or SDK (the app [packageName], which must be installed when
 * [checkIfAppInstalled]), whose answer comes back as an activity result.
 */
interface ThirdPartyPaymentPlatforms {
    val packageName: String
    val checkIfAppInstalled: Boolean
    val messageIdIfAppNotInstalled: Int?
    fun pay(force: Boolean, fragment: Fragment)
    fun parseResult(requestCode: Int, resultCode: Int, data: Intent?, fragment: Fragment)
}
