package group.flowbird.mpp.model.pojo.events

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Place where events happen.
 */
@Parcelize
data class Venue(val id: Int, val name: String?, val latitude: String?, val longitude: String?) :
    Parcelable
