/*
 * Builds and submits a parking order after a point of sale is picked on the map. onPosPick creates
 * a fresh current order and routes by the pos: pay-by-space and varioflex go to their fragments,
 * minipark creates the order at once, and the rest fetch user types, may show a permit or CMI
 * dialog, then request a catalog and finally an order confirmation. Catalog and order calls are
 * enqueued with the activity as callback, and onSuccessResponse and onUnSuccessResponse recognise
 * them by comparing against the stored call fields. All state lives in this singleton, so each new
 * pick overwrites the pending pos, preselected time, user types and stored calls.
 */
package group.flowbird.mpp.helpers

import android.content.Context
import android.location.Location
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.Gravity
import android.widget.TextView

import group.flowbird.mpp.ApplicationParkeon
import group.flowbird.mpp.Constants
import group.flowbird.mpp.R
import group.flowbird.mpp.activities.AbstractActivity
import group.flowbird.mpp.dialogs.DuplicateTicketDialog
import group.flowbird.mpp.enumeration.PosClassType
import group.flowbird.mpp.fragments.PaymentSummaryFragment
import group.flowbird.mpp.fragments.parking.ParkingPayBySpaceFragment
import group.flowbird.mpp.fragments.parking.VarioflexFragment
import group.flowbird.mpp.fragments.InvalidsCardFragment
import group.flowbird.mpp.model.Area
import group.flowbird.mpp.model.ProductList
import group.flowbird.mpp.model.UserType
import group.flowbird.mpp.model.UserTypes
import group.flowbird.mpp.model.order.Order
import group.flowbird.mpp.model.order.json.OrderConfirmationJson
import group.flowbird.mpp.model.pojo.map.Pos
import group.flowbird.mpp.model.pojo.vehicle.IdentifiedVehicle
import group.flowbird.mpp.rest.Rest
import group.flowbird.mpp.rest.UserErrorProvider
import group.flowbird.mpp.utils.ApplicationUtils
import group.flowbird.mpp.utils.BkLog
import group.flowbird.mpp.utils.InitUtils
import group.flowbird.mpp.utils.NavigationUtils
import group.flowbird.mpp.utils.ParkFacilityIdGrabber
import group.flowbird.mpp.utils.ParkeonUtils
import group.flowbird.mpp.utils.errorManagement.ErrorWording
import group.flowbird.mpp.utils.errorManagement.ParkeonApiError
import group.flowbird.mpp.views.Popup
import group.flowbird.mpp.whitebranding.ui.dynamic.params.UiParams

import java.util.Currency

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** The activity answers the helper's calls through its Callback<Any>. */
@Suppress("UNCHECKED_CAST")
private fun <T> Call<T>.enqueue(activity: AbstractActivity) = enqueue(activity as Callback<T>)

object MapActivityHelper {

    // Set by the minipark branch and by the default branch when a current order exists;
    // processUserTypes reads its startStop flag and the duplicate-ticket dialog resubmits it.
    private var pendingPos: Pos? = null
    // Overwritten on every onPosPick, including with null, and passed to treatCatalog when the
    // catalog arrives.
    private var preselectedTime: String? = null

    // A user-types response whose only status carries this prefix gets the permit dialog before
    // processing.
    const val EXISTING_PERMIT_WORDING_KEY_PREFIX = "stockholm.existing_permit.pop_up"
    // Only the latest stored call is recognised by the response handlers; a response from a call
    // that has since been replaced matches neither branch, so onSuccessResponse returns false for
    // it.
    private var orderConfirmCall: Call<OrderConfirmationJson>? = null
    private var catalogCall: Call<ProductList>? = null

    // Holds the last user-types result given to processUserTypes, even when null, and is later
    // passed to treatCatalog.
    var userTypes: UserTypes? = null
        private set

    private fun showNoFreetimeError(context: AbstractActivity) {
        // The dialog is shown only when createErrorDialog returns one; a null result shows
        // nothing.
        ParkeonUtils.createErrorDialog(
            context,
            R.string.parkings_create_ticket_no_freetime_available_error,
            context.uiParams.themeColor,
            context.uiParams.themeColor
        )?.also {
            it.setNegativeButton(android.R.string.ok)
            context.displayDialog(it)
        }
    }

    private fun getCurrentOrder2(context: AbstractActivity): Order? {
        // Returns null when no order is set. startOrderCreateProcess stores a new order here
        // first, so the later steps read that order.
        return context.repository.accountRepository.currentOrder as Order?
    }

