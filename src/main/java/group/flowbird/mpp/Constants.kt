package group.flowbird.mpp

import group.flowbird.mpp.enumeration.ProductType

/**
 * const vals are copied into call sites at compile time. The maps and plain vals below are built
 * once, the first time this object is accessed.
 */
object Constants {

    // HTTP codes

    /**
     * Error from MPP2, sent when the account is blocked.
     */
    const val ACCOUNT_BLOCKED = 406

    /**
     * Error from MPP2, sent when payment is locked because
     * the payment has been attempted but still not finished.
     */
    const val PAYMENT_LOCKING_MECHANISM = 409

    /**
     * Error from MPP2, sent when the third party payment has already been made.
     */
    const val THIRDPARTY_PSP_CODE_ALREADY_PAID = 423

    /**
     * Error from MPP2, sent when the payment is still in progress.
     */
    const val PAYMENT_STILL_IN_PROGRESS_CODE = 402

    /**
     * Countries
     */
    const val NETHERLANDS = "NL"

    const val EXPIRATION_DATE_ALARM = 2

    /**
     * Alpha for colors like a constants
     */
    const val ALPHA_50 = 127

    /**
     * Alpha runs from 0 to 255, and 255 is fully opaque. ALPHA_50 is 255 / 2 with the fraction
     * dropped, giving 127.
     */
    const val ALPHA_100 = 255

    /**
     * File name for stored cities
     */
    const val CITIES_FILE = "com.parkeon-mpp.androidapp.cities"

    /**
     * Temporary vehicle id
     */
    const val TMP_VEHICLE_ID = 1

    /**
     * Buckaroo validation timeout in ms
     */
    const val BUCKAROO_VALIDATION_TIMER: Long = 30_000L

    /**
     * File name for bank list
     */
    const val BUCKAROO_BANK_LIST_FILE_NAME = "buckaroo_banks.json"

    /**
     * Maximum length for consumer id
     */
    const val CONSUMER_ID_MAX_LENGTH = 30

    /**
     * Sent in auth request for MPP2 APIs
     */
    const val CLIENT_ID = "android"

    const val CLIENT_SECRET = "<client-secret>"

    /**
     * For internal query header values
     */
    const val GOOGLE_ACCESS_TOKEN_KEY = "X-MPP-Google-AccessToken"

    /**
     * HTTP header names are case-insensitive, but this is sent as written.
     */
    const val FB_ACCESS_TOKEN_KEY = "X-MPP-Facebook-AccessToken"

    /**
     * Adding hash prefix for password if required
     */
    const val SHA256_ENCODE_PREFIX = "{SSHA256}"

    /**
     * Notification channel id for active sessions
     */
    const val CHANNEL_ACTIVE_SESSIONS = "channel_active_session"

    /**
     * Active session notification number
     */
    const val NOTIFICATION_ID_ACTIVE_SESSION = 99

    /**
     * Default font family code to allow Customer to set System default
     */
    const val CUSTOMER_DEFAULT_FONT_FAMILY_CODE = "systemDefault"

    /**
     * Email verification tag
     */
    const val TRIGGER_AFTER_REGISTRATION = "afterRegistration"

    /**
     * Email verification tag
     */
    const val TRIGGER_BEFORE_REGISTRATION = "beforeRegistration"

    /**
     * Direct debit and payment
     */
    const val DIRECT_DEBIT = "directDebit"

    /**
     * Mobile verification status tag
     */
    const val UNVERIFIED = "unverified"

    /**
     * Compared with UNVERIFIED as exact lowercase strings.
     */
    const val VERIFIED = "verified"

    /**
     * Verification type
     */
    const val VERIFICATION_TYPE_EMAIL = "email"
    const val VERIFICATION_TYPE_PHONE = "phone"

    /**
     * User status
     */
    const val STATUS_USER = "user"
    const val STATUS_AUTO = "auto"

    /**
     * Payment method key
     */
    const val IDEAL = "ideal"

    /**
     * Content type key tag
     */
    const val CONTENT_TYPE_KEY = "Content-Type"

    /**
     * For check order payment status
     */
    const val PENDING_ORDER_STATUS = "pending"

    /**
     * Android namespace for resource attributes
     */
    const val ANDROID_SCHEMA = "http://schemas.android.com/apk/res/android"

    /**
     * Placeholder for formatted values
     */
    const val PLACEHOLDER = "{0}"

    /**
     * Flavor marker
     */
    const val DBBAHN_FLAVOR = "dbbahn"

    /**
     * Point of sale class for tariff areas
     */
    const val POS_CLASS_TARIFF_AREA = "tariffArea"

    /**
     * Note category constant from CMI platform
     */
    object NoteCategory {

        /**
         * Report class const value for get note
         */
        const val CLASS_VALUE = "purpose"
    }

    /**
     * A request code only needs to be unique among the codes handled by the same result callback.
     * Values here are not in declaration order and skip some numbers, so check the whole list
     * before adding one. All of them fit in 16 bits, which fragment-started requests require.
     */
    object RequestCode {

        const val EULA_REQUEST_CODE = 10

        /**
         *  request code for dpp activity
         */
        const val DPP_REQUEST_CODE = 11
        const val GOOGLE_PLAY_SERVICES_REQUEST_CODE = 12
        const val CITY_PICKER_REQUEST_CODE = 13
        const val COUNTRY_PICKER_REQUEST_CODE = 14
        const val CARD_MODIFICATION_REQUEST_CODE = 15
        const val PICK_OR_ADD_NEW_PAYMENT_ACCOUNT = 16
        const val COUNTRY_OF_RESIDENCE_REQUEST_CODE = 18
        const val THREEDSECURE_CODE = 20
        const val CLOSE_TUTORIAL_CODE = 21
        const val PLATE_COUNTRY_REQUEST_CODE = 22
        const val CAMERA_REQUEST_CODE = 27
        const val LANGUAGE_SELECTION_REQUEST_CODE = 28
        const val RC_ANOTHER_APP = 29
        const val OCTOPUS_APP_REQUEST_CODE = 30
        /**
         * Out of sequence with the codes above it; the number only has to stay unique.
         */
        const val GOOGLE_PAY_APP_REQUEST_CODE = 42

