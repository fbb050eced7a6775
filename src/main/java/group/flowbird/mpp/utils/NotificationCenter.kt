/*
 * Keeps a process-wide set of observers and fans every posted event out to all of them. Callers
 * register with addObserver, any code posts an integer event id plus an optional payload through
 * notify, and each observer receives every id and must ignore the ones it does not handle.
 * Delivery is synchronous on the thread that calls notify. Observers stay registered until
 * removeObserver is called, so one that is never removed keeps receiving events.
 */
package group.flowbird.mpp.utils

import com.google.common.collect.ConcurrentHashMultiset
import kotlin.jvm.JvmStatic

object NotificationCenter {
    /**
     * A multiset, so registering the same observer twice stores two occurrences, and that observer
     * is then called twice per notify.
     */
    private lateinit var observers: ConcurrentHashMultiset<Observer>

    init {
        observers = ConcurrentHashMultiset.create()
    }

    /**
     * Event ids shared by senders and observers. Because notify passes the payload as Any?, each
     * id's payload type is only an agreement between sender and observer.
     */
    const val ON_VEHICLE_PICK = 0
    const val ON_VEHICLE_ADDED = 1
    const val ON_SEARCHED_POS_PICKED = 2
    const val ON_SEARCHED_POS_GROUP_PICKED = 3
    const val ON_QR_CODE_SCANNED = 4
    const val ON_SELECT_BOTTOM_NAV = 5
    const val ON_CUSTOM_DIALOG_BUTTON_PRESSED = 6
    const val ON_ADDRESS_PREDICTION_PICKED = 7
    const val ON_MAP_FILTERS_CHANGED = 8
    const val ON_ADD_ONS_APPLIED = 9
    const val ON_OFFSTREET_ANOTHER_CAR_NEEDED = 10
    const val ON_WAITER_ORDER_CONFIRMED = 11
    const val ON_WAITER_ORDER_TIMED_OUT = 12
    const val ON_WAITER_ORDER_REQUEST_ERROR = 13
    const val ON_BOOKMARK_DURATION_ADDED = 14
    const val ON_CONFIRM_LONG_TERM_REMINDER_DELAY = 15
    const val ON_CONFIRM_HOURLY_REMINDER_DELAY = 16
    const val ON_TICKET_DETAILS_RESULT = 17
    const val ON_APPLY_HISTORY_FILTER_PARAMS = 18
    const val ON_SELECTED_MAP_OBJECT_RESTORED = 19
    const val ON_RESERVATION_CANCELED = 20
    const val ON_NOTE_UPDATED = 21
    const val ON_BOOKMARKS_UPDATED = 22
    const val ON_CMI_DETAILS_CHOSE = 23
    const val ON_TICKET_EXTENDED = 24
    const val ON_TICKET_STOPPED = 25
    const val ON_PAY_BY_ADVANCE_PICKED = 26
    const val ON_FAVORITE_CAR_SAVED = 29
    const val ON_AUTO_RENEW_ACTION = 30
    const val ON_PUSH_NOTIFICATION_SET = 32
    const val ON_RE_INIT_ON_STREET_ORDER = 33
    const val ON_EVENT_CITY_CHANGED = 34
    const val ON_SEARCHED_OFFSTREET_POS_PICKED = 35
    const val ON_PAYMENT_TYPE_SELECTED = 36
    const val ON_ADD_PAYMENT_TYPE_SELECTED = 37
    const val ON_REMINDER_UPDATE = 38
    const val PAYMENT_ACCOUNT_CLICKED_TO_EDIT = 39
    const val PAYMENT_ACCOUNT_CLICKED_TO_PICK = 40
    const val ON_HKEMOBILITY_CLICKED = 41
    const val ON_PARK_FACILITY_PICKED = 42
    const val ON_CURRENT_CUSTOMER_UPDATED = 43
    const val ON_NOTE_CATEGORY_UPDATED = 44
    const val ON_VEHICLE_PLATE_UPDATED = 45
    const val ON_SWISH_CALLBACK = 46
    const val ON_WAITER_ORDER_CANCELLED = 47
    const val ON_VERIFICATION_CODE_COMPLETE = 48
    const val ON_REQUEST_COUNTRY_CODE = 49
    const val ON_PRECISE_PARKING_TIME_PICKED = 50
    const val MAP_MARKERS_ADDING_FINISHED = 51
    const val APPLY_INITIAL_STATE = 52
    const val SELECTED_OPERATION_TYPE = 53
    const val ON_ADDRESS_UPDATED = 54
    const val ON_CONFIRMATION_SCREEN_RESULT = 55


    @JvmStatic
    fun addObserver(observer: Observer) {
        observers.add(observer)
    }

    @JvmStatic
    fun notify(id: Int, obj: Any?) {
        // Iterating the concurrent multiset does not throw ConcurrentModificationException when an
        // observer is added or removed mid-loop, even from inside a callback. The loop may or may
        // not reach that observer.
        for (observer in observers) {
            observer.onNotification(id, obj)
        }
    }

    @JvmStatic
    fun removeObserver(observer: Observer) {
        // Removes a single occurrence, so an observer added twice needs two calls.
        observers.remove(observer)
    }

    /**
     * Receives every notification posted through [notify].
     */

    interface Observer {
        fun onNotification(id: Int, obj: Any?)
    }
}
