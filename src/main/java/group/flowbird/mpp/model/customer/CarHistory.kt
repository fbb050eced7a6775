package group.flowbird.mpp.model.customer

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A vehicle a session was parked with, from the time it was set.
 */
@Parcelize
data class CarHistory(val car: Car, val date: String?) : Parcelable