        /**
         * Request code for reset password activity for result
         */
        const val RC_RESET_PASSWORD = 26

        /**
         *  Key for open details screen of current ticket
         */
        const val TICKET_DETAILS_ACTIVITY = 25
        const val LOCATION_REQUEST_CODE = 24

        /**
         *  Opening settings screen if location is turned off by user request code
         */
        const val LOCATION_SETTINGS_RESOLUTION_REQUEST = 31

        /**
         * Opening notifications settings screen if notification are turned off by user request code
         */
        const val NOTIFICATION_SETTINGS = 32

        /**
         * Request code for FPS
         */
        const val FPS_APP_REQUEST_CODE = 35

        /**
         * Is used for phone verification screen
         */
        const val PHONE_VERIFICATION_REQUEST_CODE = 36

        /**
         * Country picker for the address
         */
        const val COUNTRY_PICKER_REQUEST_CODE_ADDRESS = 37

        /**
         * Request code for Account Setup completion Activity
         */
        const val ACCOUNT_SETUP_COMPLETION_REQUEST_CODE = 38

        /**
         * Pick or add a payment account for cancellation
         */
        const val PICK_OR_ADD_NEW_PAYMENT_ACCOUNT_FOR_CANCEL = 33

        /**
         * Country picker for the billing address
         */
        const val COUNTRY_PICKER_REQUEST_CODE_BILLING_ADDRESS = 39

        /**
         * Request code used when tutorial/overlay dialog is shown
         */
        const val OVERLAY_TUTORIAL_REQUEST = 34

        /**
         * Starting activity for result with save payment method data from payments fragment
         */
        const val SAVE_PAYMENT_METHOD_ACTIVITY_REQUEST_CODE = 44

        /**
         * Request code for read/write permission
         */
        const val READ_WRITE_REQUEST_CODE = 46

        /**
         * Reference for 3D Secure WebView for UnionPay
         */
        const val UNION_PAY_THREEDSECURE_CODE = 43
    }

    /**
     * These strings name values stored on the device between launches. Renaming one makes earlier
     * saved data unreachable, and reads fall back to their defaults. The mixed prefixes must
     * therefore stay exactly as written.
     */
    object PreferencesKey {

        /**
         * These preference names are fixed/same with old resources id values
         * Could not be changed
         */
        const val PARKEON_PREFS = "com.parkeon-mpp.androidapp.preferences"


        /**
         * Refresh token for JWT token authentication
         */
        const val JWT_REFRESH_TOKEN = "refresh_token"


        /**
         * Application token for JWT token authentication
         */
        const val JWT_APP_TOKEN = "app_token"


        /**
         * Access token for JWT token authentication
         */
        const val JWT_ACCESS_TOKEN = "access_token"

        /**
         * Main authorization data
         */
        const val MAIN_AUTHORIZATION_DATA = "m_authorization_data"

        /**
         * For authorization data
         */
        const val SOCIAL_AUTHORIZATION_DATA = "s_authorization_data"

        /**
         * Type of social authorization
         */
        const val SOCIAL_AUTHORIZATION_TYPE = "s_authorization_type"


        /**
         * Last detected location
         */
        const val LAST_LOCATION = "last_location"


        /**
         * Widget id
         */
        const val WIDGET_AUTH_STRNG = "widget_id"


        /** When user presses keep me logged in while logging in  */
        const val KEEP_ME_LOGGED_IN = "group.flowbird.mpp.keep_me_logged_in"

        /**
         * Login type
         */
        const val LOGIN_TYPE = "login_type"

        /**
         * Store last id/text of the selected country
         */
        const val FAVOURITE_COUNTRY = "com.parkeon-mpp.androidapp.favourite_country"


        /**
         * Store previous parking facility name
         */
        const val LAST_PARK_FACILITY_NAME = "last_park_facility_name"


        /**
         * Tells if application is started for the first time PARKEON_FIRST_LAUNCH_APP
         */
        const val PARKEON_FIRST_LAUNCH_APP = "com.parkeon-mpp.androidapp.preferences_first_launch"

        /**
         * Start boolean configurations
         */
        const val SHOW_WITHDRAWAL_EXPLANATION_MESSAGE =
            "com.parkeon-mpp.androidapp.preferences_show_withdrawal_explanation_message"

        /**
         * Message
         */
        const val SHOW_LEGAL_EXPLANATION_MESSAGE =
            "com.parkeon-mpp.androidapp.preferences_show_legal_explanation_message"

        /**
         * Message
         */
        const val SHOW_MAP_EXPLANATION_MESSAGE =
            "com.parkeon-mpp.androidapp.preferences_show_map_explanation_message"

        /**
         * Current translation hash code
         */
        const val PARKEON_TRANSLATIONS_HASH_CODE =
            "com.parkeon-mpp.androidapp.preferences_translations_hash"

        /**
         * Stored username
         */
        const val PARKEON_USERNAME = "com.parkeon-mpp.androidapp.preferences_username"

        /**
         * Users to whom fingerprint login is suggested
         */
        const val SUGGEST_FINGERPRINT_USERS =
            "com.parkeon-mpp.androidapp.preferences_suggest_fingerprint_users"

        /**
         * encrypted password for individual users
         */
        const val ENCRYPTED_PASSWORD =
            "com.parkeon-mpp.androidapp.preferences_encrypted_password"

        /**
         * Keeps local translations map
         */
        const val PARKEON_TRANSLATIONS = "group.flowbird.mpp.translations"

        /**
         * Country phone code
         */
        const val FAVOURITE_COUNTRY_PHONE_CODE = "com.parkeon-mpp.androidapp.phone_code"

        /**
         * External token for Yellow Brick
         */
        const val YELLOW_BRICK_USER_TOKEN = "yellow_brick_user_token"

        /**
         * Remember password flag
         */
        const val REMEMBER_PASSWORD = "remember_password"

        /**
         * Last used language for HongKong flavor
         */
        const val HK_APP_LANGUAGE = "group.flowbird.mpp.hong_kong.app_language"

