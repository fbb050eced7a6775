/*
 * Shows an edit screen for one saved parking bookmark, lets the user change its label, duration
 * and reminder delay, and sends the edited bookmark through BookmarkEditViewModel. onViewCreated
 * reads the bookmark from the arguments, fills a details list, prepares the reminder row and then
 * subscribes to the view model. Picker dialogs and the circular payment screen return their values
 * through onNotification, which updates the fields duration, reminderDelayDateHolder and
 * reminderDelay. saveBookmark copies those fields into the bookmark before the update request, and
 * the updatedBookmark observer either leaves the screen or re-enables saving.
 */
package group.flowbird.mpp.fragments.bookmarks

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import group.flowbird.mpp.R
import group.flowbird.mpp.activities.AuthenticatedActivity
import group.flowbird.mpp.activities.MainActivity
import group.flowbird.mpp.activities.NoTitleActivity
import group.flowbird.mpp.adapters.NestedDetailsAdapter
import group.flowbird.mpp.databinding.BookmarkEditFragmentBinding
import group.flowbird.mpp.enumeration.ProductType
import group.flowbird.mpp.fragments.CircularPaymentFragment
import group.flowbird.mpp.fragments.HoursDaysPickerDialog
import group.flowbird.mpp.fragments.MinutesPickerDialog
import group.flowbird.mpp.fragments.account.HeaderAbstractFragment
import group.flowbird.mpp.listeners.ScreenManager
import group.flowbird.mpp.model.DateHolder
import group.flowbird.mpp.model.models.PaymentMethodModel
import group.flowbird.mpp.model.pojo.bookmarks.Bookmark
import group.flowbird.mpp.rest.HttpResult
import group.flowbird.mpp.utils.IsoUtils
import group.flowbird.mpp.utils.NotificationCenter
import group.flowbird.mpp.utils.bookmark.OrderFormatter
import group.flowbird.mpp.utils.paymentAccount.PaymentAccountLogoProvider
import group.flowbird.mpp.viewModel.bookmark.BookmarkEditViewModel
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTintColorOnImageView
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.fragment.BookmarkEditFragmentSetter

class BookmarkEditFragment : HeaderAbstractFragment<ScreenManager>() {

    override val headerStringResId: Int = R.string.bookmarks_screen_title
    override val trackScreenNameResId = R.string.bookmark_navigation_menu

    private lateinit var detailsAdapter: NestedDetailsAdapter

    private val bookmarkEditViewModel: BookmarkEditViewModel by viewModels { viewModelFactory }
    /**
     * Stays null until the view model delivers the payment methods, so the first details list has
     * no payment row.
     */
    private var paymentMethods: List<PaymentMethodModel>? = null

    private var sisTheme: String? = null

    /**
     * Read from the fragment arguments in onViewCreated; any access before that throws because it
     * is lateinit.
     */
    lateinit var bookmark: Bookmark
    /**
     * Duration picked on the circular payment screen; when set, it replaces bookmark.duration in
     * the details list, the circular payment arguments and the saved bookmark.
     */
    private var duration: String? = null

    private lateinit var durationHolder: DateHolder
    /**
     * ISO 8601 style duration text such as "P1DT0H" or "PT5M" that saveBookmark writes into the
     * bookmark; it stays empty unless updateReminderText or a picker notification sets it.
     */
    private var reminderDelay: String = ""
    /**
     * Days, hours and minutes that feed the reminder pickers and updateReminderText; it belongs to
     * the fragment instance, not the view.
     */
    private lateinit var reminderDelayDateHolder: DateHolder

    /**
     * Casts the base class binding, which comes from initViewBinding below.
     */
    private val binding: BookmarkEditFragmentBinding
        get() = super.getBinding() as BookmarkEditFragmentBinding

    /**
     * Turns the floating bottom button into the Save action.
     */
    private fun setupFloatingButton() {
        val floatingButtonBinding = binding.floatingBottomButton

        with(floatingButtonBinding.root) {
            text = getTranslatedString(R.string.general_save)
            setOnClickListener {
                saveBookmark()
            }
        }
    }

    /**
     * Opens the circular payment screen in edit mode with this bookmark; its result comes back
     * through ON_BOOKMARK_DURATION_ADDED in onNotification.
     */
    private fun goToCircularPayment() {
        val activity = activity as MainActivity?
        activity?.goToFragment(
            CircularPaymentFragment::class.java.canonicalName,
            bundleOf(
                "com.parkeon-mpp.androidapp.sis_theme" to sisTheme,
                "com.parkeon-mpp.androidapp.circular_edit_bookmark" to true,
                "com.parkeon-mpp.androidapp.circular_argument_bookmark" to bookmark,
                "com.parkeon-mpp.androidapp.payment_means" to (duration ?: bookmark.duration),
            ),
            false,
        )
    }