    // A null list is not treated as an error: the safe call yields null, not true, so null goes on
    // to treatCatalog like a normal list.
    private fun handleCatalog(context: AbstractActivity, productList: ProductList?) {
        if (productList?.isError() == true) {
            context.displayAlertDialog(R.string.parkings_create_ticket_no_freetime_available_error)
        } else {
            orderConfirmCall = NavigationUtils.treatCatalog(
                context,
                productList, userTypes,
                context.repository.accountRepository, preselectedTime
            )
            // enqueue returns Unit, which is never null, so the progress dialog is hidden only
            // when treatCatalog returned no call and no response will arrive to hide it.
            orderConfirmCall?.enqueue(context) ?: context.hideProgressDialog()
        }
    }

    // Steps, in order: a null result is stored and nothing else happens; an empty status list
    // shows the no-freetime error; a start-stop pos takes the start-stop path; the accessible
    // category gets a confirmation dialog built from the first status; any other category requests
    // the catalog directly.
    private fun processUserTypes(context: AbstractActivity, result: UserTypes?, carCategory: String) {
        userTypes = result
        result?.let { userTypes ->
            val statusList = userTypes.statusList
            if (statusList.isEmpty()) {
                showNoFreetimeError(context)
            } else {
                // pendingPos was set by the default branch of startOrderCreateProcess before the
                // user-types request, so it is the pos that produced this result.
                if (pendingPos?.startStop == true) {
                    handleStartStopStatus(context, userTypes)
                    context.hideProgressDialog()
                } else {
                    if (carCategory == PosClassType.ACCESSIBLE.cls) {
                        // The action is chosen now but runs only when the user confirms. If the
                        // first status asks for details, confirming opens the card fragment;
                        // otherwise it requests the catalog.
                        val positiveAction: () -> Unit = if (statusList.first().isRequestDetails == true) {
                            {
                                val bundle = Bundle()
                                bundle.putSerializable(
                                    "com.parkeon-mpp.androidapp.user_type",
                                    statusList.first()
                                )
                                // This reads the object field when the button is pressed, not the
                                // local parameter, so it reflects whatever processUserTypes stored
                                // last.
                                bundle.putSerializable(
                                    "com.parkeon-mpp.androidapp.user_types",
                                    MapActivityHelper.userTypes
                                )
                                context.goToFragment(
                                    InvalidsCardFragment::class.java.canonicalName,
                                    bundle,
                                    false
                                )
                            }
                        } else {
                            { requestCatalog(context, userTypes) }
                        }
                        showCmiDialog(context, statusList.first(), userTypes, positiveAction)
                    } else {
                        requestCatalog(context, userTypes)
                    }
                }
            }
        }
    }

    private fun goToPaymentSummary(
        context: AbstractActivity,
        orderConfirmation: OrderConfirmationJson
    ) {
        // The confirmation is stored in the repository first, and navigation then passes no
        // bundle.
        context.repository.accountRepository.orderConfirmation = orderConfirmation
        context.goToFragment(PaymentSummaryFragment::class.java.canonicalName, null, false)
    }

