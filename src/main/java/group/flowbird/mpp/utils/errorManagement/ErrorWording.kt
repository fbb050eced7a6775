/*
 * Pairs server error responses, each identified by an HTTP status and a message text, with string
 * resources for the message and title shown to the user. Almost every entry uses 406, so the
 * status alone cannot tell entries apart and the text must. The two transaction-status entries use
 * 200 instead. A titleId of 0 marks an entry with no title resource of its own, and partial
 * defaults to false and is set only on the last entry.
 */
package group.flowbird.mpp.utils.errorManagement

import androidx.annotation.StringRes
import group.flowbird.mpp.R
import java.net.HttpURLConnection

/**
 * These are the error code and error message managed to show specific human readable message
 */
enum class ErrorWording(val code: Int, val message: String, @StringRes val messageId: Int, @StringRes val titleId: Int, val partial: Boolean = false) {
    /**
     * Each of the first nine entries passes 0 as titleId, so only a message resource is supplied.
     */
    VALIDATION_CODE_INVALID(406, "No matching code found", R.string.parkings_code_input_invalid_error_message, 0),
    VALIDATION_CODE_NOT_IN_TIME(406, "Code cannot be used at this time", R.string.parkings_code_input_code_applicable_period_message, 0),
    VALIDATION_CODE_EXPIRED(406, "Max usage reached", R.string.parkings_code_input_code_expired_message, 0),
    /**
     * The invalid machine and invalid space entries show the same message resource and differ only
     * by their text.
     */
    VALIDATION_CODE_INVALID_DEVICE(406, "Invalid machine", R.string.parkings_code_input_invalid_space_or_location_message, 0),
    VALIDATION_CODE_INVALID_PLACE(406, "Invalid space", R.string.parkings_code_input_invalid_space_or_location_message, 0),
    VALIDATION_CODE_CONNECTION_ERROR(406, "A problem occurred with external server : validation codes", R.string.parkings_code_input_connection_error_message, 0),
    VALIDATION_CODE_CONFIRMATION_TIME_EXPIRED(406, "Confirmation time expired", R.string.parking_session_proposal_confirmation_time_expired_warning_pop_up_message, 0),
    PARKING_SESSION_ALREADY_STARTED(406, "On going parking session already started for this area", R.string.parking_start_ticket_error_already_exists, 0),
    PARKING_ORDER_NOT_ALLOWED_FOR_USERTYPE(406, "Order creation is not allowed for selected usertype", R.string.parkings_create_ticket_forced_rotation_max_reached, 0),
    /**
     * From here on, every entry except the last two supplies a title, mostly the shared oops
     * title.
     */
    PARKING_PMR_NOT_AVAILABLE(406, "Tariff 'pmr' not available", R.string.parking_pmr_tariff_not_available_message, R.string.parking_pmr_tariff_not_available_title),
    //@formatter: off
    PAYMENT_METHOD_CAN_NOT_REMOVE(406, "PaymentAccount can't be removed in this park", R.string.parkings_create_ticket_confirmation_technical_error_message, R.string.general_error_message_oops_title),
    //@formatter: on
    PAYMENT_FPS_SERVER_ERROR(406, "A problem occurred with fines server", R.string.fps_error_patch_failed_message, R.string.general_error_message_oops_title),
    /**
     * The text differs from VALIDATION_CODE_EXPIRED only in wording, "Maximum" versus "Max", and
     * it leads to a different message and a title.
     */
    APTR_MAXIMUM_USAGE_REACHED(
        406,
        "Maximum usage reached",
        R.string.parking_maximum_tickets_tariff_reached_error_message,
        R.string.general_error_message_oops_title
    ),
    PAL_SERVICE_ONE_SESSION_ONLY(
        406,
        // Buying order while currently valid order already buy
        "No ticket during a valid one",
        R.string.parking_no_new_ticket_during_a_valid_one_error_message_text,
        R.string.general_error_message_oops_title
    ),
    /**
     * These five QR code texts are identifier-style tokens rather than sentences, and each entry
     * has its own message resource.
     */
    QR_CODE_NOT_VALID(406, "QRCodeNotValid", R.string.parking_qr_code_scan_not_valid_error_message, R.string.general_error_message_oops_title),
    QR_CODE_NOT_VALID_CHECKSUM(
        406,
        "InvalidChecksum",
        R.string.parking_qr_code_scan_invalid_checksum_error_message,
        R.string.general_error_message_oops_title
    ),
    QR_CODE_EXPIRED(406, "ExpiredQRCode", R.string.parking_qr_code_scan_expired_error_message, R.string.general_error_message_oops_title),
    QR_CODE_WRONG_SPACE(
        406,
        "ValidParkingSpaceNotFound",
        R.string.parking_qr_code_scan_wrong_space_error_message,
        R.string.general_error_message_oops_title
    ),
    QR_CODE_WRONG_TERMINAL(
        406,
        "ValidTerminalNotFound",
        R.string.parking_qr_code_scan_wrong_terminal_error_message,
        R.string.general_error_message_oops_title
    ),
    /**
     * Both payment entries below share the 406 status and are told apart only by "Payment
     * rejected" versus "Payment failed".
     */
    PAYMENT_REJECTED(
        406,
        "Payment rejected",
        R.string.parking_non_operating_period_error_message,
        R.string.general_error_message_oops_title
    ),
    PAYMENT_FAILED(
        406,
        "Payment failed",
        R.string.parking_purchase_step_octopus_payment_failed_transaction_error_message,
        R.string.general_error_message_oops_title
    ),
    VEHICLE_WRONG_PLATE(
        406,
        "@plate should contain only alphabetical characters and numbers.",
        R.string.parking_vehicle_error_plate_invalid_character,
        R.string.general_error_message_oops_title
    ),
    VEHICLE_PLATE_TOO_LONG(
        406,
        "@plate is too long, length should be 1-15 symbols.",
        R.string.parking_vehicle_error_plate_max_size,
        R.string.general_error_message_oops_title
    ),
    /**
     * Six renewal entries follow, each with its own message resource and the shared oops title.
     */
    RENEWAL_UNKNOWN_TRADEMARK(
        406,
        "Unknown trademark",
        R.string.parking_ticket_error_unknown_trademark,
        R.string.general_error_message_oops_title
    ),
    RENEWAL_INVALID_XML(
        406,
        "Invalid XML",
        R.string.parking_ticket_error_invalid_xml,
        R.string.general_error_message_oops_title
    ),
    RENEWAL_FIELD_MODIFICATION(
        406,
        "Field 'autoRenewal' cannot be modified",
        R.string.parking_ticket_error_field_is_not_changeable,
        R.string.general_error_message_oops_title
    ),
    RENEWAL_ORDER_CANNOT_BE_MODIFIED(
        406,
        "Order cannot be modified",
        R.string.parking_ticket_error_cannot_modify_order,
        R.string.general_error_message_oops_title
    ),
    RENEWAL_MALFORMED_MESSAGE_FORMAT(
        406,
        "Malformed message format",
        R.string.parking_ticket_error_wrong_format,
        R.string.general_error_message_oops_title
    ),
    RENEWAL_ORDER_IN_MODIFICATION_PROCESS(
        406,
        "This order is already in a modification process",
        R.string.parking_ticket_error_order_is_in_modification,
        R.string.general_error_message_oops_title
    ),
    /**
     * This entry uses its own payment_avs title instead of the shared oops title.
     */
    AVS_ADDRESS_MISMATCH(
        406,
        "AVS Check Failed",
        R.string.payment_avs_address_mismatch_popup_text,
        R.string.payment_avs_popup_title
    ),
    /**
     * The status is HTTP_OK (200) for this entry and the next, unlike the 406 used above, and
     * neither entry gives a title.
     */
    TRANSACTION_STATUS_TIMEOUT(
        HttpURLConnection.HTTP_OK,
        "timeout",
        R.string.parkings_create_ticket_confirmation_card_cancel_message_text,
        0,
    ),
    /**
     * This is the only entry with partial set to true.
     */
    TRANSACTION_STATUS_EXTERNAL_ERROR(
        HttpURLConnection.HTTP_OK,
        "A problem occurred with external PRDB",
        R.string.parkings_create_ticket_confirmation_card_technical_error_message_text,
        0,
        partial = true
    );
}