        /**
         * Boolean In order to display only once tutorial at application logon
         */
        const val IS_TUTORIAL_SHOWN = "group.flowbird.mpp.flowbird.is_tutorial_shown"

        /**
         * Services login flag
         */
        const val SERVICES_LOGIN_LAUNCH_APP = "services_login"

        /**
         * Used to store latest zoom factor
         */
        const val LAST_ZOOM = "last_zoom"

        /**
         * Encryption pairs: key/IV
         */
        const val PREF_ENCRYPTION = "group.flowbird.mpp.encryption"
    }

    /**
     * A two-letter language code.
     */
    object Languages {

        /**
         * Default application language
         */
        const val DEFAULT_LANGUAGE = "en"
    }

    /**
     * Calling codes are stored as plain ints, without a plus sign or leading zeros.
     */
    object CountryCode {

        /**
         * Country calling codes
         */
        const val CHINA = 86

        const val CHINA_HONGKONG = 852

        const val CHINA_MACAU = 853

        const val CHINA_TAIWAN = 886
    }

    /**
     * EEE and MMM produce localized day and month names, so the output depends on the formatter's
     * locale. HH is a 0–23 hour. CUSTOM_DATE_TYPE_THREE and EXPIRE_DATE_HARD_CODE_PATTERN are the
     * same pattern.
     */
    object DateTimeFormats {

        /**
         * Expiration date pattern from API
         */
        const val EXP_DATE_PARSE_FORMAT = "yyyy-MM"

        /**
         * Hard code format for presenting expire date
         */
        const val EXPIRE_DATE_HARD_CODE_PATTERN = "MM/yyyy"

        /**
         * Time format custom
         */
        const val CUSTOM_DATE_TYPE_ONE = "EEE, MMM dd HH:mm"

        /**
         * Time format custom
         */
        const val CUSTOM_DATE_TYPE_THREE = "MM/yyyy"

        /**
         * Time format custom
         */
        const val CUSTOM_DATE_TYPE_TWO = "EEE, MMM dd"

        /**
         * Time format custom
         */
        const val CUSTOM_DATE_TYPE_FOUR = "EEE, MMM dd, yyyy"

        /**
         * Time format custom
         */
        const val CUSTOM_DATE_TYPE_SIX = "dd.MM.yyyy"

        /**
         * Time format custom
         */
        const val CUSTOM_DATE_TYPE_FIVE = "MMM dd HH:mm"
    }

    /**
     * METER is a plain val, not const, because it reads ProductType.METER.type when this object is
     * initialized. It cannot be used in annotations or other places that require a compile-time
     * constant.
     */
    object OrderChannels {

        /**
         * Order channel for meter
         */
        val METER: String = ProductType.METER.type

        /**
         * Order channel Android
         */
        const val ANDROID = "android"
    }

    /**
     * VALID_PAYMENT_TYPES is built with arrayListOf, so it is a mutable list shared by every
     * caller; adding to it changes the result for all. It lists payment classes such as bank card,
     * wallet and native wallet, not card brands like visa, so a brand key is never found in it.
     */
    object Payment {

        /** Keys used by backend to identify payment types  */
        const val KEY_PAYMENT_AMERICAN_EXPRESS = "amex"

        /**
         * Same string as the top-level DIRECT_DEBIT, so either constant matches the same backend
         * value.
         */
        const val KEY_PAYMENT_DIRECT_DEBIT = "directDebit"

        /**
         * Lowercase, with a space, so a comparison needs the incoming name lowercased to match.
         */
        const val KEY_PAYMENT_AMERICAN_EXPRESS_FULL_NAME = "american express"

        const val KEY_PAYMENT_MASTERCARD = "mastercard"

        const val KEY_PAYMENT_MAESTRO = "maestro"

        const val KEY_PAYMENT_VISA = "visa"

        const val KEY_PAYMENT_DISCOVER = "discover"

        const val KEY_PAYMENT_PCARD = "pCard"

        /**
         * Same string as PaymentProvider.KEY_PAYMENT_PROVIDER_SERVIPARK; the pCard provider and
         * that payment provider compare equal.
         */
        const val KEY_PAYMENT_PCARD_PROVIDER = "servipark"

        const val KEY_PAYMENT_BANK_CARD = "bankCard"

        const val KEY_PAYMENT_EPURSE = "ePurse"

        const val KEY_PAYMENT_GOOGLE_PAY = "googlePay"

        const val KEY_PAYMENT_FPS = "fps"

        /**
         * The backend key carries its prefix as part of the value; compare it as written.
         */
        const val KEY_PAYMENT_WECHAT = "swiftpasswechatpay"

        const val KEY_PAYMENT_ALIPAY = "swiftpassalipay"

        const val KEY_PAYMENT_UPOP = "unionpay"

        const val KEY_PAYMENT_SWISH = "swish"

        /**
         * A separate key from plain "swish", so the two are never equal.
         */
        const val KEY_PAYMENT_PAYEX_SWISH = "payexSwish"

        const val KEY_PAYMENT_SAMSUNG_PAY = "samsungPay"

        const val KEY_PAYMENT_OCTOPUS = "octopus"

        /**
         * Included in VALID_PAYMENT_TYPES below.
         */
        const val KEY_PAYMENT_NATIVE = "nativeWallet"

        /**
         * Wallet class
         */
        const val WALLET_CLASS = "wallet"

        /**
         * Confirmed status
         */
        const val ORDER_STATUS_CONFIRMED = "confirmed"

        /**
         * Missing token used for split payments
         */
        const val KEY_PAYMENT_PSP_DATA = "missing_token"

        /**
         * All valid payment types
         */
        val VALID_PAYMENT_TYPES =
            arrayListOf(KEY_PAYMENT_BANK_CARD,
                KEY_PAYMENT_EPURSE,
                KEY_PAYMENT_PCARD, WALLET_CLASS, KEY_PAYMENT_DIRECT_DEBIT, KEY_PAYMENT_NATIVE)
    }