    // With user types, treatStatus builds the catalog call from the current order. Without them,
    // both ids are parsed from the order area's pnd URL and a catalog is requested for the default
    // user type.
    private fun requestCatalog(activity: AbstractActivity, userTypes: UserTypes?) {
        if (null != userTypes) {
            val order = getCurrentOrder2(activity)
            if (order != null) {
                // When there is no current order, catalogCall is not reassigned here, and the let
                // below works on whatever it already holds.
                catalogCall = NavigationUtils.treatStatus(activity, userTypes, null, order)
            }
            catalogCall?.let {
                activity.displayProgressDialog()
                it.enqueue(activity)
            }
        } else {
            val order = getCurrentOrder2(activity)
            if (order != null) {
                val grabber = ParkFacilityIdGrabber(order.area.pndUrl)
                val parkFacilityIdNumber = grabber.grabParkFacilityIdNumber()
                // Both the facility id and the pos number must parse; if either is null, nothing
                // is requested and no dialog is shown.
                if (parkFacilityIdNumber != null) {
                    val grabParkFacilityIdNumber = grabber.grabPosNumber()
                    if (grabParkFacilityIdNumber != null) {
                        val userType = UserType.getDefault()
                        val accountRepository = activity.repository.accountRepository
                        var lang = accountRepository.currentCustomer?.person?.language
                        // The customer's language comes first; the application language is used
                        // only when the customer, person or language is missing.
                        if (lang == null) {
                            lang = (activity.applicationContext as ApplicationParkeon).language
                        }

                        val call = Rest.getCatalog(
                            parkFacilityIdNumber,
                            grabParkFacilityIdNumber,
                            userType,
                            lang,
                            null,
                            order.car?.plate
                        )
                        catalogCall = call
                        if (call != null) {
                            activity.displayProgressDialog()
                            call.enqueue(activity)
                        } else {
                            // When getCatalog builds no call, the flow still goes on through
                            // handleCatalog with a null list, which reaches treatCatalog.
                            handleCatalog(activity, null)
                        }
                    }
                }
            }
        }
    }
    // The new order takes the customer and the location coordinates; both coordinates are null
    // when no location is given.
    private fun startOrderCreateProcess(
        context: AbstractActivity,
        pos: Pos,
        vehicle: IdentifiedVehicle?,
        currentLocation: Location?,
    ) {
        val account = context.repository.accountRepository
        val customer = account.currentCustomer
        val order = InitUtils.initNewOrder(context, customer, null)
        order.updateLatitude(currentLocation?.latitude)
        order.updateLongitude(currentLocation?.longitude)
        account.currentOrder = order

        getCurrentOrder2(context)?.run {
            updatePosData(pos)
            // With vehicle visibility off, the car is cleared and the default user type is set;
            // otherwise the chosen vehicle, which may be null, is applied.
            if (!context.uiParams.isVehicleVisibilityEnabled) {
                updateCar(null)
                updateStatus(UserType.getDefault())
            } else {
                updateVehicle(vehicle)
            }
        }

        // Branches are tested in this order, so a pay-by-space pos goes to the pay-by-space
        // fragment whatever its category.
        if (pos.payBySpace) {
            // The progress dialog is hidden before navigating, because this branch makes no
            // network call.
            context.hideProgressDialog()
            val fqn = ParkingPayBySpaceFragment::class.java.canonicalName

            val bundle = Bundle()
            bundle.putSerializable("POS_BUNDLE_KEY", pos)

            context.goToFragment(fqn, bundle, false)
        } else if (pos.category == "varioflex") {
            val area = Area(pos, 0f)
            val fqn = VarioflexFragment::class.java.name
            val args = Bundle()
            args.putSerializable("com.parkeon-mpp.androidapp.pbs_letter", area)
            context.goToFragment(fqn, args, false)

        } else if (pos.category == "minipark") {
            // Kept for the duplicate-ticket resubmit.
            pendingPos = pos
            callMiniParkOrderCreate(context, pos)
        } else {
            // If no current order exists, nothing happens and pendingPos keeps its previous value.
            getCurrentOrder2(context)?.run {
                pendingPos = pos
                // Without a car, or when no facility id can be parsed from the pos id, the flow
                // falls back to requestCatalog with null user types.
                car?.let { carData ->
                    val grabParkFacilityIdNumber: String? =
                        ParkFacilityIdGrabber(pos.id).grabParkFacilityIdNumber()
                    if (grabParkFacilityIdNumber != null) {
                        //Get user types
                        val posNumber = pos.posNumber
                        context.displayProgressDialog()
                        // This call has its own callback rather than the activity's, so its
                        // response never reaches onSuccessResponse.
                        Rest.getUserTypes(
                            grabParkFacilityIdNumber, posNumber,
                            (context.applicationContext as ApplicationParkeon).language,
                            carData.plate,
                            carData.category
                        ).enqueue(object : Callback<UserTypes> {
                            override fun onResponse(
                                call: Call<UserTypes>,
                                response: Response<UserTypes>
                            ) {
                                context.hideProgressDialog()
                                if (response.isSuccessful) {
                                    response.body()?.let { types ->
                                        updateStartTime(types.startTime)

                                        // Example: a status list with exactly one entry carrying
                                        // EXISTING_PERMIT_WORDING_KEY_PREFIX shows the permit
                                        // dialog; two entries, or one with another prefix, go
                                        // straight to processUserTypes.
                                        if (types.statusList.size == 1 && types.statusList.first().wordingKeyPrefix == EXISTING_PERMIT_WORDING_KEY_PREFIX) {
                                            // Confirming resumes processing of the same response;
                                            // cancelling does nothing, and the order stays as
                                            // built.
                                            showPermitDialog(
                                                context,
                                                context.uiParams,
                                                types.statusList.first().isPermitExisting,
                                                {
                                                    processUserTypes(
                                                        context,
                                                        types,
                                                        carData.category
                                                    )
                                                },
                                                {}
                                            )
                                        } else {
                                            processUserTypes(context, types, carData.category)
                                        }
                                    }
                                } else if (carData.category == PosClassType.ACCESSIBLE.cls) {
                                    ParkeonApiError(response).errorWording.let { errorWording ->
                                        val wording = ErrorWording.PARKING_PMR_NOT_AVAILABLE
                                        if (errorWording == wording) {
                                            context.displayAlertDialog(
                                                wording.messageId,
                                                wording.titleId,
                                                clickListener = { dialog, _ -> dialog.dismiss() }
                                            )
                                        }
                                    }
                                }
                            }

                            // A network failure only hides the progress dialog, and the order
                            // stays as built.
                            override fun onFailure(call: Call<UserTypes>, t: Throwable) {
                                context.hideProgressDialog()
                            }
                        })

                    } else {
                        requestCatalog(context, null)
                    }
                } ?: requestCatalog(context, null)
            }
        }
    }

