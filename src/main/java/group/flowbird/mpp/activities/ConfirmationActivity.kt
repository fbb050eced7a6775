/*
 * Shows the confirmation screen by handing the launching intent's extras to ConfirmationFragment.
 * Callers should build those extras with getExtras, which passes its work to
 * ConfirmationFragment.getArgs, and put them on the intent that starts this activity.
 * ConfirmationDataClass carries a confirmation's display text, colours, dates and callbacks. Only
 * modelClassName must be given; every other field has a default, mostly null or false. Some fields
 * are var, so a holder can be changed after it is built.
 */
package group.flowbird.mpp.activities

import android.os.Bundle
import android.text.SpannableString
import android.view.View
import group.flowbird.mpp.enumeration.ProductType
import group.flowbird.mpp.enumeration.TicketMode
import group.flowbird.mpp.fragments.confirmation.ConfirmationFragment
import group.flowbird.mpp.model.DateHolder
import group.flowbird.mpp.model.NoteCategory
import group.flowbird.mpp.model.customer.Car
import group.flowbird.mpp.model.models.PaymentMethodModel

class ConfirmationActivity : AuthenticatedActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment is named by its canonical class name, and the extras are forwarded
        // unchanged, so whatever getExtras packed reaches the fragment as its arguments.
        goToFragment(ConfirmationFragment::class.java.canonicalName, intent.extras)
    }

    companion object {

        /**
         * ticketMode defaults to CREATE, so a caller can pass only paymentMethod by name; a null
         * paymentMethod is forwarded as it is.
         */
        fun getExtras(
            ticketMode: TicketMode = TicketMode.CREATE,
            paymentMethod: PaymentMethodModel?
        ): Bundle = ConfirmationFragment.getArgs(ticketMode, paymentMethod)

    }

    /**
     * As a data class, equals and hashCode include the lambda fields downloadLinkAction and
     * finishAction, which compare by reference. Two holders with equal values but different
     * lambdas are therefore unequal.
     */
    data class ConfirmationDataClass(
        val lttType: String? = null,
        val isAutoRenewal: Boolean? = null,
        val ticketId: String? = null,
        val ticketDisplayId: String? = null,
        val fpsNumber: String? = null,
        var country: String? = null,
        var city: String? = null,
        var posLabel: String? = null,
        val space: String? = null,
        val modelClassName: String,
        val iconResId: Int? = null,
        var confirmationTitleString: String? = null,
        var confirmationSecondaryTitleString: String? = null,
        val vehiclePlate: String? = null,
        val startTime: String? = null,
        val endTime: String? = null,
        val duration: String? = null,
        val rate: String? = null,
        val redeemCode: String? = null,
        val price: String? = null,
        val customCardMaskedNumber: String? = null,
        var noteText: String? = null,
        val isAddingNoteEnabled: Boolean = false,
        val isFpsActive: Boolean = false,
        val differentAccentColor: Int? = null,
        val differentValuesColor: Int? = null,
        val differentCardIconResId: Int? = null,
        val differentFinishButtonColor: Int? = null,
        val finishButtonCustomTitle: CharSequence? = null,
        val zoneNumber: String? = null,
        val paidAndFreeDateHolder: DateHolder? = null,
        val durationDateHolder: DateHolder? = null,
        var productType: ProductType? = null,
        var isBookmarked: Boolean? = null,
        var hideBookmarkButton: Boolean = false,
        var trackScreenStringId: Int? = null,
        val amount: Double? = null,
        val downloadLinkString: SpannableString? = null,
        val noteCategory: NoteCategory? = null,
        val vehicleCategory: Car.VehicleCategory? = null,
        var downloadLinkAction: ((AbstractActivity, View) -> Unit)? = null,
        var finishAction: (() -> Unit)? = null,
        val paymentKind: String? = null
    )
}