    /**
     * Backend provider keys are lowercase and compared as exact strings.
     */
    object PaymentProvider {

        /** Key used by backend to identify providers  */
        const val KEY_PAYMENT_PROVIDER_SIMPLEPAY = "simplepay"

        const val KEY_PAYMENT_PROVIDER_PAYEX = "payex"

        const val KEY_PAYMENT_PROVIDER_OGONE = "ogone"

        const val KEY_PAYMENT_PROVIDER_CYBERSOURCE = "cybersource"

        const val KEY_PAYMENT_PROVIDER_SERVIPARK = "servipark"
    }

    /**
     * These texts are matched against backend messages exactly, so they must not be reworded or
     * translated. They are the keys of ERROR_MESSAGE_MAP, and some of them also appear wrapped
     * inside the XML and JSON keys of the maps below.
     */
    object ErrorLabel {

        /**
         * Field 'email' error label
         */
        const val FIELD_EMAIL_ALREADY_USED = "Field 'email' already used"

        /**
         * Field 'telephone' error label
         */
        const val FIELD_TELEPHONE_ALREADY_USED = "Field 'telephone' already used"

        /**
         * Plate error
         */
        const val FIELD_PLATE_ERROR = "Field 'plate' invalid, contains non-alphanumeric characters"

        /**
         * Forced rotation max time reached
         */
        const val FORCED_ROTATION_MESSAGE = "max_end_time reached"

        /**
         * Stop not allowed parking placard
         */
        const val STOP_NOT_ALLOWED_MESSAGE =
            "According to the parking tariff policy, you are not currently allowed to stop this ticket"

        /**
         * Prepayment account blocked
         */
        const val PREPAYMENT_ERROR_ACCOUNT_BLOCKED = "eWhoosh account blocked"

        /**
         * Prepayment account blocked, second level reached
         */
        const val PREPAYMENT_ERROR_SECOND_LEVEL = "eWhoosh " +
                "account blocked - reason : second level reached"

    }

    /**
     * The two password bounds give a range of 8 to 32, and any validation against them must use
     * the same pair.
     */
    object SizeLimit {

        /**
         * Minimum password length limit
         */
        const val PASSWORD_MINIMUM_LENGTH = 8

        /**
         * Maximum password length limit
         */
        const val PASSWORD_MAXIMUM_LENGTH = 32

        /**
         * Length of a pCard number
         */
        const val PCARD_LENGTH = 16

        /**
         * Random generated salt length
         */
        const val SALT_LENGTH = 8
    }

    const val DONT_SHOW_AGAIN = "dont_show_again"

    const val DONT_SHOW_AGAIN_OLD_EMAIL = "dont_show_again_old_email"

    /**
     * 422 is the HTTP Unprocessable Entity status.
     */
    const val DEPRECATED_HTTP_UNPROCESSABLE_ENTITY_CODE = 422

    const val IPV4 = "IPv4"


    /**
     * For create bundle and sending purposes
     */
    object BundleKey {

        /**
         * Bundle keys only need to be unique within one Bundle. Two constants with the same string
         * overwrite each other when both are put into the same Bundle.
         */
        const val KEY_EMAIL = "group.flowbird.mpp#email"

        const val KEY_IDENTIFIER = "identifier"

        const val KEY_CODE = "code"

        const val KEY_REGISTER_CUSTOMER_FROM = "register_customer_form"

        const val KEY_EXPIRED_EMAIL_VERIFICATION = "expired_email_verification"

        /**
         * Bundle key
         */
        const val CMI_ARGUMENT_USER_TYPES = "com.parkeon-mpp.androidapp.user_types"

        /**
         * Bundle key
         */
        const val CMI_ARGUMENT_USER_TYPE = "com.parkeon-mpp.androidapp.user_type"

        /**
         * Bundle key for cities list
         */
        const val CITIES_LIST = "com.parkeon-mpp.androidapp.cities_list"

        /**
         * Chosen city
         */
        const val CITY_CHOSEN = "com.parkeon-mpp.androidapp.city_chosen"

        /**
         * Bundle key for products data. List type
         */
        const val PRODUCT_LIST = "com.parkeon-mpp.androidapp.product_list_key"

        /**
         * For passing data between activities
         */
        const val SENDER_ACTIVITY_CLASS = "com.parkeon-mpp.androidapp.sender_activity_class_key"

        /**
         * Deep link platform
         */
        const val DEEP_LINK_PLATFORM = "SET_LINK_PLATFORM"

        /**
         * Deep link token
         */
        const val DEEP_LINK_TOKEN = "SET_DEEP_LINK_TOKEN"

        /**
         * For passing data between activities
         */
        const val LANGUAGE_LABEL = "com.parkeon-mpp.androidapp.language_label_bundle_key"

        /**
         * For passing data between activities
         */
        const val COUNTRY_LABEL = "com.parkeon-mpp.androidapp.country_label_bundle_key"

        /**
         * For display web also different views inside webview fragment
         */
        const val DATA_TO_LOAD = "com.parkeon-mpp.androidapp.datatoload"

        /**
         * Url to load
         */
        const val URL_TO_LOAD = "com.parkeon-mpp.androidapp.urltoload"

        /**
         * For open edit bookmark with data
         */
        const val CIRCULAR_EDIT_BOOKMARK = "com.parkeon-mpp.androidapp.circular_edit_bookmark"

        /**
         * For open create bookmark with data
         */
        const val CIRCULAR_ARGUMENT_BOOKMARK =
            "com.parkeon-mpp.androidapp.circular_argument_bookmark"

        /**
         * For edit bookmarks
         */
        const val MODE_EDIT = "com.parkeon-mpp.androidapp.mode_edit"

        /**
         * PBS letter for meter
         */
        const val PBS_LETTER = "com.parkeon-mpp.androidapp.pbs_letter"

        /**
         * Origin
         */
        const val ORIGIN = "com.parkeon-mpp.androidapp.origin"

        /**
         * Theme key
         */
        const val IPO_THEME = "com.parkeon-mpp.androidapp.sis_theme"

        /**
         * This key stores in bundle that application started with prompted update
         */
        const val UPDATE = "com.parkeon-mpp.androidapp.update"

