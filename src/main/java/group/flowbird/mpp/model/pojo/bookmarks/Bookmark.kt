/*
 * Holds a saved parking as the back-end returns it. patchBody builds a JSON-Patch that replaces
 * the three fields the user can edit, and toLocalBookmark copies the bookmark into the Room entity
 * for one login.
 */
package group.flowbird.mpp.model.pojo.bookmarks

import android.os.Parcelable
import group.flowbird.mpp.model.models.PatchData
import kotlinx.parcelize.Parcelize

/**
 * A saved parking: zone, user type, vehicle, payment account and duration (ISO 8601).
 */
@Parcelize
data class Bookmark(
    val id: Int,
    val type: String,
    val userType: String,
    val userTypeLabel: String,
    val vehicle: Vehicle,
    val parkCode: String,
    val posNumber: String,
    val posLabel: String,
    val city: String?,
    val paymentAccountUid: String?,
    var duration: String,
    var reminderDelay: String,
    var label: String?
) : Parcelable {

    /**
     * This class is also stored inside LocalBookmark, where Room saves its fields as columns with
     * the vehicle_ prefix.
     */
    @Parcelize
    data class Vehicle(val label: String?, val plate: String?, val category: String?) : Parcelable

    /** JSON-Patch of the fields the user can edit. */
    val patchBody: List<PatchData>
        get() = listOf(
            PatchData("replace", "/label", label),
            PatchData("replace", "/duration", duration),
            PatchData("replace", "/reminderDelay", reminderDelay)
        )
}

/**
 * Copies the values by position into the order of LocalBookmark's constructor, with login inserted
 * second. Reordering the parameters of either class could shift String values into the wrong
 * fields without any compile error.
 */
fun Bookmark.toLocalBookmark(login: String) = LocalBookmark(
    id, login, type, userType, userTypeLabel, vehicle, parkCode, posNumber, posLabel, city,
    paymentAccountUid, duration, reminderDelay, label
)
