/*
 * Shows the details of one paid fine order and lets the user download a PDF for it and view or
 * edit a transaction note. onCreate reads the FineOrderDetails from the arguments that
 * createArguments builds. onViewCreated then fills the layout's detail fields with the payment
 * date and time, fine number, vehicle, location, card, amounts, PDF link and note. Both the
 * toolbar download item and the PDF field call downloadPdf, which gets a web authorization token
 * in a coroutine and then hands the work to FinePdfDownloader. The note starts as the order's own
 * note and is replaced by each value the account repository's note stream emits; onDestroyView
 * disposes that subscription.
 */
package group.flowbird.mpp.fragments.tickets.history

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import group.flowbird.mpp.R
import group.flowbird.mpp.activities.MainActivity
import group.flowbird.mpp.databinding.FineOrderDetailsFragmentBinding
import group.flowbird.mpp.enumeration.CustomerCategory
import group.flowbird.mpp.fragments.confirmation.EditNoteToTransactionFragment
import group.flowbird.mpp.listeners.ScreenManager
import group.flowbird.mpp.model.pojo.fine.FineOrderDetails
import group.flowbird.mpp.pdfDownload.FinePdfDownloader
import group.flowbird.mpp.repository.BaseRepository
import group.flowbird.mpp.rest.HttpResult
import group.flowbird.mpp.rest.Rest
import group.flowbird.mpp.translation.model.DynamicViewUtils
import group.flowbird.mpp.utils.DateUtils
import group.flowbird.mpp.utils.getMediumDate
import group.flowbird.mpp.utils.getShortTime
import group.flowbird.mpp.utils.TextViewUnderliner
import group.flowbird.mpp.utils.amountFormat.CurrencyAmountFormatter
import group.flowbird.mpp.views.ManagedAbstractFragment
import group.flowbird.mpp.views.util.FineLegalIdFormatter
import group.flowbird.mpp.views.viewFields.DetailField
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTextColor
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTintColorOnImageView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.text.DateFormat
import java.util.Date
import kotlinx.coroutines.launch

class FineOrderDetailsFragment : ManagedAbstractFragment<ScreenManager>() {

    /**
     * Set once in onCreate from the arguments, so any read before onCreate throws.
     */
    private lateinit var fineOrderDetails: FineOrderDetails
    /**
     * Holds the note stream subscription while the view exists, so onDestroyView can dispose it
     * and no later emission writes into a destroyed view.
     */
    private var noteSubscription: Disposable? = null
    /**
     * Current note text: it starts as the order's note and is overwritten by each repository
     * emission. Null or empty shows a placeholder, and the value is passed on to the edit screen.
     */
    private var note: String? = null

    override fun initViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FineOrderDetailsFragmentBinding =
        FineOrderDetailsFragmentBinding.inflate(inflater, container, false)

    /**
     * Casts the base class binding, so it relies on getBinding returning the object that
     * initViewBinding inflated.
     */
    private val binding: FineOrderDetailsFragmentBinding
        get() = getBinding() as FineOrderDetailsFragmentBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The key must match the one written in createArguments, and the !! throws if the fragment
        // was created without that argument.
        fineOrderDetails = requireArguments().getParcelable("fineOrderDetails")!!
        note = fineOrderDetails.note
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Clearing after super removes any items added earlier, so this screen's menu holds only
        // what the download menu inflates.
        menu.clear()
        inflater.inflate(R.menu.download, menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Compares with true, so a null flag hides the item the same way false does.
        menu.findItem(R.id.action_download)?.isVisible = uiParams.isPDFExportEnabled == true
        super.onPrepareOptionsMenu(menu)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        noteSubscription?.dispose()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as MainActivity?)?.setDefaultToolbar(binding.toolbar.root)

        bindFineDetails()