        /**
         * This key stores selected payment means in bundle
         */
        const val PAYMENT_MEANS = "com.parkeon-mpp.androidapp.payment_means"

        /**
         * This key stores selected payment means duration in bundle
         */
        const val DURATION_BOOKMARK = "com.parkeon-mpp.androidapp.duration_bookmark"

        /**
         * Bundle key for payment provider
         */
        const val PAYMENT_PROVIDER = "com.parkeon-mpp.androidapp.payment_provider"

        /**
         * Bundle key for social profile used at registration
         */
        const val REGISTRATION_SOCIAL_PROFILE = "com.parkeon-mpp.androidapp.registration_social_profile"

        /**
         * Key to call event after ticket successfully has been bought
         */
        const val KEY_START_PARKING_ACTIVITY_AFTER_TICKET_BOUGHT =
            "group.flowbird.ticket.bought"

        /**
         * Flag indicating that antiduplicate has been forced and need to force ticket creation/stop
         * in case of error
         */
        const val FORCE_ANTIDUPLICATE = "com.parkeon-mpp.androidapp.force_antiduplicate"

        /**
         * Ticket to extend
         */
        const val ORDER_EXTEND_DATA = "com.parkeon-mpp.androidapp.ticket_to_extend"

        /**
         * Order details
         */
        const val ORDER_DETAILS = "com.parkeon-mpp.androidapp.order_details"

        /**
         * Is needed to pass order id into screen
         */
        const val ORDER_ID = "com.parkeon-mpp.androidapp.order_id"

        /**
         * Order type
         */
        const val ORDER_TYPE = "com.parkeon-mpp.androidapp.order_type"

        /**
         * Pick mode flag
         */
        const val IS_PICK_MODE = "isPickMode"

        /**
         * Bundle key for selected payment method
         */
        const val CHOSEN_PAYMENT_METHOD = "chosen_payment_method"

        /**
         * Whether saving functionality is needed
         */
        const val SAVING_FUNCTIONALITY_NEEDED = "saving_functionality_needed"

        /**
         * Bundle key for card action
         */
        const val CARD_ACTION_BUNDLE = "card_action"

        /**
         * Selected navigation bar index
         */
        const val NAVIGATION_BAR_INDEX_INSTANCE_STATE = "navigation_bar_index_instance_state"

        /** Shows how much time is left in timer for ticket  */
        const val REMAINING_TIME = "com.parkeon-mpp.androidapp.remaining_time"

        /**
         * eWallet direct top-up
         */
        const val EWALLET_DIRECT_TOPUP = "ewallet_direct_topup"

        /**
         * Bundle key for payment account
         */
        const val PAYMENT_ACCOUNT_UID = "payment_account"

        /**
         * For check tutorial has been shown
         */
        const val TUTORIAL_ARG = "is_show_tutorial_arg"

        /**
         * For decide address search location
         */
        const val ADDRESS_SEARCH_LOCATION = "address_search_location"

        /**
         * Point of sale url
         */
        const val POS_URL = "pos_url"


        /**
         * Uses a different prefix from most keys in this object; the full string is what must
         * match when the value is read back.
         */
        const val PAYMENT_METHODS_BUNDLE_KEY = "group.flowbird.mpp.payment_methods"

        /**
         * Ticket id
         */
        const val TICKET_ID = "ticketId"

        /**
         * Bundle key for payment system
         */
        const val PAYMENT_SYSTEM_NAME = "paymentSystemName"

        /**
         * Bundle key for billing data
         */
        const val KEY_BILLING_DATA = "billing_data"

        /**
         * Bundle key for deleted payment method
         */
        const val PAYMENT_METHOD_DELETED = "paymentMethodDeleted"

        /**
         * Bundle key for saved payment method
         */
        const val PAYMENT_METHOD_SAVED = "paymentMethodSaved"

        /**
         * Bundle key for saving payment method data
         */
        const val SAVE_PAYMENT_METHOD_DATA = "save_payment_method_data"

        /**
         * For ticket mode
         */
        const val TICKET_MODE_EXTRA = "ticket_mode_extra"

        /**
         * Max time exceeded flag
         */
        const val KEY_LTT_MAX_TIME_EXCEEDED = "ltt_max_time_exceeded"

        /**
         * Phone verification postponed flag
         */
        const val KEY_PHONE_VERIFICATION_LATER = "phone_verification_later"

        /**
         * For e-permit and e-meter
         */
        const val ARG_RESERVATION_EVENT = "group.flowbird.reservation_event"

        /**
         * Current parking of the reservation
         */
        const val ARG_RESERVATION_CURRENT_PARKING = "group.flowbird.reservation_current_parking"

        /** Indicates if the payment account is auto rechargeable  */
        const val IS_AUTO_RECHARGEABLE = "is_auto_rechargeable"

        /**
         * Boolean flag for determine if payment account is deletable
         */
        const val IS_DELETABLE = "is_deletable"

        /**
         * Adding with payment data
         */
        const val ADDING_WITH_PAYMENT_DATA_BUNDLE = "adding_with_payment_data_bundle"

        /**
         * Payment method class to check which payment method selected
         */
        const val CONFIRMATION_PAYMENT_METHOD = "confirmation_payment_method"

        /**
         * Bundle key for fine order details
         */
        const val FINE_ORDER_DETAILS_BUNDLE = "fineOrderDetails"

        /**
         * Key for my session argument navigation
         */
        const val SELECTED_MY_SESSIONS_PAGE_CANONICAL_NAME =
            "selected_my_sessions_page_canonical_name"
    }


    //----- ERROR MESSAGES -----//