    /**
     * Opens a reminder picker only when at least one reminder channel (SMS, push or email) is
     * enabled; otherwise it shows an alert titled with the notifications string. It does nothing
     * if the reminder model has not been loaded.
     */
    private fun showReminderPicker(productType: ProductType) {
        val model = bookmarkEditViewModel.mppReminderModel ?: return
        if (model.isReminderSMS || model.isReminderPush || model.isReminderEmail) {
            val manager = activity?.supportFragmentManager ?: return
            val bundle = Bundle()
            // Long term products use a days and hours picker seeded with the current days and
            // hours; every other type uses a minutes picker seeded with the current minutes.
            val (fragment, tag) = when (productType) {
                ProductType.LONG_TERM -> {
                    HoursDaysPickerDialog().let {
                        bundle.apply {
                            putInt("hours picked", reminderDelayDateHolder.hour)
                            putInt("days picked", reminderDelayDateHolder.day)
                        }
                        it
                    }
                    HoursDaysPickerDialog() to "TIME_DATES"
                }
                else -> {
                    bundle.putInt("minutes picked", reminderDelayDateHolder.minute)
                    MinutesPickerDialog() to "TIME_MINUTES"
                }
            }
            // The bundle filled in the branch above is attached to the dialog returned in the
            // pair, under the tag chosen with it.
            fragment.apply {
                arguments = bundle
            }.show(manager, tag)
        } else {
            showAlertDialog(
                null,
                R.string.authent_create_account_web_menu_notifications_title_bold,
                false,
                null,
            ) { di: DialogInterface, i: Int ->
                dismissDialog(di, i)
            }
        }
    }

    private fun dismissDialog(di: DialogInterface, i: Int) {
        di.dismiss()
    }

    /**
     * The button is disabled first so that repeated taps cannot send several updates while the
     * request runs; only the Error branch in initViewModel enables it again.
     */
    private fun saveBookmark() {
        binding.floatingBottomButton.root.isEnabled = false
        bookmark.apply {
            label = binding.bookmarkEdit.editText?.text.toString()
            reminderDelay = this@BookmarkEditFragment.reminderDelay
            // The bookmark's duration changes only if the user picked one; the label and reminder
            // delay are always overwritten.
            this@BookmarkEditFragment.duration?.let { this.duration = it }
        }
        displayProgressDialog()
        trackEvent(
            getString(R.string.firebase_analytics_categpry_user),
            getString(R.string.firebase_analytics_action_update_bookmark),
            null,
            null,
        )
        // The result arrives asynchronously on updatedBookmark, which initViewModel observes.
        bookmarkEditViewModel.updateBookmark(bookmark)
    }

    private fun setReminderClickListener(productType: ProductType) {
        binding.reminderPeriodField.root.setOnClickListener {
            showReminderPicker(productType)
        }
    }

    /**
     * Must run after detailsAdapter is assigned, because the paymentMethods observer rebuilds the
     * list through it.
     */
    private fun initViewModel() {
        bookmarkEditViewModel.updatedBookmark.observe(viewLifecycleOwner) {
            when (it) {
                is HttpResult.Success -> {
                    // On success the screen closes through the activity's back handling, returning
                    // to the previous screen.
                    hideProgressDialog()
                    (activity as AuthenticatedActivity?)?.onBackPressed()
                }
                is HttpResult.Error -> {
                    displayFailResponseErrorMessage(it.parkeonApiError.messageId)
                    binding.floatingBottomButton.root.isEnabled = true
                }
            }
        }

        bookmarkEditViewModel.paymentMethods.observe(viewLifecycleOwner) { paymentMethodModels ->
            paymentMethods = paymentMethodModels
            // Rebuilding the whole list is what adds the payment account row once the methods are
            // known.
            detailsAdapter.update(buildDetailItems())
        }

        bookmarkEditViewModel.getPaymentMethods(uiParams.isPCardEnabled)
    }

