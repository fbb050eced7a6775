/*
 * Shows the result screen after a parking action and closes its host activity once the user is
 * done. On view creation it reads the shared confirmation data from ConfirmActionObject and the
 * ticket mode from the arguments. From these it fills the info rows, payment details, colours,
 * note input, note category buttons, bookmark button and download link. A subscription to the
 * account's current transaction note redraws the note input whenever the note changes. The OK
 * button and back press both go through trackConfirmationAndExit, which logs analytics, clears the
 * current order, and may first run vehicleDao.initFavorite. It then calls finishWithResult, which
 * stores the finish action and returns the payment method to the caller.
 */
package group.flowbird.mpp.fragments.confirmation

import android.app.Activity
import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding

import com.batch.android.Batch

import group.flowbird.mpp.R
import group.flowbird.mpp.activities.AbstractActivity
import group.flowbird.mpp.activities.AuthenticatedActivity
import group.flowbird.mpp.activities.ConfirmationActivity
import group.flowbird.mpp.activities.MainActivity
import group.flowbird.mpp.activities.NoTitleActivity
import group.flowbird.mpp.activities.OnBackFragmentPressedActivity
import group.flowbird.mpp.activities.confirm_initializers.ConfirmActionObject
import group.flowbird.mpp.activities.confirm_initializers.StopConfirmationInit
import group.flowbird.mpp.data.FineIdFormatter
import group.flowbird.mpp.databinding.FragmentConfirmationBinding
import group.flowbird.mpp.enumeration.CustomerCategory
import group.flowbird.mpp.enumeration.ProductType
import group.flowbird.mpp.enumeration.TicketMode
import group.flowbird.mpp.fragments.AbstractFragment
import group.flowbird.mpp.model.NoteCategory
import group.flowbird.mpp.model.models.PaymentMethodModel
import group.flowbird.mpp.model.models.PaymentMethodType
import group.flowbird.mpp.model.order.Note
import group.flowbird.mpp.model.pojo.bookmarks.CreateBookmarkRequest
import group.flowbird.mpp.rest.Rest
import group.flowbird.mpp.translation.model.DynamicViewUtils
import group.flowbird.mpp.utils.NotificationCenter
import group.flowbird.mpp.utils.errorManagement.ParkeonApiError
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyColorOnButton
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyColorTintOnTextViewDrawables
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTextColor
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTintColorOnDrawable
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTintColorOnImageView
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.getIconColorFromUiParams

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Implements OnBackFragmentPressed so that the host routes back presses here instead of simply
 * popping the fragment.
 */
class ConfirmationFragment : AbstractFragment(), OnBackFragmentPressedActivity.OnBackFragmentPressed {
    /**
     * Assigned from ConfirmActionObject in onViewCreated; any method reading it before that
     * throws, being lateinit. updateNoteText also overwrites its noteText so that later redraws
     * and the note editor see the latest value.
     */
    private lateinit var confirmationData : ConfirmationActivity.ConfirmationDataClass
    /**
     * Read from the arguments in onViewCreated; it selects the analytics screen name, the event
     * name and the branch taken in finishWithResult.
     */
    private lateinit var ticketMode: TicketMode
    /**
     * Holds the note-text stream subscription so that onDestroyView can stop the updates once the
     * view is gone.
     */
    private var noteSubscription: Disposable? = null
    companion object {
        /**
         * Keys must match those read in onViewCreated and finishWithResult; the mode defaults to
         * CREATE, and both values are read back with getSerializable.
         */
        fun getArgs(ticketMode: TicketMode = TicketMode.CREATE, paymentMethod:PaymentMethodModel?): Bundle {
            return bundleOf(
                "ticket_mode_extra" to ticketMode,
                "confirmation_payment_method" to paymentMethod
            )
        }
    }