    @JvmField
    val ERROR_MESSAGE_MAP: Map<String, Int> = hashMapOf(
        ErrorLabel.FIELD_TELEPHONE_ALREADY_USED to
                R.string.authent_create_account_step_one_unavailable_phone_message_text,
        ErrorLabel.FIELD_EMAIL_ALREADY_USED to
                R.string.authent_create_account_step_one_unavailable_email_message_text,
        ErrorLabel.FIELD_PLATE_ERROR to R.string.parking_vehicle_error_plate_invalid_character,
        ErrorLabel.PREPAYMENT_ERROR_ACCOUNT_BLOCKED to R.string.parkings_create_ticket_confirmation_prepayment_blocked_message,
        ErrorLabel.PREPAYMENT_ERROR_SECOND_LEVEL to R.string.parkings_create_ticket_confirmation_missing_documents_message,
        ErrorLabel.FORCED_ROTATION_MESSAGE to R.string.parkings_create_ticket_forced_rotation_max_reached,
        ErrorLabel.STOP_NOT_ALLOWED_MESSAGE to R.string.parkings_create_ticket_confirmation_ticket_cant_stop_error_message
    )

    /**
     * The sentence inside both keys is ErrorLabel.STOP_NOT_ALLOWED_MESSAGE wrapped as XML and as
     * JSON. If that label is edited, these literals must change with it or the two maps stop
     * agreeing.
     */
    val STOP_ORDER_ERROR: Map<String, Int> = hashMapOf(
        "<error>According to the parking tariff policy, " +
                "you are not currently allowed to stop this ticket</error>"
                to R.string.parkings_create_ticket_confirmation_ticket_cant_stop_error_message,
        "{\"error\":\"According to the parking tariff policy, " +
                "you are not currently allowed to stop this ticket\"}"
                to R.string.parkings_create_ticket_confirmation_ticket_cant_stop_error_message
    )

    /**
     * Both keys wrap ErrorLabel.FORCED_ROTATION_MESSAGE, which is also a bare key in
     * ERROR_MESSAGE_MAP, so a change to that text has to be made in all three places.
     */
    val TARIFF_ERRORS: Map<String, Int> = hashMapOf(
        "<error>max_end_time reached</error>"
                to R.string.parkings_create_ticket_forced_rotation_max_reached,
        "{\"error\":\"max_end_time reached\"}"
                to R.string.parkings_create_ticket_forced_rotation_max_reached
    )

    /**
     * Every code here resolves to the same generic title. Codes present only in the text map, such
     * as "badMAC", "blockedAccount" and "unknownMerchant", have no entry here, so a title lookup
     * for them returns null.
     */
    val TRANSACTION_ERROR_MESSAGE_TITLE_MAP: Map<String, Int> = hashMapOf(
        "expiredCard" to R.string.general_error_title,
        "unknownAlias" to R.string.general_error_title,
        "cardRefused" to R.string.general_error_title,
        "technical" to R.string.general_error_title,
        "orderAlreadyProcessed" to R.string.general_error_title,
        "invalidCurrency" to R.string.general_error_title,
        "badPspConfiguration" to R.string.general_error_title,
        "badShaIn" to R.string.general_error_title,
        "cardTypeNotAccepted" to R.string.general_error_title,
        "bankRefused" to R.string.general_error_title,
        "invalidMerchantNumber" to R.string.general_error_title
    )

    @JvmField
    val TRANSACTION_ERROR_MESSAGE_TEXT_MAP: Map<String, Int> = hashMapOf(
        "expiredCard"
                to R.string.parkings_create_ticket_confirmation_expired_card_web_message_text,
        "unknownAlias"
                to R.string.parkings_create_ticket_confirmation_unknown_alias_web_message_text,
        "cardRefused"
                to R.string.parkings_create_ticket_confirmation_card_refused_message_text,
        "orderAlreadyProcessed"
                to R.string.parkings_create_ticket_confirmation_order_already_processed_message_text,
        "invalidCurrency"
                to R.string.parkings_create_ticket_confirmation_invalid_currency_message_text,
        "badPspConfiguration"
                to R.string.parkings_create_ticket_confirmation_bad_psp_configuration_message_text,
        "badShaIn"
                to R.string.parkings_create_ticket_confirmation_bad_shain_message_text,
        "cardTypeNotAccepted"
                to R.string.parkings_create_ticket_confirmation_card_type_not_accepted_text,
        "bankRefused"
                to R.string.parkings_create_ticket_confirmation_not_stocked_account_message_text,
        "technical"
                to R.string.parkings_create_ticket_confirmation_technical_error_message,
        "badMAC"
                to R.string.parkings_create_ticket_confirmation_technical_error_message,
        "blockedAccount"
                to R.string.parkings_create_ticket_confirmation_prepayment_blocked_message,
        "blockedAccountMissingDocument"
                to R.string.parkings_create_ticket_confirmation_missing_documents_message,
        "blockedAccountMissingInformations"
                to R.string.parkings_create_ticket_confirmation_missing_information_message,
        "unknownMerchant"
                to R.string.parkings_create_ticket_confirmation_technical_error_message,
        "operationAlreadyProcessed"
                to R.string.parkings_create_ticket_confirmation_technical_error_message,
        "invalidMerchantNumber"
                to R.string.parkings_create_ticket_confirmation_invalid_merchant_number_message_text
    )

    /**
     * Email conflicts map here to the account-edit text, while the bare label in ERROR_MESSAGE_MAP
     * maps to the create-account text. Which map is checked therefore decides the wording.
     */
    val USER_UPDATING_ERRORS: Map<String, Int> = hashMapOf(
        "<error>Field 'facebookId' already used</error>"
                to R.string.social_networks_facebook_facebbok_id_already_used_message_text,
        "{\"error\":\"Field 'facebookId' already used\"}"
                to R.string.social_networks_facebook_facebbok_id_already_used_message_text,
        "<error>Field 'telephone' already used</error>"
                to R.string.authent_create_account_step_one_unavailable_phone_message_text,
        "{\"error\":\"Field 'telephone' already used\"}"
                to R.string.authent_create_account_step_one_unavailable_phone_message_text,
        "<error>Field 'email' already used</error>"
                to R.string.my_account_informations_edit_unavailable_email_message_text,
        "{\"error\":\"Field 'email' already used\"}"
                to R.string.my_account_informations_edit_unavailable_email_message_text
    )