    /**
     * Styles the reminder row only when a reminder model exists. For MINIPARK and VARIOFLEX the
     * row is styled but gets no text and no click listener, and its layouts are not made visible
     * here.
     */
    private fun updateReminderLayout() {
        val productType = ProductType.getTypeByConstant(bookmark.type)
        if (bookmarkEditViewModel.mppReminderModel != null) {
            binding.reminderPeriodField.rightImageView.visibility = View.VISIBLE
            binding.reminderPeriodField.divider.visibility = View.GONE
            binding.reminderPeriodField.rightImageView.setImageDrawable(
                AppCompatResources.getDrawable(
                    requireContext(),
                    R.drawable.ic_arrow_right,
                ),
            )
            binding.reminderPeriodField.leftImageView.setImageDrawable(
                AppCompatResources.getDrawable(
                    requireContext(),
                    R.drawable.ic_notification_my_acc,
                ),
            )
            applyTintColorOnImageView(
                binding.reminderPeriodField.leftImageView,
                uiParams.primaryIcon100,
            )
            if (productType != ProductType.MINIPARK && productType != ProductType.VARIOFLEX) {
                updateReminderText(productType)
                setReminderClickListener(productType)
                binding.reminderPeriodField.root.setBackgroundColor(uiParams.subViewBGColor)
                binding.itemHourlyText.visibility = View.VISIBLE
                binding.reminderLayout.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Builds rows in a fixed order: user type (only if tariff visibility is on), vehicle, place
     * and city, duration, then payment account. If the fragment has no context, the list is empty.
     */
    private fun buildDetailItems() = arrayListOf<NestedDetailsAdapter.DetailDataModel>().apply {
        context?.let { context ->
            // User type
            if (uiParams.isTarriffVisibility) {
                add(NestedDetailsAdapter.DetailDataModel(bookmark.userTypeLabel, iconResId = R.drawable.ic_user, iconColor = uiParams.primaryIcon100))
            }

            val carNameDetail = OrderFormatter.getCarName(bookmark.vehicle.label, bookmark.vehicle.plate, " - ")
            add(
                NestedDetailsAdapter.DetailDataModel(carNameDetail, iconResId = resHelper.getVehicleIconId(bookmark.vehicle.category), iconColor = uiParams.primaryIcon100),
            )

            add(NestedDetailsAdapter.DetailDataModel(bookmark.posLabel, bookmark.city, iconResId = R.drawable.ic_address, iconColor = uiParams.primaryIcon100))

            // For example, a picked duration always wins over the stored one, so the row shows the
            // new value before saving.
            val timeDetail = IsoUtils.formatDate(duration ?: bookmark.duration).getLongMode(context)
            val edit = { _: Int -> goToCircularPayment() }
            add(
                NestedDetailsAdapter.DetailDataModel(
                    timeDetail,
                    iconResId = R.drawable.ic_clock_for_table,
                    rightImageId = R.drawable.ic_arrow_right,
                    onClickAction = edit.takeIf { uiParams.isBookmarkEditDuration && bookmark.type == "hourly" },
                    iconColor = uiParams.primaryIcon100,
                ),
            )

            // Matches the bookmark's payment account by uid; with no match, or before methods
            // load, no payment row is added.
            paymentMethods?.find { it.uid == bookmark.paymentAccountUid }?.let {
                if (it.data.psp == "ePurse" || it.cls == "ePurse") {
                    // ePurse payment means are not listed
                    return@apply
                }

                // Accounts without a masked PAN add no row.
                it.data.displayMaskedPAN?.let { displayMaskedPAN ->
                    add(
                        NestedDetailsAdapter.DetailDataModel(
                            displayMaskedPAN,
                            iconResId = PaymentAccountLogoProvider.getEnablePSPLogoRes(it.data.cardType),
                        ),
                    )
                }
            }
        }
    }

    private fun initReminderDelay() {
        // The duration holder is rebuilt on every call, but an existing reminder holder is kept.
        // Values picked earlier in this fragment instance therefore survive when the view is
        // created again.
        durationHolder = IsoUtils.formatDate(bookmark.duration)
        if (::reminderDelayDateHolder.isInitialized) return
        val productType = ProductType.getTypeByConstant(bookmark.type)
        // With no stored delay, the default is 1 day and 0 hours for long term bookmarks and 15
        // hours for the others; the minute field keeps DateHolder's default.
        if (bookmark.reminderDelay.isNotEmpty()) {
            reminderDelayDateHolder = IsoUtils.formatDate(bookmark.reminderDelay)
        } else {
            reminderDelayDateHolder = DateHolder()
            if (productType == ProductType.LONG_TERM) {
                reminderDelayDateHolder.day = 1
                reminderDelayDateHolder.hour = 0
            } else {
                reminderDelayDateHolder.hour = 15
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun updateReminderText(productType: ProductType) {
        if (productType == ProductType.LONG_TERM) {
            if (reminderDelayDateHolder.hour != 0) {
                val duration = StringBuilder().append('P').append(reminderDelayDateHolder.day).append(
                    "DT",
                )
                binding.reminderPeriodField.valueTextView.text =
                    "${reminderDelayDateHolder.day}${getString(R.string.general_day)} ${reminderDelayDateHolder.hour}${getString(
                        R.string.general_hour,
                    )}"
                reminderDelay =
                    duration.append(reminderDelayDateHolder.hour).append('H').toString()
            } else {
                // Reached when the hour is 0. For example, the long term default of day 1 and hour
                // 0 shows "1<day>" and gives "P1DT0H".
                val defaultReminderDelayLongTerm = bookmarkEditViewModel.reminderDelayLongTerm
                val previousDayDefaultReminderDelay = if (reminderDelayDateHolder.day != 0) {
                    reminderDelayDateHolder.day
                } else {
                    defaultReminderDelayLongTerm?.day ?: 0
                }

                binding.reminderPeriodField.valueTextView.text =
                    "$previousDayDefaultReminderDelay${getString(R.string.general_day)}"

                reminderDelay = if (reminderDelayDateHolder.day != 0) {
                    "P${reminderDelayDateHolder.day}DT${reminderDelayDateHolder.hour}H"
                } else {
                    // Day and hour both 0: the view model's long term default is used. When that
                    // default is null, the day becomes 0 and the hour 1, giving "P0DT1H".
                    val previousTimeDefaultReminderDelay =
                        defaultReminderDelayLongTerm?.hour ?: if (
                            (defaultReminderDelayLongTerm?.day ?: 0) > 0
                        ) {
                            defaultReminderDelayLongTerm?.hour ?: 0
                        } else {
                            defaultReminderDelayLongTerm?.hour ?: 1
                        }
                    "P${previousDayDefaultReminderDelay}DT$previousTimeDefaultReminderDelay" +
                        "H"
                }
            }
        } else {
            // A minute of 0 falls back to the view model's reminderDelayMinute, or to 5 when that
            // is null. For example, 10 minutes shows "10<min>" and gives "PT10M".
            val previousDefaultReminderDelayMinute = if (reminderDelayDateHolder.minute != 0) {
                reminderDelayDateHolder.minute
            } else {
                bookmarkEditViewModel.reminderDelayMinute ?: 5
            }

            binding.reminderPeriodField.valueTextView.text =
                "$previousDefaultReminderDelayMinute${getString(R.string.parkings_create_ticket_confirmation_minutes_short)}"

            reminderDelay =
                StringBuilder().append("PT").append(previousDefaultReminderDelayMinute)
                    .append('M').toString()
        }
    }

    /**
     * Receives results from the circular payment screen and the two reminder pickers. Each branch
     * updates the same fields that saveBookmark reads later.
     */
    override fun onNotification(id: Int, data: Any?) {
        super.onNotification(id, data)
        when (id) {
            NotificationCenter.ON_BOOKMARK_DURATION_ADDED -> {
                duration = data as String?
                detailsAdapter.update(buildDetailItems())
                // Pops the circular payment screen so the user is back on this edit screen.
                activity?.onBackPressed()
            }

            NotificationCenter.ON_CONFIRM_LONG_TERM_REMINDER_DELAY -> {
                // The long term picker sends (days, hours); for example, (3, 4) shows "3<day>
                // 4<hour>" and sets "P3DT4H".
                val (pickedDays, pickedHour) = data as Pair<Int, Int>
                reminderDelayDateHolder.day = pickedDays
                reminderDelayDateHolder.hour = pickedHour

                binding.reminderPeriodField.valueTextView.text =
                    "$pickedDays${getString(R.string.general_day)} $pickedHour${getString(R.string.general_hour)}"
                reminderDelay = "P${pickedDays}DT${pickedHour}H"
            }

            NotificationCenter.ON_CONFIRM_HOURLY_REMINDER_DELAY -> {
                // The hourly picker sends the picked minutes as a single Int.
                val minuteMinutes = data as Int
                reminderDelayDateHolder.minute = minuteMinutes
                binding.reminderPeriodField.valueTextView.text =
                    "$minuteMinutes${getString(R.string.parkings_create_ticket_confirmation_minutes_short)}"
                reminderDelay =
                    StringBuilder().append("PT").append(minuteMinutes).append('M').toString()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        BookmarkEditFragmentSetter().setParams(binding, uiParams)
        (activity as NoTitleActivity?)?.setDefaultToolbar(binding.toolbar.root)
        // Must come before buildDetailItems and initReminderDelay, which both read the bookmark; a
        // missing argument throws here.
        bookmark = requireArguments().getParcelable(FRAGMENT_ARGUMENT_BOOKMARK)!!

        binding.bookmarkEdit.editText?.setText(bookmark.label.orEmpty())
        detailsAdapter = NestedDetailsAdapter(buildDetailItems(), uiParams)
        binding.recyclerView.adapter = detailsAdapter

        // The reminder holder must exist before updateReminderLayout, whose text update reads it.
        initReminderDelay()
        updateReminderLayout()
        setupFloatingButton()

        initViewModel()
    }

    override fun initViewBinding(inflater: LayoutInflater, container: ViewGroup?): BookmarkEditFragmentBinding {
        return BookmarkEditFragmentBinding.inflate(inflater, container, false)
    }

    companion object {
        /**
         * Argument key under which callers must put the Bookmark parcelable read in onViewCreated.
         */
        const val FRAGMENT_ARGUMENT_BOOKMARK = "bookmark"
    }
}