    /**
     * Casts the binding built by initViewBinding; only valid while the fragment's view exists.
     */
    internal fun requireBinding(): FragmentConfirmationBinding {
        return binding as FragmentConfirmationBinding
    }
    override fun initViewBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        return FragmentConfirmationBinding.inflate(inflater, container,false)
    }

    /**
     * The OK button also ends up here, so either way the analytics event is sent and the activity
     * is finished.
     */
    override fun onBackFragmentPressed() {
      trackConfirmationAndExit()
    }

    override fun onDestroyView() {
        // Disposed before super so no note update runs against a view being torn down.
        noteSubscription?.dispose()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without an AbstractActivity host, none of the setup below runs.
        val activity = getActivity() as AbstractActivity? ?: return

        // The !! throws if no confirmation data was stored in ConfirmActionObject before this
        // fragment was shown.
        confirmationData = ConfirmActionObject.confirmationData!!

        // The argument is required: a missing value makes the cast to non-null TicketMode throw.
        ticketMode = requireArguments().getSerializable("ticket_mode_extra") as TicketMode

        // Must come after ticketMode is set, since the screen name is chosen from it.
        trackScreenWithUserProperties(activity)

        // An optional extra screen name, stored as a string that is parsed into a resource id with
        // toInt.
        confirmationData.trackScreenStringId?.let {
            activity.trackScreen(activity, getTranslatedString(it.toInt()))
        }

        populateViews(activity)

        initUIColors()

        setupNoteInput(activity)
        setupDownloadLink(view)
        setupNoteCategoryButtons(activity)

        // Applied after the rest of the setup, so a custom title replaces the layout's default OK
        // text.
        confirmationData.finishButtonCustomTitle?.let { customTitle ->
            requireBinding().okButton.text = customTitle
        }

        requireBinding().okButton.setOnClickListener { onOkClicked(this, it) }

         // Each emitted note text is written into confirmationData and the note input is rebuilt
         // on the main thread; the upstream work is subscribed on the computation scheduler.
         noteSubscription = repository.accountRepository.currentTransactionNote
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.computation())
                .subscribe { updateNoteText(this, activity, it) }

        activity.showRateUsInApp(true)
    }


    /**
     * Behaves exactly like a back press.
     */
    private fun onOkClicked(
        fragment: ConfirmationFragment,
        view: View
    ) {
        fragment.onBackFragmentPressed()
    }


    /**
     * The text and the click action are independent, so a link with text but no action is shown
     * yet does nothing when tapped.
     */
    private fun setupDownloadLink(view: View) {
        val link = requireBinding().downloadLink
        confirmationData.downloadLinkString?.let {text->
            link.text = text
            link.visibility = View.VISIBLE
        } ?: run {
            link.visibility = View.GONE
        }
        confirmationData.downloadLinkAction?.let {action ->
            link.setOnClickListener { runDownloadAction(this, action, view,it) }
        }
    }

    /**
     * The fragment root passed in from setupDownloadLink is handed to the action together with the
     * host activity. The action only runs inside the block given to
     * runDownloadManagerWithStoragePermissionCheck.
     */
    private fun runDownloadAction(
        fragment: ConfirmationFragment,
        downloadAction: Function2<AbstractActivity, View, Unit>,
        view: View,
        it: View
    ) {
        val abstractActivity = fragment.activity as AbstractActivity? ?: return
        fragment.runDownloadManagerWithStoragePermissionCheck {
            downloadAction.invoke(abstractActivity,view)
        }
    }

    /**
     * Both buttons are shown only when the category feature is on and the data carries a category.
     * Initially SERVICE selects the service button; any other value, including null, selects the
     * private one.
     */
    private fun setupNoteCategoryButtons(activity: AbstractActivity) {
        val binding = requireBinding()
        val visibility = uiParams.isCategoryForAddNoteEnabled && confirmationData.noteCategory != null
        binding.privateNoteCategoryButton.isVisible = visibility
        binding.serviceNoteCategoryButton.isVisible = visibility

        val onClick = View.OnClickListener { onNoteCategoryClicked(this,binding,activity,it) }

        binding.privateNoteCategoryButton.setOnClickListener(onClick)
        binding.serviceNoteCategoryButton.setOnClickListener(onClick)

        if (confirmationData.noteCategory == NoteCategory.SERVICE) {
            binding.serviceNoteCategoryButton.isSelected = true
        } else {
            binding.privateNoteCategoryButton.isSelected = true
        }
    }

    /**
     * Does nothing when there is no ticketId. Tapping the already selected button sends no
     * request. The selection flips before the request, so it stays flipped even if the update
     * fails.
     */
    private fun onNoteCategoryClicked(
        fragment: ConfirmationFragment,
        binding: FragmentConfirmationBinding,
        activity: AbstractActivity,
        it: View
    ) {
        confirmationData.ticketId?.let {ticketId ->
            when (it) {
                binding.privateNoteCategoryButton -> {
                    if (!binding.privateNoteCategoryButton.isSelected) {
                        binding.privateNoteCategoryButton.isSelected = true
                        binding.serviceNoteCategoryButton.isSelected = false

                        fragment.updateNoteCategory(
                            fragment,
                            activity,
                            ticketId,
                            NoteCategory.PRIVATE.type
                        )
                    }
                }
                binding.serviceNoteCategoryButton -> {
                    if (!binding.serviceNoteCategoryButton.isSelected) {
                        binding.privateNoteCategoryButton.isSelected = false
                        binding.serviceNoteCategoryButton.isSelected = true

                        fragment.updateNoteCategory(
                            fragment,
                            activity,
                            ticketId,
                            NoteCategory.SERVICE.type
                        )
                    }
                }
            }
        }

    }

    /**
     * Runs in lifecycleScope, so the request is cancelled with the fragment. The finally hides the
     * progress dialog after success, failure or cancellation.
     */
    private fun updateNoteCategory(
        fragment: ConfirmationFragment,
        activity: AbstractActivity,
        ticketId: String,
        type: String
    ) {
        fragment.lifecycleScope.launch {
            try {
                activity.displayProgressDialog()
                Rest.putNoteCategory(ticketId, Note(type))
            } catch (e: Exception) {
                // A failed category update is ignored.
            } finally {
                activity.hideProgressDialog()
            }
        }
    }

    /**
     * Called again from updateNoteText, which re-binds the listeners and text. With notes enabled
     * and text "Hi", the filled layout shows and the add button hides; with blank text, only the
     * button shows; with notes disabled, both are hidden.
     */
    private fun setupNoteInput(
        activity: AbstractActivity
    ) {
        val binding = requireBinding()
        binding.noteButton.setOnClickListener { onNoteButtonClicked(this, activity, it) }
        binding.noteLayoutClick.setOnClickListener {onNoteLayoutClicked(this, activity, it) }

        val transactionNotesEnabled = confirmationData.isAddingNoteEnabled && uiParams.isTransactionNotesEnabled
        val showNoteLayout = transactionNotesEnabled && !confirmationData.noteText.isNullOrBlank()
        binding.noteInputLayout.isVisible = showNoteLayout
        binding.noteButton.isVisible = transactionNotesEnabled && !showNoteLayout

        binding.noteInputLayout.editText?.setText(confirmationData.noteText)
        binding.noteInputLayout.clearFocus()
    }

    private fun onNoteButtonClicked(
        fragment: ConfirmationFragment,
        activity: AbstractActivity,
        it: View
    ) {
        fragment.openEditNote(activity)
    }

    /**
     * Tapping the filled-in note area opens the same editor as the add-note button.
     */
    private fun onNoteLayoutClicked(
        fragment: ConfirmationFragment,
        activity: AbstractActivity,
        it: View
    ) {
        fragment.openEditNote(activity)
    }



    /**
     * Receives values from noteSubscription; storing the text first lets setupNoteInput decide
     * between the note layout and the add button.
     */
    private fun updateNoteText(fragment: ConfirmationFragment, activity: AbstractActivity,noteText:String) {
        fragment.confirmationData.noteText = noteText
        fragment.setupNoteInput(activity)
    }


    /**
     * A missing string resource aborts tracking silently. The country and city user properties are
     * set only when both are known.
     */
    private fun trackScreenWithUserProperties(activity: AbstractActivity) {
        try {
            activity.trackScreen(activity.getString(getTrackScreenNameResId()))

            confirmationData.country?.let { country ->
                confirmationData.city?.let { city ->
                    activity.setAnalyticsUserProperty(
                        activity.getString(R.string.firebase_analytics_user_property_parking_country),
                        country
                    )
                    activity.setAnalyticsUserProperty(
                        activity.getString(R.string.firebase_analytics_user_property_parking_city),
                        city
                    )
                }
            }
        } catch (e: Resources.NotFoundException) { }
    }

    private fun populateViews(context: AbstractActivity) {
        val binding = requireBinding()
        // Returns before filling any view when the host is not an AuthenticatedActivity; the
        // context parameter is still used for drawables and translations.
        val activity = getActivity() as AuthenticatedActivity? ?: return
        val uiParams = uiParams

        // The default check icon is tinted with the confirmation colour; a custom icon is drawn
        // untinted.
        if (confirmationData.iconResId == null) {
            binding.checkmark.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.ic_check_circle_mark))
            binding.checkmark.setColorFilter(uiParams.paymentConfirmationColor, PorterDuff.Mode.SRC_ATOP)
        } else {
            binding.checkmark.setImageDrawable(AppCompatResources.getDrawable(context, confirmationData.iconResId!!))
        }

        binding.okButton.applyColorOnButton(
            confirmationData.differentFinishButtonColor ?: uiParams.paymentConfirmationColor
        )

        confirmationData.confirmationTitleString?.let {
            binding.title.text = it
        }

        confirmationData.confirmationSecondaryTitleString?.let {
            binding.secondaryTitle.visibility = View.VISIBLE
            binding.secondaryTitle.text = it
        }

        // ARRIVE products label the ticket number as a reservation pass number; every other type,
        // including null, gets the ticket number label.
        when (confirmationData.productType) {
            ProductType.ARRIVE -> binding.labelConf.text =
                context.getTranslatedString(R.string.reservation_pass_number_label)
            else -> binding.labelConf.text =
                context.getTranslatedString(R.string.parking_popup_confirmation_ticket_number)
        }

        // Only the icon image is set here; its visibility is decided later by the vehicle plate
        // row.
        confirmationData.vehicleCategory?.let {
            binding.vehicleIcon.setImageDrawable(AppCompatResources.getDrawable(context, it.iconId))
        }

        // The fine number row stays hidden when the formatted value is null or blank.
        bindInfoRow(
            binding.fpsNumberIcon,
            binding.labelFpsNumber,
            binding.fpsNumberVal,
            FineIdFormatter.applyFineIdFormat(confirmationData.fpsNumber)
        )

        // Shown only for a non-blank type; nothing here hides these views, so their hidden state
        // comes from the layout.
        confirmationData.lttType.takeIf { !it.isNullOrBlank() }?.let {
            binding.iconLttType.isVisible = true
            binding.labelLttType.isVisible = true
            binding.labelLttType.text = it
        }

        // The renewal row appears only for LONG_TERM products with a known flag, reading enabled
        // or disabled.
        confirmationData.isAutoRenewal?.let { autoRenewal ->
            if (confirmationData.productType == ProductType.LONG_TERM) {
                val renewalTextRes = if (autoRenewal) R.string.general_enabled else R.string.general_disabled
                bindInfoRow(
                    binding.iconRenewal,
                    binding.labelRenewal,
                    binding.valRenewal,
                    context.getTranslatedString(renewalTextRes)
                )
            }
        }

        confirmationData.ticketDisplayId?.let {
            bindInfoRow(binding.confIcon, binding.labelConf, binding.confVal, it)
        }

        confirmationData.zoneNumber?.let {
            bindInfoRow(binding.zoneIcon, binding.labelZone, binding.zoneVal, it)
        }

        confirmationData.space?.let {
            bindInfoRow(binding.spaceIcon, binding.labelSpace, binding.spaceVal, it)
        }

        confirmationData.vehiclePlate?.let {
            bindInfoRow(binding.vehicleIcon, binding.labelVehicle, binding.vehicleVal, it)
        }

        confirmationData.startTime?.let {
            bindInfoRow(binding.startIcon, binding.labelStart, binding.startVal, it)
        }

        confirmationData.endTime?.let {
            bindInfoRow(binding.endIcon, binding.labelEnd, binding.endVal, it)
        }

        confirmationData.duration?.let {
            bindInfoRow(binding.durationIcon, binding.labelDuration, binding.durationVal, it)
        }

        // The rate row is bound only when tariff display is turned on in the UI parameters.
        if (uiParams.isTarriffVisibility) {
            confirmationData.rate?.let {
                bindInfoRow(binding.rateIcon, binding.labelRate, binding.rateVal, it)
            }
        }

        confirmationData.redeemCode?.let {
            bindInfoRow(binding.redeemCodeIcon, binding.labelRedeemCode, binding.redeemCodeVal, it)
        }

        setupPaymentInfo(context)

        // The button appears only when bookmarks are enabled, isBookmarked is exactly false (null
        // hides it), it is not explicitly hidden, and the product is HOURLY, LONG_TERM or
        // START_STOP.
        if (uiParams.isBookmarkEnabled && confirmationData.isBookmarked == false && !confirmationData.hideBookmarkButton) {
            val productType = confirmationData.productType
            if (productType == ProductType.HOURLY || productType == ProductType.LONG_TERM || productType == ProductType.START_STOP) {
                binding.addToBookmarkButton.setOnClickListener { onAddBookmarkClicked(binding, this, activity, it) }
                binding.addToBookmarkButton.visibility = View.VISIBLE
            } else {
                binding.addToBookmarkButton.visibility = View.GONE
            }
        } else {
            binding.addToBookmarkButton.visibility = View.GONE
        }

        // Nothing here hides the warning, so it relies on the layout default when the condition
        // fails.
        if (uiParams.isFPSEnabled && confirmationData.isFpsActive) {
            binding.fpsWarningTextView.root.visibility = View.VISIBLE
        }
    }

    /**
     * Returns without showing payment details for employee customers or when the data has no
     * paymentKind.
     */
    private fun setupPaymentInfo(context: AbstractActivity) {
        val customer = context.repository.accountRepository.currentCustomer
        // Employees get no payment info section.
        if (customer?.customerCategory == CustomerCategory.EMPLOYEE) {
            return
        }

        val binding = requireBinding()
        val paymentKind = confirmationData.paymentKind ?: return
        val uiParams = uiParams
        val paymentMethod = PaymentMethodType.findByPSP(paymentKind)

        // Card payments show the masked card number; every other method shows its translated
        // display name. The icon is always looked up by the raw paymentKind.
        val (visibleInfo, p) = when (paymentMethod) {
            PaymentMethodType.BANK_CARD, PaymentMethodType.PCARD -> {
                Pair(confirmationData.customCardMaskedNumber, paymentKind)
            }
            else -> {
                // The stop warning appears only when the data was built by StopConfirmationInit,
                // compared by class name, and the method is one of the two listed types.
                if (confirmationData.modelClassName == StopConfirmationInit::class.java.name && (paymentMethod == PaymentMethodType.SWISH || paymentMethod == PaymentMethodType.PAYEX_SWISH)) {
                    showSwishStopWarning()
                }
                Pair(context.getTranslatedString(paymentMethod.displayNameId), paymentKind)
            }
        }

        // The card icon is made visible together with the payment text.
        binding.maskedPanNumber.apply {
            visibility = View.VISIBLE
            binding.cardIcon.visibility = View.VISIBLE
            text = visibleInfo
        }

        // The icon uses the data's accent colour when set, otherwise the theme icon colour.
        binding.cardIcon.setImageDrawable(
            resourceHelper.getPspIcon(
                p,
                iconColor = confirmationData.differentAccentColor ?: uiParams.primaryIcon100,
                disabledColor = uiParams.inputHintTextColor
            )
        )

        // The price is shown only when present.
        confirmationData.price?.let {
            binding.priceVal.visibility = View.VISIBLE
            binding.priceVal.text = it
            if (binding.cardIcon.visibility == View.GONE) {
                binding.cardIcon.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Keeps the icon, label and value of one row in step. A null or whitespace-only value such as
     * "  " hides all three, and the text is still assigned.
     */
    private fun bindInfoRow(icon: AppCompatImageView, label: View, valueView: TextView, value: CharSequence?) {
        val visible = value.isNullOrBlank().not()
        icon.isVisible = visible
        label.isVisible = visible
        valueView.isVisible = visible
        valueView.text = value
    }



    /**
     * Reuses the generic warning layout: the title is hidden, and the message and background are
     * coloured with the warning colour.
     */
    private fun showSwishStopWarning() {
        val binding = requireBinding()
        binding.swishStopWarningLayout.PRDBWaringTitleTextView.apply {
            visibility = View.GONE
        }
        binding.swishStopWarningLayout.PRDBWaringMessageTextView.apply {
            applyTextColor(uiParams.warning100)
            text = getTranslatedString(R.string.payment_swish_stop_ticket_warning_message)
        }
        binding.swishStopWarningLayout.root.apply {
            background = applyTintColorOnDrawable(background, uiParams.warning100, PorterDuff.Mode.SRC_IN)
            visibility = View.VISIBLE
        }
    }

    /**
     * Needs a ticketId; the editor receives the current note text so the user edits what is
     * already saved.
     */
    private fun openEditNote(activity:AbstractActivity) {
        confirmationData.ticketId?.let { ticketId ->
            activity.goToFragment(EditNoteToTransactionFragment::class.java.canonicalName, EditNoteToTransactionFragment.createArguments(ticketId, confirmationData.noteText), false)
        }
    }

    /**
     * Needs a ticketId, the current customer and its login, else nothing happens. A non-numeric
     * ticketId makes toInt throw inside the try, which shows the error toast. A successful
     * response refreshes the bookmark data, shows a success toast and disables the button. An
     * unsuccessful one only hides the dialog.
     */
    private fun addBookmark(activity: AuthenticatedActivity) {
        val ticketId = confirmationData.ticketId ?: return
        val currentCustomer = activity.repository.accountRepository.currentCustomer ?: return
        val login = currentCustomer.login ?: return

        lifecycleScope.launch {
            try {

                activity.displayProgressDialog(true)
                val response = Rest.putBookmarkSuspend(
                    login,
                    CreateBookmarkRequest(transactionId = ticketId.toInt())
                )
                if (response.isSuccessful) {
                    activity.updateBookmarkDB()
                    Toast.makeText(requireContext(),DynamicViewUtils.getTranslatedText(R.string.bookmark_add_to_bookmark_success_message,"") ,Toast.LENGTH_SHORT).show()
                    requireBinding().addToBookmarkButton.isEnabled = false
                }
            } catch (e: Throwable) {
                Toast.makeText(requireContext(),DynamicViewUtils.getTranslatedText(ParkeonApiError(e).messageId,"") ,Toast.LENGTH_SHORT).show()
            } finally {
                activity.hideProgressDialog()
            }
        }
    }

    /**
     * The button is made unclickable before the request to block repeat taps. Nothing in this
     * fragment makes it clickable again.
     */
    private fun onAddBookmarkClicked(
            binding: FragmentConfirmationBinding,
            fragment: ConfirmationFragment,
            activity: AuthenticatedActivity,
            viewClicked: View
    ) {
            binding.addToBookmarkButton.isClickable = false
            fragment.addBookmark(activity)
    }

    /**
     * Colours supplied by the confirmation data take precedence over the theme's UI parameters.
     */
    private fun initUIColors() {
        val iconTintColor = confirmationData.differentAccentColor ?: uiParams.primaryIcon100
        val valuesColor = confirmationData.differentValuesColor ?: uiParams.black100
        val greyColor = uiParams.black50

        requireBinding().run {
            // Long-term type and renewal icons use the warning colour rather than the accent
            // colour.
            listOf(iconLttType, iconRenewal).forEach {
                it.applyTintColorOnImageView(uiParams.warning100)
            }

            listOf(confIcon,zoneIcon, spaceIcon, fpsNumberIcon, vehicleIcon, startIcon, endIcon, durationIcon, rateIcon, redeemCodeIcon, paidAmountIcon).forEach {
                it.applyTintColorOnImageView(iconTintColor)
            }
            // Labels, including the note button text, are grey; values use the data's value colour
            // or the theme black.
            getLabelViews(requireBinding()).forEach { it.applyTextColor(greyColor) }
            getValueViews(requireBinding()).forEach { it.applyTextColor(valuesColor) }

            noteButton.applyColorTintOnTextViewDrawables(greyColor)
            fpsWarningTextView.root.applyColorTintOnTextViewDrawables(getIconColorFromUiParams(uiParams))
            fpsWarningTextView.root.setTextColor(uiParams.error100)
            addToBookmarkLabel.applyColorTintOnTextViewDrawables(Color.WHITE)

            addToBookmarkButton.applyColorOnButton(uiParams.primary100)
            title.setTextColor(uiParams.black100)
            secondaryTitle.setTextColor(uiParams.black100)
        }
    }

    /**
     * The label views recoloured grey in initUIColors.
     */
    private fun getLabelViews(binding: FragmentConfirmationBinding): List<TextView> = listOf(
        binding.labelLttType,
        binding.labelRenewal,
        binding.labelConf,
        binding.labelFpsNumber,
        binding.labelZone,
        binding.labelSpace,
        binding.labelVehicle,
        binding.labelStart,
        binding.labelEnd,
        binding.labelDuration,
        binding.labelRate,
        binding.labelRedeemCode,
        binding.noteButton,
        binding.paidAmountLabel
    )

    /**
     * The value views recoloured in initUIColors.
     */
    private fun getValueViews(binding: FragmentConfirmationBinding): List<TextView> = listOf(
        binding.valRenewal,
        binding.confVal,
        binding.fpsNumberVal,
        binding.zoneVal,
        binding.spaceVal,
        binding.startVal,
        binding.endVal,
        binding.durationVal,
        binding.rateVal,
        binding.vehicleVal,
        binding.redeemCodeVal,
        binding.priceVal,
        binding.maskedPanNumber,
        binding.paidAmountValue
    )


    /**
     * Only acts when hosted by ConfirmationActivity. The finish action is stored in
     * ConfirmActionObject rather than run here. Unless the data supplies its own, both extend
     * modes announce the extension and select the sessions tab, and every other mode requests the
     * initial app state.
     */
    private fun finishWithResult() {
        val activity = activity as ConfirmationActivity? ?: return

        ConfirmActionObject.finishAction = confirmationData.finishAction ?: {
            if (TicketMode.EXTEND == ticketMode || TicketMode.OFFSTREET_EXTEND == ticketMode) {
                NotificationCenter.notify(NotificationCenter.ON_TICKET_EXTENDED, null)
                NotificationCenter.notify(NotificationCenter.ON_SELECT_BOTTOM_NAV, NoTitleActivity.BottomNavData(R.id.sessions))
            } else {
                val mainActivity = Intent(activity, MainActivity::class.java)
                NotificationCenter.notify(NotificationCenter.APPLY_INITIAL_STATE, null)
            }
        }


        // The payment method passed in through getArgs, if any.
        @Suppress("DEPRECATION")
        val payementMethod = arguments?.getSerializable("confirmation_payment_method") as PaymentMethodModel?
        val didUserAddCreditCard = payementMethod?.justCreated == true || payementMethod?.uid == null
        val paymentMethodModel = payementMethod.takeIf { didUserAddCreditCard} // reset payment method

        val result = Intent()
        result.putExtra("confirmation_payment_method", paymentMethodModel)

        // Always reports RESULT_OK with the possibly null payment method extra.
        activity.setResult(Activity.RESULT_OK, result)
        activity.finish()
    }

    /**
     * Both extend modes share one screen name. The when has no else, so adding a TicketMode value
     * breaks compilation until it is mapped here and in trackConfirmationAndExit.
     */
    private fun getTrackScreenNameResId() = when (ticketMode) {
        TicketMode.CREATE -> R.string.firebase_analytics_screen_user_profile_parking_confirmation_screen
        TicketMode.EXTEND -> R.string.firebase_analytics_screen_user_profile_extension_confirmation_screen
        TicketMode.STOP -> R.string.firebase_analytics_screen_user_profile_stop_confirmation_screen
        TicketMode.OFFSTREET_EXTEND -> R.string.firebase_analytics_screen_user_profile_extension_confirmation_screen
        TicketMode.PLATE_UPDATE -> R.string.firebase_analytics_screen_user_profile_update_confirmation_screen
    }

    /**
     * Does nothing unless hosted by ConfirmationActivity. Otherwise it sends one analytics event
     * named after the ticket mode, with country, city and location added to the event bundle.
     */
    private fun trackConfirmationAndExit(){
        val activity = activity as ConfirmationActivity? ?: return

        val eventNameRes = when (ticketMode) {
            TicketMode.CREATE -> {
                R.string.firebase_analytics_action_parking_session_purchased
            }
            TicketMode.EXTEND -> {
                R.string.firebase_analytics_action_parking_session_extended
            }
            TicketMode.STOP -> {
                R.string.firebase_analytics_action_parking_session_stopped
            }
            TicketMode.OFFSTREET_EXTEND -> {
                R.string.firebase_analytics_action_parking_session_extended
            }
            TicketMode.PLATE_UPDATE -> {
                R.string.firebase_analytics_action_parking_session_updated
            }
        }

        // Null country, city or location values are stored as nulls in the bundle.
        val bundle = Bundle()
        bundle.putString(
            getString(R.string.firebase_analytics_user_property_parking_country),
            confirmationData.country
        )
        bundle.putString(
            getString(R.string.firebase_analytics_user_property_parking_city),
            confirmationData.city
        )

        bundle.putString(
            getString(R.string.firebase_analytics_user_property_parking_location),
            confirmationData.posLabel
        )

        // The parking type, taken from the model class name, is added only for new tickets.
        if (ticketMode == TicketMode.CREATE) {
            bundle.putString(
                getString(R.string.firebase_analytics_user_property_parking_type),
                confirmationData.modelClassName
            )
        }

        // Duration prefers the paid-and-free holder, then the duration holder, then 0, and is
        // truncated to whole minutes: 150 seconds gives 2.
        if (ticketMode != TicketMode.PLATE_UPDATE) {
            val seconds =
                confirmationData.paidAndFreeDateHolder?.durationInSeconds ?: confirmationData.durationDateHolder?.durationInSeconds ?: 0
            val minutes = (seconds / 60).toInt()
            bundle.putInt(
                getString(R.string.firebase_analytics_user_property_parking_duration),
                minutes
            )

            // The amount is divided by 100 before logging, so 1250 is reported as 12.5.
            confirmationData.amount?.let {
                val amount = it.toDouble()
                bundle.putDouble(
                     getString(R.string.firebase_analytics_user_property_parking_total_amount),
                     (amount / 100.0)
                )
            }
            
        }

        activity.trackEvent(getString(eventNameRes), bundle)
        // A separate close event is also sent through the Batch SDK's user tracking.
        Batch.User.trackEvent(getString(R.string.stats_batch_confirmation_popup_close))

        // Clear the current order once the confirmation is closed.
        repository.accountRepository.setCurrentOrder(null)

        // New non-fine tickets run initFavorite first; invokeOnCompletion fires once the job ends
        // for any reason, on the main thread, so finishWithResult still runs if initFavorite
        // throws. The handler keeps that failure from crashing the app.
        if (ticketMode == TicketMode.CREATE && confirmationData.productType != ProductType.FINE) {//only fine transaction is excluded from initiation process
            GlobalScope.launch(Dispatchers.Main + CoroutineExceptionHandler { _, _ -> }) {
                flowbirdDBRepository.vehicleDao.initFavorite()
            }.invokeOnCompletion {
                finishWithResult()
            }
        } else {
            // All other cases finish immediately without touching the vehicle data.
            finishWithResult()
        }
    }

}
