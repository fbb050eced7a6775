/*
 * Wraps one optional comment string, which is null by default when built from Kotlin.
 */
package group.flowbird.mpp.model.order.json

import com.google.gson.annotations.SerializedName

data class NoteList(
    @SerializedName("comment")
    val comment: String? = null,
)