    /**
     * Keys are whole response bodies compared by HashMap equality. Spacing, case, quoting and JSON
     * field order must match the backend byte for byte, or the lookup returns null. The 412 key
     * includes the code field before the error field and only matches in that order. "max_end_time
     * reached" maps here to the empty-duration text, but TARIFF_ERRORS maps it to the
     * forced-rotation text.
     */
    val ORDER_ERRORS: Map<String, Int> = hashMapOf(
        "<error>Duplicate tickets found</error>"
                to R.string.parkings_create_ticket_confirmation_duplicate_tickets_found,
        "{\"error\":\"Duplicate tickets found\"}"
                to R.string.parkings_create_ticket_confirmation_duplicate_tickets_found,
        "<error>Product out of sale</error>"
                to R.string.parking_epermit_error_out_of_sale,
        "{\"error\":\"Product out of sale\"}"
                to R.string.parking_epermit_error_out_of_sale,
        "<error>Product instances limit reached</error>"
                to R.string.parking_epermit_error_limit_of_instances,
        "{\"error\":\"Product instances limit reached\"}"
                to R.string.parking_epermit_error_limit_of_instances,
        "<error>Product disabled</error>"
                to R.string.parking_epermit_error_product_disabled,
        "{\"error\":\"Product disabled\"}"
                to R.string.parking_epermit_error_product_disabled,
        "<error>Product not found</error>"
                to R.string.parking_epermit_error_product_not_exist,
        "{\"error\":\"Product not found\"}"
                to R.string.parking_epermit_error_product_not_exist,
        "<error>Parking session already paid</error>"
                to R.string.parking_offstreet_error_session_already_paid,
        "{\"error\":\"Parking session already paid\"}"
                to R.string.parking_offstreet_error_session_already_paid,
        "<error>No matching entrance found</error>"
                to R.string.parking_offstreet_error_no_entrance_for_plate,
        "{\"error\":\"No matching entrance found\"}"
                to R.string.parking_offstreet_error_no_entrance_for_plate,
        "<error>Field 'plate' contains non-alphanumeric character</error>"
                to R.string.parking_vehicle_error_plate_invalid_character,
        "{\"error\":\"Field 'plate' contains non-alphanumeric character\"}"
                to R.string.parking_vehicle_error_plate_invalid_character,
        "<error>Field 'plate' too long</error>"
                to R.string.parking_vehicle_error_plate_max_size,
        "{\"error\":\"Field 'plate' too long\"}"
                to R.string.parking_vehicle_error_plate_max_size,
        "<error>Payment account missing, please contact your administrator</error>"
                to R.string.employee_payment_account_missing_message,
        "{\"error\":\"Payment account missing, please contact your administrator\"}"
                to R.string.employee_payment_account_missing_message,
        "<error>Minimum interruption not respected</error>"
                to R.string.parking_select_location_min_interruption_error_message,
        "{\"error\":\"Minimum interruption not respected\"}"
                to R.string.parking_select_location_min_interruption_error_message,
        "<error>Vehicle has already an existing right</error>"
                to R.string.parking_select_location_existing_right_error_message,
        "{\"error\":\"Vehicle has already an existing right\"}"
                to R.string.parking_select_location_existing_right_error_message,
        "<error>Maximum usage reached</error>"
                to R.string.parking_maximum_tickets_tariff_reached_error_message,
        "{\"error\":\"Maximum usage reached\"}"
                to R.string.parking_maximum_tickets_tariff_reached_error_message,
        "<error>Payment rejected</error>"
                to R.string.parking_non_operating_period_error_message,
        "{\"error\":\"Payment rejected\"}"
                to R.string.parking_non_operating_period_error_message,
        "{\"code\":412,\"error\":\"payment disabled\"}"
                to R.string.parking_qr_code_scan_payment_not_allowed_message,
        "<error>Incorrect duration requested</error>"
                to R.string.parkings_currents_extend_ticket_duration_choice_empty_message_text,
        "{\"error\":\"Incorrect duration requested\"}"
                to R.string.parkings_currents_extend_ticket_duration_choice_empty_message_text,
        "<error>max_end_time reached</error>"
                to R.string.parkings_currents_extend_ticket_duration_choice_empty_message_text,
        "{\"error\":\"max_end_time reached\"}"
                to R.string.parkings_currents_extend_ticket_duration_choice_empty_message_text
    )
    /**
     * Each confirmation error appears three times: wrapped in an XML error element, as a JSON
     * object, and as the bare code. The same lookup therefore works whatever form the body arrives
     * in. "bankRefused" maps to the card-refused text here, while
     * TRANSACTION_ERROR_MESSAGE_TEXT_MAP gives it a different text, so which map is consulted
     * changes what the user sees.
     */
    val ORDER_CONFIRM_ERRORS: Map<String, Int> = hashMapOf(
        "<error>expiredCard</error>"
                to R.string.parkings_create_ticket_confirmation_expired_card_message_text,
        "{\"error\":\"expiredCard\"}"
                to R.string.parkings_create_ticket_confirmation_expired_card_message_text,
        "expiredCard"
                to R.string.parkings_create_ticket_confirmation_expired_card_message_text,
        "<error>unknownAlias</error>"
                to R.string.parkings_create_ticket_confirmation_unknown_alias_message_text,
        "{\"error\":\"unknownAlias\"}"
                to R.string.parkings_create_ticket_confirmation_unknown_alias_message_text,
        "unknownAlias"
                to R.string.parkings_create_ticket_confirmation_unknown_alias_message_text,
        "<error>cardRefused</error>"
                to R.string.parkings_create_ticket_confirmation_card_refused_message_text,
        "{\"error\":\"cardRefused\"}"
                to R.string.parkings_create_ticket_confirmation_card_refused_message_text,
        "cardRefused"
                to R.string.parkings_create_ticket_confirmation_card_refused_message_text,
        "<error>cardTypeNotAccepted</error>"
                to R.string.parkings_create_ticket_confirmation_card_type_not_accepted_text,
        "{\"error\":\"cardTypeNotAccepted\"}"
                to R.string.parkings_create_ticket_confirmation_card_type_not_accepted_text,
        "cardTypeNotAccepted"
                to R.string.parkings_create_ticket_confirmation_card_type_not_accepted_text,
        "<error>bankRefused</error>"
                to R.string.parkings_create_ticket_confirmation_card_refused_message_text,
        "{\"error\":\"bankRefused\"}"
                to R.string.parkings_create_ticket_confirmation_card_refused_message_text,
        "bankRefused"
                to R.string.parkings_create_ticket_confirmation_card_refused_message_text,
        "<error>technical</error>"
                to R.string.parkings_create_ticket_confirmation_card_technical_error_message_text,
        "{\"error\":\"technical\"}"
                to R.string.parkings_create_ticket_confirmation_card_technical_error_message_text,
        "technical"
                to R.string.parkings_create_ticket_confirmation_card_technical_error_message_text,
        "<error>orderAlreadyProcessed</error>"
                to R.string.parkings_create_ticket_confirmation_order_already_processed_message_text,
        "{\"error\":\"orderAlreadyProcessed\"}"
                to R.string.parkings_create_ticket_confirmation_order_already_processed_message_text,
        "orderAlreadyProcessed"
                to R.string.parkings_create_ticket_confirmation_order_already_processed_message_text,
        "<error>invalidCurrency</error>"
                to R.string.parkings_create_ticket_confirmation_invalid_currency_message_text,
        "{\"error\":\"invalidCurrency\"}"
                to R.string.parkings_create_ticket_confirmation_invalid_currency_message_text,
        "invalidCurrency"
                to R.string.parkings_create_ticket_confirmation_invalid_currency_message_text,
        "<error>badPspConfiguration</error>"
                to R.string.parkings_create_ticket_confirmation_bad_psp_configuration_message_text,
        "{\"error\":\"badPspConfiguration\"}"
                to R.string.parkings_create_ticket_confirmation_bad_psp_configuration_message_text,
        "badPspConfiguration"
                to R.string.parkings_create_ticket_confirmation_bad_psp_configuration_message_text,
        "<error>badShaIn</error>"
                to R.string.parkings_create_ticket_confirmation_bad_shain_message_text,
        "{\"error\":\"badShaIn\"}"
                to R.string.parkings_create_ticket_confirmation_bad_shain_message_text,
        "badShaIn"
                to R.string.parkings_create_ticket_confirmation_bad_shain_message_text,
        "<error>Parking session already paid</error>"
                to R.string.parking_offstreet_error_session_already_paid,
        "{\"error\":\"Parking session already paid\"}"
                to R.string.parking_offstreet_error_session_already_paid,
        "Parking session already paid"
                to R.string.parking_offstreet_error_session_already_paid,
        "<error>Duplicate ticket</error>"
                to R.string.parking_offstreet_error_duplicate_ticket,
        "{\"error\":\"Duplicate ticket\"}"
                to R.string.parking_offstreet_error_duplicate_ticket,
        "Duplicate ticket"
                to R.string.parking_offstreet_error_duplicate_ticket,
        "<error>Duplicate tickets found</error>"
                to R.string.parkings_create_ticket_confirmation_duplicate_tickets_found,
        "{\"error\":\"Duplicate tickets found\"}"
                to R.string.parkings_create_ticket_confirmation_duplicate_tickets_found,
        "Duplicate tickets found"
                to R.string.parkings_create_ticket_confirmation_duplicate_tickets_found,
        "<error>Field cardType missing</error>"
                to R.string.parkings_create_ticket_confirmation_card_technical_error_message_text,
        "{\"error\":\"Field cardType missing\"}"
                to R.string.parkings_create_ticket_confirmation_card_technical_error_message_text,
        "Field cardType missing"
                to R.string.parkings_create_ticket_confirmation_card_technical_error_message_text,
        "<error>This order is already in a confirmation process</error>"
                to R.string.parking_offstreet_error_duplicate_ticket,
        "{\"error\":\"This order is already in a confirmation process\"}"
                to R.string.parking_offstreet_error_duplicate_ticket,
        "This order is already in a confirmation process"
                to R.string.parking_offstreet_error_duplicate_ticket
    )

