package group.flowbird.mpp.model.order

import com.google.gson.annotations.SerializedName

/**
 * The note of an order; with class "purpose" it holds the note category.
 */
data class Note(@SerializedName("note") val note: String?)