    // Entry point for a map pick. The preselected time defaults to null, which clears any time
    // kept from an earlier pick.
    fun onPosPick(
        context: AbstractActivity,
        pos: Pos,
        vehicle: IdentifiedVehicle?,
        preselectedTime: String? = null,
        currentLocation: Location? = null
    ) {
        this.preselectedTime = preselectedTime
        startOrderCreateProcess(context, pos, vehicle, currentLocation)
    }

    private fun handleStartStopStatus(context: AbstractActivity, userTypes: UserTypes) {
        // The returned call is stored as orderConfirmCall, so its response would be routed to the
        // payment summary.
        orderConfirmCall = NavigationUtils.treatStartStopStatusList(
            context,
            userTypes,
            getCurrentOrder2(context)
        )
        if (orderConfirmCall != null) {
            context.displayProgressDialog()
        }
    }

    // The title and message are looked up as string resources named prefix plus ".title" and
    // ".message"; getIdentifier returns 0 when no resource has that name.
    fun showCmiDialog(
        activity: AbstractActivity,
        userType: UserType,
        userTypes: UserTypes,
        positiveButtonAction: () -> Unit,
        negativeButtonAction: (() -> Unit)? = null
    ) {
        val popup = Popup(
            activity,
            R.drawable.ic_logo_cmi_circle,
            activity.uiParams.themeColor,
            activity.uiParams.inputHintTextColor,
            activity.uiParams.listItemHeaderColor
        )

        var titleKey = userType.wordingKeyPrefix + ".title"
        var id = activity.resources.getIdentifier(titleKey, "string", activity.packageName)
        BkLog.d(
            "WORDING",
            "Prefix = %s, key = %s, id = %d".format(
                userType.wordingKeyPrefix,
                userType.wordingKeyPrefix + ".title",
                id
            )
        )

        // Example: with prefix "p" and no "p.title" resource, id is 0, so the translation for key
        // "p.title" is tried with the PMR category label as default, and the pop-up title is used
        // if that yields null.
        val title = if (id != 0) {
            activity.getTranslatedString(id)
        } else {
            activity.getTranslatedString(titleKey, activity.getTranslatedString(R.string.general_category_pmr_label))
                ?: activity.getTranslatedString(R.string.parking_pmr_pop_up_title)
        }

        var messageKey = userType.wordingKeyPrefix + ".message"
        val messageIdentifier =
            activity.resources.getIdentifier(messageKey, "string", activity.packageName)
        BkLog.d(
            "WORDING",
            "Prefix = %s, key = %s, id = %d".format(
                userType.wordingKeyPrefix,
                userType.wordingKeyPrefix + ".message",
                messageIdentifier
            )
        )

        // The message follows the same fallback chain, with the PMR pop-up message as both the
        // default and the final fallback.
        val message = if (messageIdentifier != 0) {
            activity.getTranslatedString(messageIdentifier)
        } else {
            activity.getTranslatedString(messageKey, activity.getTranslatedString(R.string.parking_pmr_pop_up_message))
                ?: activity.getTranslatedString(R.string.parking_pmr_pop_up_message)
        }

        // The title is bold and drawn in a fixed color through HTML, followed by a blank line, the
        // message and a newline.
        val descriptionText = SpannableStringBuilder().apply {
            append(ApplicationUtils.formatHtmlString("<b><font color='#10346c'>$title</font></b>"))
            append('\n')
            append('\n')
            append(message)
            append('\n')
            // The FPS amount is added only when the UI enables FPS and the response marks it
            // active; a null amount is shown as "0". Currency.getInstance throws if the currency
            // is not a valid ISO 4217 code.
            if (activity.uiParams.isFPSEnabled && userTypes.isFpsActive) {
                append(
                    ParkeonUtils.adaptCurrencyPositionToSymbol(
                        userTypes.fpsAmount
                            ?: "0", Currency.getInstance(userTypes.currency)
                    )
                )
            }
        }

        popup.setMessage(descriptionText)

        // Each button runs its action before dismissing, so the action runs while the dialog is
        // still open.
        popup.setPositiveButton(R.string.general_confirm) { dialog, _ ->
            positiveButtonAction.invoke()
            dialog.dismiss()
        }

        popup.setNegativeButton(R.string.general_cancel) { dialog, _ ->
            negativeButtonAction?.invoke()
            dialog.dismiss()
        }

        // Showing is skipped when the activity is finishing. The message is centered after show,
        // and the null-safe lookup skips centering when no message view is found.
        if (!activity.isFinishing) {
            popup.show()
            (popup.findViewById<TextView>(android.R.id.message))?.gravity = Gravity.CENTER
        }

    }