    /**
     * The keys for the external-platform problem are only the start of its body, which
     * UserErrorProvider matches by prefix.
     * "Duplicate tickets found" here maps to a different string than it does in
     * ORDER_ERRORS and ORDER_CONFIRM_ERRORS, so the message shown depends on which map the caller
     * checks.
     */
    val PARTIALLY_COMPARABLE_ERRORS: Map<String, Int> = hashMapOf(
        "<error>A problem occurred with external"
                to R.string.parking_platform_not_reachable_error_message_text,
        "{\"error\":\"A problem occurred with external"
                to R.string.parking_platform_not_reachable_error_message_text,
        "<error>Duplicate tickets found</error>"
                to R.string.parking_start_ticket_error_already_exists,
        "{\"error\":\"Duplicate tickets found\"}"
                to R.string.parking_start_ticket_error_already_exists
    )

    /**
     * Both wire formats of the verification limit error lead to the same popup text.
     */
    val VERIFICATION_ERRORS: Map<String, Int> = hashMapOf(
        "<error>Usage limit exceeded</error>" to R.string.authent_create_account_code_verification_error_popup_limit_text,
        "{\"error\":\"Usage limit exceeded\"}" to R.string.authent_create_account_code_verification_error_popup_limit_text
    )

    /**
     * These are declared var rather than const. Any code can reassign them at runtime, and they
     * cannot be used where a compile-time constant is required. This value is the same XML body
     * that USER_UPDATING_ERRORS uses as a key.
     */
    var ERROR_EMAIL_EXISTED = "<error>Field 'email' already used</error>"
    /**
     * The same XML body as the telephone key in USER_UPDATING_ERRORS; the two must stay identical
     * for both checks to agree.
     */
    var ERROR_TELEPHONE_EXISTED = "<error>Field 'telephone' already used</error>"
    /**
     * Only the XML form is given, so a JSON error body with the same message will not equal it.
     */
    var ERROR_IDENTIFIER_NOT_FOUND = "<error>Identifier is not found</error>"
    var KEY_REGISTER_TYPE = "type"
}