        // Runs after bindFineDetails, so it re-tints the vehicle icon set there. The card field is
        // not in this list; it is tinted only when its card type is blank.
        for (field in arrayOf(
            binding.vehicleDetailsField,
            binding.locationDetailsField,
            binding.fineAmountDetailsField,
            binding.totalAmountDetailsField,
            binding.fineNumberDetailsField,
            binding.paymentTimeDetailsField,
            binding.pdfDetailsField,
            binding.fineNoteField
        )) {
            applyTintColorOnImageView(field.leftImageView, uiParams.warning100)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_download -> {
                downloadPdf()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun subscribeToTransactionNote() {
        // observeOn keeps onNoteReceived, and with it the view updates, on the main thread.
        // subscribeOn moves the upstream work onto the computation scheduler.
        noteSubscription = repository.accountRepository.currentTransactionNote
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.computation())
            .subscribe { note -> onNoteReceived(note) }
    }

    /**
     * Stores the emitted note first, because updateNoteField reads the field rather than taking a
     * parameter.
     */
    private fun onNoteReceived(note: String) {
        this.note = note
        updateNoteField()
    }

    private fun setupPdfField() {
        val pdfDetailsField = binding.pdfDetailsField
        applyPdfLinkColor()
        setPdfLinkText()
        pdfDetailsField.setOnClickListener { onPdfFieldClick(it) }
    }

    private fun onPdfFieldClick(view: View?) {
        downloadPdf()
    }

    /**
     * Returns without showing anything when the fragment has no activity; otherwise it makes the
     * field visible and shows the date and the short time separated by a space.
     */
    private fun showPaymentTime(paymentDate: Date?) {
        val ctx = activity ?: return
        val paymentTimeDetailsField = binding.paymentTimeDetailsField
        val timeText =
            "${paymentDate?.getMediumDate(context = ctx)} ${paymentDate?.getShortTime(context = ctx)}"
        paymentTimeDetailsField.visibility = View.VISIBLE
        populateDetailField(
            paymentTimeDetailsField,
            R.string.fps_history_payment_date,
            timeText
        )
    }

    /**
     * Returns silently if there is no context or no current customer. The progress dialog is
     * hidden as soon as the token call returns, before the result is examined. A success without a
     * token does nothing, and an error goes to onUnSuccessResponse. lifecycleScope cancels the
     * coroutine when the fragment's lifecycle is destroyed.
     */
    private fun downloadPdf() {

        val ctx = context ?: return
        val customer = repository.accountRepository.currentCustomer ?: return
        displayProgressDialog()
        lifecycleScope.launch {
            val result = BaseRepository.safeApiCall { Rest.getWebAuthorization(ctx) }
            hideProgressDialog()
            when (result) {
                is HttpResult.Success -> {
                    result.data?.token?.let { token ->
                        val finePdfDownloader = FinePdfDownloader(
                            ctx,
                            uiParams,
                            view,
                            customer,
                            token,
                            fineOrderDetails.orderId
                        )
                        finePdfDownloader.downloadPDF()
                    }
                }
                is HttpResult.Error -> onUnSuccessResponse(result.parkeonApiError)
            }
        }
    }

    /**
     * Puts the translated label in the field and the value in the inflated action view, but only
     * if that view is a TextView. Clearing the compound drawables keeps these value views free of
     * the arrow that the note field's action view gets.
     */
    private fun populateDetailField(
        detailField: DetailField,
        @StringRes firstPartResId: Int,
        valueText: String
    ) {
        detailField.text = getTranslatedString(firstPartResId)
        detailField.setActionInclude(R.layout.action_include)
        (detailField.actionView as? TextView)?.let {
            it.text = valueText
            it.setTextColor(uiParams.warning100)
            it.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }
    }

    /**
     * The formatted legal id follows the translated label after one space, all in a single text.
     */
    private fun showFineNumber(fineLegalID: String) {
        val fineNumberDetailsField = binding.fineNumberDetailsField
        val fineNumberAsString = FineLegalIdFormatter().format(fineLegalID)
        fineNumberDetailsField.text =
            "${getTranslatedString(R.string.fps_proposal_fine_id)} $fineNumberAsString"
    }

    private fun applyPdfLinkColor() {
        binding.pdfDetailsField.setLinkTextColor(uiParams.warning100)
    }

    /**
     * The prefix is inserted at index 0 of the spannable link, so the hyperlink span stays on the
     * URL part only. SPANNABLE keeps the spans when the text is set.
     */
    private fun setPdfLinkText() {
        val pdfDetailsField = binding.pdfDetailsField
        val pdfUrl = getTranslatedString(R.string.fps_confirmation_fps_dpf_url)
        val prefix =
            "${getTranslatedString(R.string.fps_confirmation_fps_dpf_text)} "
        pdfDetailsField.setText(
            TextViewUnderliner
                .getSpannableHyperlinkString(pdfUrl)
                .insert(0, prefix),
            TextView.BufferType.SPANNABLE
        )
    }

    /**
     * Chooses the text and the button label together. If the note is null or empty, it shows the
     * placeholder message and the add title; otherwise it shows the note and the edit title.
     * actionButtonText is a string resource id that is translated below.
     */
    private fun updateNoteField() {
        val fineNoteField = binding.fineNoteField
        val (newText, actionButtonText) =
            if (note.isNullOrEmpty()) {
                Pair(
                    getTranslatedString(R.string.note_empty_field_message),
                    R.string.note_field_add_button_title
                )
            } else {
                Pair(note, R.string.general_edit)
            }
        fineNoteField.text = newText

        // The action view exists only after setActionInclude in setupNoteField, so the button text
        // is skipped while it is null.
        val actionButton = fineNoteField.actionView as TextView?
        actionButton?.text = getTranslatedString(actionButtonText)
    }

    /**
     * Passes the order id and the current note to the edit screen; the new note then comes back
     * through the repository stream.
     */
    private fun goToEditNote() {
        screenManager?.goToFragment(
            EditNoteToTransactionFragment::class.java.canonicalName,
            EditNoteToTransactionFragment.createArguments(fineOrderDetails.orderId, note),
            false
        )
    }

    /**
     * setupNoteField runs last because it subscribes to note updates after the static fields are
     * filled.
     */
    private fun bindFineDetails() {
        val finePayment = fineOrderDetails
        val binding = binding

        // Parses the stored payment time in the order's own time zone; both date displays use the
        // result, which may be null.
        val paymentDate = DateUtils.getDateFromString(
            finePayment.paymentDateTime,
            finePayment.timeZone
        )
        showPaymentDate(paymentDate)
        showPaymentTime(paymentDate)
        showFineNumber(finePayment.fineLegalId)

        val vehicleInfo = finePayment.vehicle
        var vehicleText = vehicleInfo.label

        // Example: the label "Home" and the plate "AB123" give "Home" and "AB123" on two lines. A
        // null label gives the plate alone.
        vehicleText = if (vehicleText != null) {
            vehicleText + "\n" + vehicleInfo.plate
        } else {
            vehicleInfo.plate
        }

        val vehicleDetailsFieldField = binding.vehicleDetailsField
        vehicleDetailsFieldField.text = vehicleText
        vehicleDetailsFieldField.leftImage =
            resHelper.getVehicleIconId(finePayment.vehicle.category)
        applyTintColorOnImageView(vehicleDetailsFieldField.leftImageView, uiParams.warning100)

        val locationDetailsFieldField = binding.locationDetailsField
        locationDetailsFieldField.text = finePayment.parkingPlace.address
        locationDetailsFieldField.setSecondLineText(finePayment.parkingPlace.label)

        // With no current customer the category is null, so the customer is not treated as an
        // employee and the card is shown.
        val customerCategory = repository.accountRepository.currentCustomer?.category

        // Card details are not shown to employees
        val isEmployee = customerCategory == CustomerCategory.EMPLOYEE
        if (!isEmployee) {
            val cardDetailsFieldField = binding.cardDetailsField
            val maskedPanNumber = finePayment.maskedPANNumber
            cardDetailsFieldField.text = DynamicViewUtils.getMaskedPan(maskedPanNumber)
            cardDetailsFieldField.visibility = View.VISIBLE

            // Applies the tint only when the card type is blank; for any other card type no tint
            // is applied here.
            if (finePayment.cardType.isBlank()) {
                applyTintColorOnImageView(cardDetailsFieldField.leftImageView, uiParams.warning100)
            }

            cardDetailsFieldField.leftImage =
                resHelper.getPaymentIconId(finePayment.cardType)
        }

        // One formatter in the order's currency is used for both the fine amount and the total
        // paid.
        val currencyFormatter =
            CurrencyAmountFormatter(finePayment.currency)
        val fineAmountDetailsField = binding.fineAmountDetailsField
        populateDetailField(
            fineAmountDetailsField,
            R.string.fps_proposal_fine_amount,
            currencyFormatter.getFormattedAmount(finePayment.fineAmount)
        )

        val totalAmountDetailsField = binding.totalAmountDetailsField
        populateDetailField(
            totalAmountDetailsField,
            R.string.fps_detail_paid_amount,
            currencyFormatter.getFormattedAmount(finePayment.totalAmount)
        )

        setupPdfField()
        setupNoteField()
    }

    private fun showPaymentDate(paymentDate: Date?) {
        // Uses the FULL date style of the default locale, and a null date leaves the header empty.
        val date = paymentDate?.let { DateFormat.getDateInstance(DateFormat.FULL).format(it) }.orEmpty()
        binding.headerTextView.root.also {
            it.text = date
            it.applyTextColor(uiParams.textBlackColor)
        }
    }

    /**
     * When notes are disabled, the field is hidden and no subscription is made, so
     * noteSubscription stays null. Otherwise the seeded note is shown before the subscription
     * starts, so the field is filled even before any emission.
     */
    private fun setupNoteField() {
        val fineNoteField = binding.fineNoteField
        if (uiParams.isTransactionNotesEnabled) {
            fineNoteField.setActionInclude(R.layout.action_include)
            (fineNoteField.actionView)?.setOnClickListener { onNoteFieldClick(it) }
            (fineNoteField.actionView as TextView?)?.apply {
                setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    R.drawable.ic_arrow_right,
                    0
                )
                setTextColor(uiParams.warning100)

                // Index 2 of compoundDrawables is the end-side drawable set just above, so the
                // arrow takes the same colour as the text.
                val arrowIcon = compoundDrawables[2]
                arrowIcon?.colorFilter =
                    PorterDuffColorFilter(uiParams.warning100, PorterDuff.Mode.SRC_IN)
            }
            updateNoteField()
            subscribeToTransactionNote()
            fineNoteField.visibility = View.VISIBLE
        } else {
            fineNoteField.visibility = View.GONE
        }
    }

    private fun onNoteFieldClick(view: View?) {
        goToEditNote()
    }

    companion object {

        /**
         * Writes under the key that onCreate reads; renaming one side breaks the other with a
         * NullPointerException.
         */
        fun createArguments(fineOrderDetails: FineOrderDetails): Bundle =
            bundleOf("fineOrderDetails" to fineOrderDetails)
    }
}