    fun showPermitDialog(
        context: Context,
        uiParams: UiParams,
        isPermitExist: Boolean,
        onPositiveClick: () -> Unit,
        onNegativeClick: () -> Unit
    ) {
        // An existing permit gets no title and the found text; otherwise both the not-found title
        // and the not-found text are used.
        val (titleResId, messageResId) = if (isPermitExist) {
            null to R.string.stockholm_existing_permit_pop_up_found_text
        } else {
            R.string.stockholm_existing_permit_pop_up_not_found_title to R.string.stockholm_existing_permit_pop_up_not_found_text
        }

        val popup = Popup(context, uiParams, titleResId)
        popup.setMessage(messageResId)
        popup.setPositiveButton(R.string.parkings_create_ticket_confirmation_affirmative_button) { _, _ ->
            onPositiveClick.invoke()
        }

        popup.setNegativeButton(R.string.general_cancel) { _, _ ->
            onNegativeClick.invoke()
        }
        popup.show()
    }

    fun callMiniParkOrderCreate(
        context: AbstractActivity,
        selectedPos: Pos
    ) {
        // If initEmptyOrderMinipark returns null, nothing happens, and no progress dialog is
        // shown.
        InitUtils.initEmptyOrderMinipark(
            context,
            getCurrentOrder2(context)
        )?.let { order ->
            order.updatePosData(selectedPos)
            context.repository.accountRepository.currentOrder = order
            context.displayProgressDialog()
            // Storing the call as orderConfirmCall lets its response lead to the payment summary
            // or, on a duplicate, to the resubmit dialog.
            orderConfirmCall = Rest.orderCreate(order)?.also { call ->
                call.enqueue(context)
            }
        }
    }


    // Returns true when the call matches one of the two stored calls, even if the body has an
    // unexpected type, in which case the progress dialog is only hidden; false leaves the response
    // to the caller.
    fun onSuccessResponse(
        context: AbstractActivity,
        call: Call<*>,
        successResponse: Response<*>
    ): Boolean {
        val successBody = successResponse.body()
        when (call) {
            orderConfirmCall -> {
                context.hideProgressDialog()
                if (successBody is OrderConfirmationJson) {
                    goToPaymentSummary(context, successBody)
                }
            }

            catalogCall -> {
                context.hideProgressDialog()
                if (successBody is ProductList) {
                    handleCatalog(context, successBody)
                }
            }

            else -> return false
        }
        return true
    }


    // Returns null when the error belonged to the order confirmation call and was handled here;
    // for any other call, including the catalog call, it returns the parsed error for the caller
    // to handle.
    fun onUnSuccessResponse(
        context: AbstractActivity,
        call: Call<*>,
        unSuccessResponse: Response<*>
    ): ParkeonApiError? {
        val errorResponse = ParkeonApiError(unSuccessResponse)

        when (call) {
            orderConfirmCall -> {
                context.hideProgressDialog()

                // The message resource comes from the raw message and error code, looked up
                // against Constants.ORDER_ERRORS.
                val messageResId = UserErrorProvider.getUserErrorMessageResID(
                    errorResponse.rawMessage,
                    errorResponse.errorCode,
                    Constants.ORDER_ERRORS
                )

                // A duplicate-ticket error opens a dialog whose submit creates the order again
                // from pendingPos; nothing is created if pendingPos is null.
                if (errorResponse.messageId == R.string.parkings_create_ticket_confirmation_duplicate_tickets_found) {
                    context.displayDialog(
                        DuplicateTicketDialog(
                            context,
                            object : DuplicateTicketDialog.OnSubmitDuplicateTicketListener {
                                override fun onSubmitDuplicateTicket() {
                                    pendingPos?.let { callMiniParkOrderCreate(context, it) }
                                }
                            },
                            context.uiParams
                        )
                    )
                } else {
                    context.displayAlertDialog(messageResId)
                }

                return null
            }
        }
        return errorResponse
    }

}
